/*
 * Lists purchasable in-app products in a RecyclerView. Each row shows localized texts, an asset
 * preview image or a video sample player, a buy button whose text and action depend on ownership
 * and subscription access, and optionally a nested list of grouped child products. The init block
 * creates one ExoPlayer per item, matched to rows by position, and scans all items once to decide
 * whether grouped products exist. That single flag changes how every row is bound. Purchases go to
 * listener.purchaseItem, and the owner must call releaseExoPlayers when the list is no longer
 * shown.
 */
package com.garrolix.baseapplication.ui.products.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.InAppProductItem
import com.garrolix.baseapplication.databinding.ItemInAppProductBinding
import com.garrolix.baseapplication.util.ImageFromAssets
import com.garrolix.baseapplication.util.InAppProductManager
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager


class InAppProductsAdapter(
    val prefsManager: PrefsManager,
    private val inAppProductManager: InAppProductManager,
    val items: ArrayList<InAppProductItem>,
    val context: Context,
    val listener: OnInAppProductActionListener,
    val locale: String
) : RecyclerView.Adapter<InAppProductsAdapter.ViewHolder>(),
    Player.EventListener {

    /**
     * A URL template containing a {FILENAME} placeholder, filled in by getVideoUrl.
     */
    private val videoBaseUrl = context.getString(R.string.firebase_videos_endpoint)
        private val localizationManager = LocalizationManager(context)

    /**
     * Indexed like items, so onBindViewHolder's exoPlayers[position] requires that items has not
     * grown since construction.
     */
    private var exoPlayers: ArrayList<SimpleExoPlayer> = ArrayList<SimpleExoPlayer>()
    /**
     * True if any item has grouped children. It then applies to every row: parent subscription
     * buttons are hidden and child lists are shown.
     */
    private var hasGroupedInAppProducts = false

    init {
        for (item in items) {
            exoPlayers.add(SimpleExoPlayer.Builder(context).build())
            if(item.groupedInAppProductItems.size > 0) {
                hasGroupedInAppProducts = true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_in_app_product, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.title.text = item.getMappedName(item.name, locale)
        holder.description.text = item.getMappedName(item.description, locale)
        holder.packageTitle.text = item.getMappedName(item.download_button_title, locale)
        holder.preview.visibility = View.VISIBLE
        holder.videoView.visibility = if (item.app_section == "videos") View.VISIBLE else View.GONE

        holder.videoDemo.visibility = View.GONE
        // Video-section products show the player instead of the preview; all other sections show
        // the preview and hide the player.
        holder.preview.visibility = if (item.app_section == "videos") View.GONE else View.VISIBLE

        // the preview image shares the sample file name, with a .jpg extension
        val imgUrl = item.getMappedName(item.sample_url, locale)
            .replace(".mp4", ".jpg").replace(".mp3", ".jpg")

        // If the asset is missing, the ImageView keeps whatever image a recycled row last had.
        val bitmap = ImageFromAssets.getBitmapFromAssets(context, imgUrl)
        if (bitmap != null) {
            holder.preview.setImageBitmap(bitmap)
        }

        holder.sampleText.text = item.getMappedName(item.sample_subtitle, locale)
        // A recycled row may carry the hidden button and the listener of another product.
        holder.buyButton.visibility = View.VISIBLE
        holder.buyButton.setOnClickListener(null)

        if (item.isSubscription()) {
            holder.packageTitle.visibility = View.GONE
            // A purchase is offered only when the preference flag for this product id is false and
            // the manager reports no access to the subscription's section.
            if (!prefsManager.getBool(item.id_android) && !inAppProductManager.hasAccessToSubscriptionSection(item)) {
                // The parent's own button is hidden so that buying happens through the nested
                // child list below.
                if (hasGroupedInAppProducts) {
                    // do not show anything - grouped element should be shown
                    holder.buyButton.visibility = View.GONE
                }
                else {
                    // only show if we do not have any child items
                    val priceYearly =
                        localizationManager.getLocalizedWord("IN_APP_SUB_YEARLY", " / Jahr");
                    val priceMonthly =
                        localizationManager.getLocalizedWord("IN_APP_SUB_MONTHLY", " / Monat")
                    // The product id suffix decides the period. For example, "x.pro.yearly" or
                    // "x.all" get the yearly word, while "x.pro.month" or any other suffix gets
                    // the monthly one.
                    val priceType = if (item.id_android.endsWith(".year")
                        || item.id_android.endsWith(".yearly")
                        || item.id_android.endsWith(".songs.maps")
                        || item.id_android.endsWith(".sound")
                        || item.id_android.endsWith(".all")
                    ) priceYearly else priceMonthly

                        // The price is followed directly by the period word. For example, "4,99 €"
                        // with " / Jahr" gives "4,99 € / Jahr".
                        holder.buyButton.text = item.price + priceType

                    holder.buyButton.setOnClickListener {
                        listener.purchaseItem(item)
                    }
                }
            } else {
                // Because the listener was cleared above, the button only shows this text and does
                // nothing when tapped.
                holder.buyButton.text = localizationManager.getLocalizedWord("IN_APP_SUB_ALREADY_SUBSCRIBED", "bereits abonniert");
            }

        } else {
            // One-time products count as owned when either their own flag is set or the total
            // package has been bought.
            if (!prefsManager.getBool(item.id_android) && !inAppProductManager.hasTotalPackageAccess()) {
                holder.buyButton.text = "Kaufen " + item.price
                holder.buyButton.setOnClickListener {
                    listener.purchaseItem(item)
                }
            }
            else {
                holder.buyButton.text = "bereits gekauft"
            }
        }
        // When no item has groups, the child list's visibility is never touched in this method.
        if(hasGroupedInAppProducts) {
            // The child list is only set up when the parent id is not flagged as owned; an owned
            // product hides the list that a recycled holder may still carry.
            if(!prefsManager.getBool(item.id_android)) {
                holder.inAppProductsGroupedRecyclerView.visibility = View.VISIBLE

                // A fresh child adapter and layout manager are attached on every bind, so the
                // holder never shows the previous product's children.
                val adapter =
                    InAppProductsChildAdapter(
                        prefsManager,
                        item.groupedInAppProductItems,
                        context,
                        listener,
                        locale
                    )
                holder.inAppProductsGroupedRecyclerView.layoutManager =
                    LinearLayoutManager(context)
                holder.inAppProductsGroupedRecyclerView.adapter = adapter
            } else {
                holder.inAppProductsGroupedRecyclerView.visibility = View.GONE
                holder.inAppProductsGroupedRecyclerView.adapter = null
            }
        }

        // The URL is built and the player prepared for every row, including rows whose player view
        // is hidden.
        val videoUrl = getVideoUrl(item.sample_url)

                // Each position always uses its own player. Rebinding prepares it again, rewinds
                // to 0 and leaves it paused until the user presses play.
                prepareExoplayer(videoUrl, exoPlayers[position])
                holder.videoView.player = exoPlayers[position]
                exoPlayers[position].seekTo(0)
                exoPlayers[position].playWhenReady = false
    }

    private fun getVideoUrl(sampleUrl: String): String {
        // Example: a template ending in videos%2F{FILENAME} with sample "my clip.mp4" becomes
        // videos_promotion%2Fmy%20clip.mp4. Only spaces in the name are escaped.
        return videoBaseUrl
            .replace("videos%2F", "videos_promotion%2F")
            .replace("{FILENAME}", sampleUrl.replace(" ", "%20"))
    }

    private fun prepareExoplayer(videoUrl: String, exoPlayer: SimpleExoPlayer) {
        val uri: Uri = Uri.parse(videoUrl)
        val mediaSource: MediaSource = buildMediaSource(uri)
        exoPlayer.prepare(mediaSource)
    }


    private fun buildMediaSource(uri: Uri): MediaSource {

        // A progressive source loads the sample as a single file through a default data source
        // that uses this app-specific user agent.
        return ProgressiveMediaSource.Factory(
            DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "acme-video-player-demo")))
            .createMediaSource(uri)
    }

    override fun getItemCount() = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemInAppProductBinding.bind(view)
        val title: TextView = binding.title
        val preview: ImageView = binding.preview
        val description: TextView = binding.description
        val buyButton: Button = binding.buyButton
        val packageTitle: TextView = binding.packageName
        val videoDemo: TextView = binding.videoDemo
        val sampleText: TextView = binding.sampleText
        val videoView: PlayerView = binding.videoPlayer
        val inAppProductsGroupedRecyclerView: RecyclerView = binding.rvPurchaseOptions
    }

    /**
     * Frees every player's resources. Rows must not be bound afterwards, since bound rows would
     * use released players.
     */
    fun releaseExoPlayers() {
        for (exoPlayer in exoPlayers) {
            exoPlayer.release()
        }
    }
}
