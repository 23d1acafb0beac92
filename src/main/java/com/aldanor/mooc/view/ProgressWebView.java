package com.aldanor.mooc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top; the bar hides when the page has loaded.
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal style: a bar that shows an amount, not the spinning default.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 3 dp in pixels, rounded: 6 px at density 2.
        int height = (int) (getResources().getDisplayMetrics().density * 3 + 0.5f);
        // WebView lays children out with AbsoluteLayout params; x 0, y 0 puts the bar at the top.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    /**
     * @param progress the page's load progress, 0 to 100
     */
    public void setProgress(int progress) {
        // Only exactly 100 hides; any lower value shows the bar again, so a new load brings it
        // back.
        if (progress == 100) {
            progressBar.setVisibility(GONE);
        } else {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
        }
    }
}
