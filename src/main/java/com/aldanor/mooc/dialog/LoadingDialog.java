/*
 * A loading overlay whose message text can be set before or after the dialog is created.
 */
package com.aldanor.mooc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aldanor.mooc.R;

/**
 * 加载提示浮层
 */
public class LoadingDialog extends Dialog {

    private Context context;

    private String message;

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomerDialogTheme);
        this.context = context;
    }

    /**
     * Before onCreate, messageView is null, so the text is only stored and later applied by
     * initView; afterwards the view is updated directly. A null or empty message is stored but
     * never shown, which leaves the layout's own text in place.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_loading_layout, null);
        setContentView(view);

        messageView = (TextView) view.findViewById(R.id.tv_msg);

        // Picks up a message that was set before the dialog was first shown.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }
}
