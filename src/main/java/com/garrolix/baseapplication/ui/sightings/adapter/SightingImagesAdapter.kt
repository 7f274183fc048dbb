/*
 * Shows a sighting's images in a RecyclerView, with a fixed add-image cell placed before them. The
 * host passes images through setLists and switches delete mode through setState, and both calls
 * rebind every cell. Each image cell loads its thumb from a file path if that file exists, and
 * otherwise from a content URI. When neither decodes, it shows a placeholder. Taps go back to the
 * host through OnSightingImageListener: the first cell asks to add an image, and image cells ask
 * to delete or open one depending on delete mode.
 */
package com.garrolix.baseapplication.ui.sightings.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.persistence.sightings.model.SightingImages
import java.io.File

class SightingImagesAdapter(val context: Context,
                            val listener: OnSightingImageListener
) : RecyclerView.Adapter<SightingImagesAdapter.ViewHolder>() {

    interface OnSightingImageListener {
        fun sightingImageClicked(img: SightingImages)
        fun addNewSightingImage()
        fun deleteSightingImage(img: SightingImages)
    }

    /**
     * Holds image data only; the add cell has no entry here, so cell position = index + 1.
     */
    private var items = listOf<SightingImages>()
    /**
     * While true, image cells show the trash icon, and a tap on the image deletes it instead of
     * opening it.
     */
    private var stateDeleting = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_sighting_image, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The first cell is the "add image" button; images start at position 1
        if(position ==0 ) {
            holder.img.setImageResource(R.drawable.ic_add_img)
            holder.img.setColorFilter(ContextCompat.getColor(context, R.color.sightingsTextTitle), PorterDuff.Mode.MULTIPLY)
            // A recycled image cell may still show its trash icon.
            holder.trash.visibility = View.GONE
            holder.img.setOnClickListener {
                listener.addNewSightingImage()
            }

        } else {
            // With three images there are four cells, and position 2 binds items[1].
            val images = items.get(position-1)
            // Holders are reused between the add cell and image cells, so the add cell's tint must
            // be removed here.
            holder.img.clearColorFilter()

            if(stateDeleting)
                holder.trash.visibility = View.VISIBLE
            else
                holder.trash.visibility = View.GONE

            // thumb may be a file path or a content URI string; the file check decides how it is
            // read.
            if(File(images.thumb).exists()) {
                val myBitmap = BitmapFactory.decodeFile(images.thumb)
                holder.img.setImageBitmap(myBitmap)
            } else {
                val selectedImageUri : Uri = Uri.parse(images.thumb)
                val bmp = getBitmapFromContentUri(selectedImageUri)
                if(bmp!=null)
                    holder.img.setImageBitmap(bmp)
                else {
                    // Logs the unreadable thumb and falls back to a bundled drawable so the cell
                    // is never left blank.
                    Log.e("ImgSighting", images.thumb)
                    holder.img.setImageResource(R.drawable.test_image)

                }
            }

            holder.img.setOnClickListener {
                // In delete mode the image and the trash icon both delete the image.
                if(stateDeleting)
                    listener.deleteSightingImage(images)
                else
                    listener.sightingImageClicked(images)
            }
            holder.trash.setOnClickListener {
                listener.deleteSightingImage(images)
            }
        }
    }

    /**
     * Returns null on any exception, which makes onBindViewHolder show the placeholder instead of
     * failing.
     */
    private fun getBitmapFromContentUri(contentUri: Uri): Bitmap? {
        var bitmap: Bitmap?
        try {
            // ImageDecoder exists only from API 28, so older devices use
            // MediaStore.Images.Media.getBitmap.
            bitmap = if (Build.VERSION.SDK_INT < 28) {

                MediaStore.Images.Media.getBitmap(
                    context.contentResolver,
                    contentUri
                )

            } else {

                val source =
                    ImageDecoder.createSource(context.contentResolver, contentUri)
                ImageDecoder.decodeBitmap(source)
            }
        } catch (e: Exception) {
            bitmap = null
            e.printStackTrace()
        }

        return bitmap
    }

    /**
     * notifyDataSetChanged rebinds every cell, so trash visibility and tap behavior update
     * together.
     */
    internal fun setState(deleting: Boolean) {
        stateDeleting = deleting
        notifyDataSetChanged()
    }

    /**
     * Keeps the given list reference; the add cell stays even when the list is empty.
     */
    internal fun setLists(lists: List<SightingImages>) {
        items = lists
        notifyDataSetChanged()
    }

    // One extra cell for the "add image" button
    override fun getItemCount() = items.size +1

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.sightingImage)
        val trash: ImageView = view.findViewById(R.id.trash)
    }
}
