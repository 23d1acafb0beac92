/*
 * state is the footer's only status, and setState is the one place where it and the text change
 * together. AutoLoadListView reads getState to decide whether to ask for the next page. The
 * constructor calls setState(Idle) so the text starts hidden.
 */
package com.aldanor.mooc.view.autoloadListView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Footer of an AutoLoadListView: a small text while the next page loads or when there is no more,
 * nothing while idle.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Idle, Loading, TheEnd
    }

    private TextView textView;
    private State state = State.Idle;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.GRAY);
        // 10 dp of vertical padding in pixels, e.g. 20 px at density 2.
        int padding = (int) (getResources().getDisplayMetrics().density * 10 + 0.5f);
        textView.setPadding(0, padding, 0, padding);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(State.Idle);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                textView.setText("加载中...");
                textView.setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                textView.setText("没有更多了");
                textView.setVisibility(View.VISIBLE);
                break;
            default:
                // INVISIBLE rather than GONE, so the footer keeps its height while idle and the
                // list end does not jump when loading starts.
                textView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
