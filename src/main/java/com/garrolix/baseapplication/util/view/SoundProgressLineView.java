/*
 * Draws a single vertical white line at the current progress position across the view's full
 * height. Progress is kept as a percent and converted to and from units through max, in the same
 * way as the bar view.
 */
package com.garrolix.baseapplication.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SoundProgressLineView extends View {
    float percent = 0;
    int max;
    private Paint whitePaint;

    public SoundProgressLineView(Context context) {
        super(context);
    }

    public SoundProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundProgressLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Values outside 0..100 are ignored and the old position is kept.
     */
    public void setProgressBar(final float percent) {
        if (percent < 0f || percent > 100f)
            return;

        this.percent = percent;
        invalidate();
    }

    public void setMax(final int max) {
        this.max = max;
    }

    public int getNow() {
        return (int) (percent * max / 100f);
    }

    /**
     * max must be set first; with max = 40, now = 10 gives 25 percent.
     */
    public void setNow(final int now) {
        setProgressBar((float) now * 100f / (float) max);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // At 25 percent on a 400-pixel-wide view, the line sits at x = 100.
        float total = percent * w / 100f;

        // The paint is created once, on the first draw, and reused after that.
        if (whitePaint == null)
        {
            whitePaint = new Paint();
            whitePaint.setColor(0xFFFFFFFF);
            whitePaint.setStyle(Paint.Style.FILL);
        }

        canvas.drawLine(total, 0, total, h, whitePaint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Uses the spec sizes directly, whatever the mode.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
}
