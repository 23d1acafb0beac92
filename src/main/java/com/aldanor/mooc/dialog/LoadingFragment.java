/*
 * A DialogFragment version of the loading overlay. It uses the same layout and the same
 * deferred-message rule: text set before onCreateView is held and applied when the view is built.
 */
package com.aldanor.mooc.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldanor.mooc.R;

/**
 * 加载提示浮层
 */
public class LoadingFragment extends DialogFragment {

    private String message;

    private TextView messageView;

    public LoadingFragment() {
        super();
        // The style is set in the constructor so the untitled custom theme is in place before the
        // fragment creates its dialog.
        this.setStyle(STYLE_NO_TITLE, R.style.CustomerDialogTheme);
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading_layout, null);

        messageView = (TextView) view.findViewById(R.id.tv_msg);

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        return view;
    }
}
