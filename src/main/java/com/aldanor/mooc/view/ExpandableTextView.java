package com.aldanor.mooc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView folded to a few lines; a tap unfolds the whole text and the next tap folds it again.
 */
public class ExpandableTextView extends TextView {

    private static final int FOLDED_LINES = 3;

    private boolean expanded = false;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts folded; the ellipsis marks the cut text.
        setMaxLines(FOLDED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // Toggled before super.performClick, so a click listener sees the new state.
        expanded = !expanded;
        // Integer.MAX_VALUE lifts the line limit entirely.
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        return super.performClick();
    }
}
