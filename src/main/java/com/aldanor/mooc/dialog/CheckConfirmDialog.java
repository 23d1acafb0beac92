/*
 * Shows a message with confirm and cancel buttons plus a checkbox, runs the matching listener
 * callback for the pressed button, and then closes the dialog. When the box is ticked and a
 * listener is set, the answer is also saved through UserManager. On confirm, NotRemindMobileNet is
 * set true and AllowMobileNet is set true. On cancel, NotRemindMobileNet is set true and
 * AllowMobileNet is set false. Views are built in onCreate, so setListener may be called at any
 * point before a button is pressed.
 */
package com.aldanor.mooc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;

/**
 * 两个按钮的弹窗
 */
public class CheckConfirmDialog extends Dialog {

    private Context context;

    private String message = "";

    private CheckConfirmListener listener;

    public CheckConfirmDialog(Context context, String message) {
        super(context, R.style.CustomerDialogTheme);
        this.context = context;
        this.message = message;
    }

    public void setListener(CheckConfirmListener listener) {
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

        View okButton = view.findViewById(R.id.btn_ok);
        View cancelButton = view.findViewById(R.id.btn_cancel);
        // The checkbox is made visible here because its state decides whether the answer is
        // remembered.
        final CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
        checkBox.setVisibility(View.VISIBLE);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_msg);

        tvMessage.setText(message);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                    // The preference is written after the callback returns and only inside the
                    // listener check, so with no listener a ticked box saves nothing.
                    if(checkBox.isChecked()){
                        UserManager.getInstance().setNotRemindMobileNet(true);
                        UserManager.getInstance().setAllowMobileNet(true);
                    }
                }
                // This runs whether or not a listener exists, so the dialog closes on any button
                // press.
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                    // This is the same rule as confirm, except that the remembered answer is
                    // AllowMobileNet false.
                    if(checkBox.isChecked()){
                        UserManager.getInstance().setNotRemindMobileNet(true);
                        UserManager.getInstance().setAllowMobileNet(false);
                    }
                }
                dismiss();
            }
        });
    }

    public interface CheckConfirmListener {
        public void onConfirm();
        public void onCancel();
    }
}
