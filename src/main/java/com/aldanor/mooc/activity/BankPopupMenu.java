package com.aldanor.mooc.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drop-down that shows the given view (the bank list) under an anchor; a touch outside closes it.
 */
public class BankPopupMenu {
    private PopupWindow popupWindow;

    public BankPopupMenu(Activity activity, View contentView) {
        // Focusable (last argument true), so the popup takes key events and Back closes it; it
        // spans the full width and is as tall as its list.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside touches only reach the popup when it has a background
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        // Placed below the anchor, left edges aligned.
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
