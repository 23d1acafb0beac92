package com.aldanor.mooc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout of a header (the first child) over the content (the second child). A drag up
 * shrinks the header down to nothing before the content scrolls; a drag down restores it once the
 * listener gives the touch up. On release the header snaps fully open or shut.
 */
public class StickyLayout extends LinearLayout {

    /**
     * Smallest move, in pixels, that counts as a drag rather than a tap.
     */
    private int touchSlop;
    /**
     * The header's height as first laid out, the most it is restored to.
     */
    private int fullHeaderHeight = -1;
    /**
     * Current height, 0 to fullHeaderHeight; 0 until the first layout measures the header.
     */
    private int headerHeight;
    private float downX;
    private float downY;
    private float lastY;
    private OnGiveUpTouchEventListener listener;

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnGiveUpTouchEventListener {
        /**
         * @return true when the content is at its top and the layout may take the drag down
         */
        boolean giveUpTouchEvent(MotionEvent event);
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        this.listener = listener;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Taken once, at the first layout where the header has height; later layouts, those
        // setHeaderHeight causes included, leave it.
        if (fullHeaderHeight < 0 && getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
            fullHeaderHeight = getChildAt(0).getHeight();
            headerHeight = fullHeaderHeight;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Until the header is measured, children get every touch.
        if (fullHeaderHeight <= 0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Past the slop and more vertical than horizontal, so horizontal swipes stay with
                // the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    // Up is taken while any header remains; down only below full height and when
                    // the listener allows.
                    boolean collapse = dy < 0 && headerHeight > 0;
                    boolean expand = dy > 0 && headerHeight < fullHeaderHeight
                            && (listener == null || listener.giveUpTouchEvent(ev));
                    if (collapse || expand) {
                        // Deltas in onTouchEvent start here, so the slop distance is not applied
                        // as a jump.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down; the layout then handles the whole gesture.
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Header follows the finger one to one: a move of -20 px shrinks it by 20.
                setHeaderHeight(headerHeight + (int) (event.getY() - lastY));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Below half shuts, otherwise opens: with 300 px full, 149 shuts and 150 opens.
                setHeaderHeight(headerHeight < fullHeaderHeight / 2 ? 0 : fullHeaderHeight);
                break;
        }
        // Consumes every event so the rest of the gesture keeps coming here.
        return true;
    }

    private void setHeaderHeight(int height) {
        if (fullHeaderHeight <= 0) {
            return;
        }
        // Clamped, so overshooting drags stop at either end.
        headerHeight = Math.max(0, Math.min(height, fullHeaderHeight));
        View header = getChildAt(0);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = headerHeight;
        // setLayoutParams requests a new layout at the new height.
        header.setLayoutParams(params);
    }
}
