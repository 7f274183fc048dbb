/*
 * Draws a row of equal-width segments with optional labels and lets a tap select one. set or
 * setLabels supply the count and labels and recompute the text size; the chosen index lives in
 * idx. onDraw and onTouchEvent both split the padded width by num, so each drawn segment matches
 * the touch area that selects it.
 */
package com.garrolix.baseapplication.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garrolix.baseapplication.R;

public class FragmentedButton extends View {
    /**
     * Text size in pixels; stays 35 until set or setLabels replace it with 18dp in pixels.
     */
    int TEXT_SIZE = 35;
    String[] label;
    /**
     * num is the segment count and idx the selected segment; both start at 0, so before set only
     * the outer frame is drawn.
     */
    int num, idx;

    public FragmentedButton(Context context) {
        super(context);
    }

    public FragmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adding 0.5 before the cast rounds: at density 2.0, 36.5 becomes 36 px. lbl needs at least n
     * entries, as onDraw reads label[i] for each i below num.
     */
    public void set(int n, String[] lbl) {
        num = n;
        label = lbl;
        float scale = getContext().getResources().getDisplayMetrics().density;
        TEXT_SIZE = (int) (18 * scale + 0.5f);
        invalidate();
    }

    /**
     * Leaves num unchanged, so the new array must still hold at least num labels.
     */
    public void setLabels(String[] labels) {
        this.label = labels;
        float scale = getContext().getResources().getDisplayMetrics().density;
        TEXT_SIZE = (int) (18 * scale + 0.5f);
        invalidate();
    }

    /**
     * label must already be set and n a valid index into it.
     */
    public void setLabel(int n, String val) {
        this.label[n] = val;
        invalidate();
    }

    public int getSelected() {
        return idx;
    }

    public void setSelected(int val) {
        idx = val;
        invalidate();
    }

    public String getSelectedLabel() {
        return  label[idx];
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // p fills the selected segment and draws unselected labels in the border color; p3 draws
        // the selected label on that fill; p2 strokes the frame and outlines.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(getContext().getColor(R.color.fragmentedButtonBorder));
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(TEXT_SIZE);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p2.setColor(getContext().getColor(R.color.fragmentedButtonBorder));
        p2.setStyle(Paint.Style.STROKE);
        p2.setStrokeWidth(3);

        Paint p3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p3.setColor(getContext().getColor(R.color.fragmentedButtonTextFilled));
        p3.setStyle(Paint.Style.FILL);
        p3.setTextSize(TEXT_SIZE);
        p3.setTextAlign(Paint.Align.CENTER);
        p3.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // With 300 px of padded width and num 3, fp is 100, so segment 1 spans 100 to 200 past the
        // left padding.
        float fp = (float)w / num;
        p2.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawRect(getPaddingLeft(),0,getMeasuredWidth() - getPaddingRight(),getMeasuredHeight(),p2);
        for (int i = 0; i < num; i++) {
            if (i == 0 || i == num - 1) {
                p.setStrokeJoin(Paint.Join.ROUND);
                p3.setStrokeJoin(Paint.Join.ROUND);
            }

            if (i == idx) {
                canvas.drawRect(getPaddingLeft() + i * fp,
                        0,
                        getPaddingLeft() + (i + 1) * fp,
                        getMeasuredHeight(), p);

                if (label != null) {
                    // Baseline is height - 5 - (height - TEXT_SIZE) / 2: height 90 and TEXT_SIZE
                    // 54 give 90 - 5 - 18 = 67.
                    canvas.drawText(label[i],
                            getPaddingLeft() + (i + 0.5f) * fp, getMeasuredHeight() - 5 - ((float)(getMeasuredHeight() - TEXT_SIZE)/2), p3);
                }
            } else {
                if (label != null) {
                    canvas.drawText(label[i],
                            getPaddingLeft() + (i + 0.5f) * fp, getMeasuredHeight() - 5 - ((float)(getMeasuredHeight() - TEXT_SIZE)/2), p);
                }
            }
            p.setStrokeJoin(Paint.Join.MITER);
            p3.setStrokeJoin(Paint.Join.MITER);

            // Segments after the first get their own outline, drawn after the fill so dividers
            // stay on top; segment 0 uses the outer frame.
            if (i != 0)
                canvas.drawRect(getPaddingLeft() + i * fp,0,getPaddingLeft() + (i+1) * fp,getMeasuredHeight(),p2);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        width = widthSize;

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(heightSize, 30);
        } else {
            //Be whatever you want
            height = 30;
        }

        // the height is always a fixed 30dp, whatever the spec allows
        float scale = getContext().getResources().getDisplayMetrics().density;
        // At density 2.75 this is (int) (82.5 + 0.5) = 83 px.
        height =(int) (30 * scale + 0.5f);

        //MUST CALL THIS
        this.setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_UP changes the selection and no listener is told. The view receives
        // ACTION_UP only if the down event was consumed, which super does when the view is
        // clickable.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            float x = motionEvent.getX() - getPaddingLeft();
            int w = this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            float fp = (float)w / num;
            // Counts whole segment widths before x: fp 100 and x 250 leave 150, 50, then -50, so i
            // is 2.
            int i = 0;
            while (true) {
                x -= fp;
                if (x<0) break;
                i++;
            }
            // Clamping maps touches in the right padding or beyond onto the last index.
            idx = Math.max(0, Math.min(i, num - 1));
        }
        invalidate();
        return super.onTouchEvent(motionEvent);
    }
}
