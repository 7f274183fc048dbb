// Stands in for ProgressDialog of MissMe (com.lmntrx.android.library.livin.missme), a library that no
// registry here serves. Written in Java so that Kotlin callers can use both setMax(…) and `max = …`,
// as they do. A dialog with a message and a spinner (style 0) or a horizontal progress bar (style 1).
package com.lmntrx.android.library.livin.missme;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog {

    private final Dialog dialog;
    private final TextView message;
    private final ProgressBar spinner;
    private final ProgressBar bar;
    private int progressStyle;
    private boolean cancelable = true;

    public ProgressDialog(Activity activity) {
        dialog = new Dialog(activity);
        message = new TextView(activity);
        spinner = new ProgressBar(activity);
        bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(message);
        content.addView(spinner);
        content.addView(bar);
        dialog.setContentView(content);
        setProgressStyle(0);
    }

    public int getProgressStyle() {
        return progressStyle;
    }

    public void setProgressStyle(int progressStyle) {
        this.progressStyle = progressStyle;
        spinner.setVisibility(progressStyle == 1 ? View.GONE : View.VISIBLE);
        bar.setVisibility(progressStyle == 1 ? View.VISIBLE : View.GONE);
    }

    public int getMax() {
        return bar.getMax();
    }

    public void setMax(int max) {
        bar.setMax(max);
    }

    public int getProgress() {
        return bar.getProgress();
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The activity hands its back press here: while the dialog shows, a cancelable dialog closes and
     * one that is not cancelable keeps the activity open; otherwise the activity's own back runs.
     */
    public void onBackPressed(Runnable activityBackPressed) {
        if (!dialog.isShowing()) {
            activityBackPressed.run();
        } else if (cancelable) {
            dialog.dismiss();
        }
    }
}
