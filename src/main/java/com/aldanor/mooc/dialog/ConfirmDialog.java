/*
 * Shows a message with confirm and cancel buttons, forwards the press to a ConfirmListener, and
 * then closes. Button labels come from the layout unless the four-argument constructor supplies
 * replacements; the two-argument form keeps both defaults. All views are created in onCreate from
 * the fields the constructor stored.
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
 * 两个按钮的弹窗
 */
public class ConfirmDialog extends Dialog {

    private Context context;

    private String message = "";
    private String cancelText;
    private String okText;

    private ConfirmListener listener;

    public ConfirmDialog(Context context, String message) {
        super(context, R.style.CustomerDialogTheme);
        this.context = context;
        this.message = message;
    }

    /**
     * Either label may be null or empty to keep that button's layout text. For example, passing
     * null for cancelText and a word for okText renames only the OK button.
     */
    public ConfirmDialog(Context context, String message, String cancelText, String okText) {
        super(context, R.style.CustomerDialogTheme);
        this.context = context;
        this.message = message;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_confirm_layout, null);
        setContentView(view);

        TextView okButton = (TextView) view.findViewById(R.id.btn_ok);
        TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_msg);

        tvMessage.setText(message);

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first and dismiss second, so the listener runs while the
                // dialog is still showing. With no listener, the press just closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Back-key or outside-touch cancellation bypasses both methods, because only the button
     * handlers call them.
     */
    public interface ConfirmListener {
        public void onConfirm();
        public void onCancel();
    }
}
