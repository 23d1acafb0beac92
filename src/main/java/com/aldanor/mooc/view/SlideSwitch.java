/*
 * open is the single state. performClick flips it and notifies the listener, setState sets it
 * silently, and both invalidate so that onDraw repaints from it. onMeasure supplies a default
 * size, and onDraw scales the track and knob to whatever size the layout gives.
 */
package com.aldanor.mooc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob, the knob on the right when on.
 * A tap flips it and tells the SlideListener.
 */
public class SlideSwitch extends View {

    private static final int ON_COLOR = Color.parseColor("#16a4ae");
    private static final int OFF_COLOR = Color.parseColor("#cccccc");

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF trackRect = new RectF();
    /**
     * Starts off; read by onDraw and changed by performClick or setState.
     */
    private boolean open = false;
    private SlideListener listener;

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public interface SlideListener {
        void onOpen();

        void onClose();
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a state without telling the listener.
     */
    public void setState(boolean open) {
        this.open = open;
        invalidate();
    }

    @Override
    public boolean performClick() {
        open = !open;
        invalidate();
        if (listener != null) {
            if (open) {
                listener.onOpen();
            } else {
                listener.onClose();
            }
        }
        // Any OnClickListener runs here, after the SlideListener has already been told the new
        // state.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 x 28 dp unless the layout gives a size
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses the given size under EXACTLY, and under AT_MOST keeps the default only
        // when it fits; at density 2 the default is 100 x 56 px.
        setMeasuredDimension(resolveSize((int) (50 * density + 0.5f), widthMeasureSpec),
                resolveSize((int) (28 * density + 0.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height makes both ends of the track semicircles.
        float radius = height / 2f;
        trackRect.set(0, 0, width, height);
        paint.setColor(open ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        float knobRadius = radius * 0.85f;
        // The knob's centre stays one radius from either end, e.g. a 100 x 56 px switch puts it at
        // x 28 when off or x 72 when on, with radius 23.8.
        float knobX = open ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, radius, knobRadius, paint);
    }
}
