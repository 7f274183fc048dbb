package com.garrolix.baseapplication.extensions

import android.content.res.Resources
import android.graphics.Rect
import android.graphics.RectF
import android.util.DisplayMetrics

/**
 * System resources give the whole-screen metrics, independent of any Activity or configuration
 * override, and are read once on first use.
 */
private val displayMetrics: DisplayMetrics by lazy { Resources.getSystem().displayMetrics }

val screenRectPx
    get() = Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)

val screenRectDp
    get() = RectF(0f, 0f, screenRectPx.right.toDp, screenRectPx.bottom.toDp)

/**
 * Converts pixels to density-independent pixels by dividing by the screen density; for example
 * 1080.toDp is 360f on a screen of density 3.
 */
val Number.toDp
    get() = this.toFloat() / displayMetrics.density
