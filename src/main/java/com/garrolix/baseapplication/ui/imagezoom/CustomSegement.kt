/*
 * A two-button segmented control inflated from a layout into a horizontal, rounded-border
 * LinearLayout. A tap, or a call to setSegmentedPosition, first resets both buttons through
 * clearViews. paintViews then disables the chosen button, gives it the left or right rounded
 * background, stores position and notifies the listener. position starts at Main, but neither
 * button is painted until a tap or setSegmentedPosition does it. onMeasure fixes the height to a
 * dimension resource.
 */
package com.garrolix.baseapplication.ui.imagezoom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.garrolix.baseapplication.R

class CustomSegement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Extra (1) pairs with the extra button and the left-rounded drawable. Main (2) pairs with the
     * main button and the right-rounded drawable.
     */
    object Content {
        const val Extra = 1
        const val Main = 2
    }

    interface OnSegmentedPositionChangedListener {
        fun onSegmentedPositionChanged(position: Int)
    }

    /**
     * Both buttons are assigned in init from the inflated layout. Most uses go through safe calls,
     * but setSegmentedPosition asserts they are non-null.
     */
    private var main: AppCompatButton? = null
    private var extra: AppCompatButton? = null

    init {
        inflate(getContext(), R.layout.item_segment_controls_extra_content, this)
        orientation = HORIZONTAL
        background = ContextCompat.getDrawable(getContext(), R.drawable.segmented_rounded_border)
        main = findViewById(R.id.main)
        extra = findViewById(R.id.extra)
        main?.setOnClickListener(this)
        extra?.setOnClickListener(this)
    }

    /**
     * Making both buttons clickable again here is what lets the previously chosen button be tapped
     * once the other one is selected.
     */
    private fun clearViews() {
        main?.setBackgroundColor(Color.TRANSPARENT)
        extra?.setBackgroundColor(Color.TRANSPARENT)
        main?.setTextColor(Color.WHITE)
        main?.setTextColor(Color.WHITE)
        main?.isClickable = true
        extra?.isClickable = true
    }

    /**
     * Turning off clicks on the chosen button stops a repeat tap from reaching onClick. The
     * listener is notified before the background drawable is swapped.
     */
    private fun paintViews(position: Int, button: AppCompatButton) {
        button.isClickable = false
        button.setTextColor(Color.WHITE)
        this.position = position
        if (segmentedPositionChangeListener != null) {
            segmentedPositionChangeListener!!.onSegmentedPositionChanged(position)
        }
        when (position) {
            Content.Extra -> button.setBackgroundResource(R.drawable.segmented_left)
            Content.Main -> button.setBackgroundResource(R.drawable.segmented_right)
        }
    }

    var position: Int = Content.Main
    var segmentedPositionChangeListener: OnSegmentedPositionChangedListener? = null
    /**
     * clearViews runs before the id check, so a click from any other view clears both buttons
     * without painting either.
     */
    override fun onClick(v: View?) {
        clearViews()
        when (v?.id) {
            R.id.main -> paintViews(Content.Main, v as AppCompatButton)
            R.id.extra -> paintViews(Content.Extra, v as AppCompatButton)
        }
    }

    fun setTitles(mainTitle: String, extraTitle: String) {
        main?.text = mainTitle
        extra?.text = extraTitle
    }

    /**
     * Values other than Extra or Main are ignored; like onClick, this clears the other button
     * first.
     */
    fun setSegmentedPosition(position: Int) {
        when (position) {
            Content.Extra -> { clearViews(); paintViews(Content.Extra, extra!!) }
            Content.Main -> { clearViews(); paintViews(Content.Main, main!!) }
        }
    }

    /**
     * super measures the children with the incoming specs. Only the reported height is then
     * replaced by custom_segment_height, whatever heightMeasureSpec asked for.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            measuredWidth, resources
                .getDimensionPixelSize(R.dimen.custom_segment_height)
        )
    }
}
