/*
 * Draws playback progress through the shape of an audio amplitude graph. Two rectangles split at
 * the progress point fill the view white on the left and black on the right. An offscreen layer
 * filled with the background colour then gets the graph bitmap cut out of it and is drawn on top,
 * so the two colours show only inside the graph's outline. setAmplitudeGraphBitmap must be called
 * before anything is drawn. It scales the graph to the screen width, and onDraw scales it again
 * whenever the measured width differs.
 */
package com.garrolix.baseapplication.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.garrolix.baseapplication.R;

public class SoundProgressBarView extends View {

    Bitmap amplitudeGraphBitmap = null;
    float percent = 0f;
    /**
     * DISPLAY_WIDTH holds the width the graph bitmap was last scaled to; onDraw compares it with
     * the measured width to detect resizes.
     */
    int max, DISPLAY_WIDTH;
    private Paint whitePaint, blackPaint;
    private RectF leftRect, rightRect, wholeRect;
    private boolean isInitialized;
    /**
     * Offscreen layer of the view's size; it is reused across frames unless the size changes.
     */
    private Bitmap bitmapTemp;
    private Canvas canvasTemp;
    private int backgroundPaintColor = 0xFF586758;
    private Paint backgroundPaint, maskPaint;
    /**
     * DST_OUT erases the destination wherever the source is opaque, so drawing the graph with it
     * cuts graph-shaped holes in the layer.
     */
    private final PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    public SoundProgressBarView(Context context) {
        super(context);
    }

    public SoundProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Scales the new bitmap in init and resets progress to 0, which also triggers a redraw.
     */
    public void setAmplitudeGraphBitmap(Bitmap amplitudeGraphBitmap) {
        this.amplitudeGraphBitmap = amplitudeGraphBitmap;
        init();
        setProgressBar(0.0f);
    }

    public void setProgressBar(final float percent) {
        // Values outside 0..100 are ignored and the previous percent stays in place.
        if (percent < 0f || percent > 100f)
            return;

        this.percent = percent;
        invalidate();
    }

    public void setMax(final int max) {
        this.max = max;
    }

    public int getNow() {
        // Converts the percent back to units of max; with max = 200 and percent 25, this returns
        // 50.
        return (int) (percent * max / 100f);
    }

    public void setNow(final int now) {
        // max must be set first; with max = 200, now = 50 gives 25 percent.
        setProgressBar((float) now * 100f / (float) max);
    }

    public boolean isMaxRight(int max) {
        return this.max == max;
    }

    public void init() {
        Point point = new Point();
        backgroundPaintColor = getContext().getColor(R.color.monograph_sound_amp_background_color);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(point);
        int width = point.x;

        // on tablets the graph takes two thirds of the screen width
        if (getContext().getResources().getBoolean(R.bool.isTablet)) {
            // Example: on a 1080-pixel-wide tablet screen, the graph width becomes 720.
            int amplitudeGraphWidth = width * 2 / 3;
            width = amplitudeGraphWidth;
        }

        DISPLAY_WIDTH = width;
        if (amplitudeGraphBitmap != null) {
            // Keeps the aspect ratio: a 360x100 graph scaled to 720 wide becomes 200 high.
            amplitudeGraphBitmap = Bitmap.createScaledBitmap(amplitudeGraphBitmap, width,
                    amplitudeGraphBitmap.getHeight() * DISPLAY_WIDTH / amplitudeGraphBitmap.getWidth(), true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (amplitudeGraphBitmap == null)
            return;

        // The split point is measured in graph bitmap pixels, taken before any rescale below.
        float total = percent * amplitudeGraphBitmap.getWidth() / 100f;

        int w = getWidth();
        int h = getHeight();

        boolean change = false;
        // After layout, the bitmap is stretched to the view's exact measured size and all paints
        // and rects are rebuilt.
        if (DISPLAY_WIDTH != getMeasuredWidth()) {
            change = true;
            DISPLAY_WIDTH = getMeasuredWidth();
            amplitudeGraphBitmap = Bitmap.createScaledBitmap(amplitudeGraphBitmap, DISPLAY_WIDTH, getMeasuredHeight(), true);
        }

        if (!isInitialized || change) {
            isInitialized = true;

            whitePaint = new Paint();
            whitePaint.setColor(0xFFFFFFFF);
            whitePaint.setStyle(Paint.Style.FILL);

            blackPaint = new Paint();
            blackPaint.setColor(0xFF000000);
            blackPaint.setStyle(Paint.Style.FILL);

            leftRect = new RectF();
            leftRect.left = 0.0f;
            leftRect.bottom = h;
            leftRect.top = 0.0f;

            rightRect = new RectF();
            rightRect.right = w;
            rightRect.bottom = h;
            rightRect.top = 0.0f;

            wholeRect = new RectF();
            wholeRect.left = 0.0f;
            wholeRect.right = w;
            wholeRect.bottom = h;
            wholeRect.top = 0.0f;

            // Reallocates the layer only when the view size changed.
            if (bitmapTemp == null || bitmapTemp.getWidth() != w || bitmapTemp.getHeight() != h) {
                bitmapTemp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            canvasTemp = new Canvas(bitmapTemp);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundPaintColor);
            maskPaint = new Paint();
            maskPaint.setFilterBitmap(false);
            maskPaint.setXfermode(porterDuffXfermode);
        }

        leftRect.right = total;
        rightRect.left = total;

        canvas.drawRect(leftRect, whitePaint);
        canvas.drawRect(rightRect, blackPaint);

        // the graph punches transparent holes into the background, revealing the progress colors below
        canvasTemp.drawRect(wholeRect, backgroundPaint);
        // Centres the graph vertically; every opaque graph pixel clears the background at that
        // spot.
        canvasTemp.drawBitmap(amplitudeGraphBitmap, 0.0f, (h - amplitudeGraphBitmap.getHeight()) / 2.0f, maskPaint);

        // The cut-out layer goes over the split rectangles.
        canvas.drawBitmap(bitmapTemp, 0, 0, null);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Takes the spec sizes in every mode, so the view always fills whatever size it is
        // offered.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
}
