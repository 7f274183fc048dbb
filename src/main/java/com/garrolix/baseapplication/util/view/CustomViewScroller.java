/*
 * Both startScroll forms replace the duration with the one given to the constructor: built with
 * 600, a scroll requested over 250 ms, or with the default duration, lasts 600 ms.
 */
package com.garrolix.baseapplication.util.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller that always takes the given duration, so paging runs at a fixed speed.
 */
public class CustomViewScroller extends Scroller {

	private final int duration;

	public CustomViewScroller(Context context, Interpolator interpolator, int duration) {
		super(context, interpolator);
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
