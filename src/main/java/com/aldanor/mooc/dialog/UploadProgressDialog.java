/*
 * A non-cancellable overlay that shows upload progress as a bar and a percentage label.
 */
package com.aldanor.mooc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldanor.mooc.R;

/**
 * 上传进度浮层
 */
public class UploadProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView percentText;

    public UploadProgressDialog(Context context) {
        super(context, R.style.CustomerDialogTheme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Both views are looked up in onCreate, so call this only after the dialog has been shown. A
     * value of 42 shows "42%" and sets the bar to 42 against the maximum the layout defines.
     */
    public void setProgress(int progress) {
        percentText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_upload_progress);
        percentText = (TextView) findViewById(R.id.recorder_progress_progresstext);
        progressBar = (ProgressBar) findViewById(R.id.recorder_progress_progressbar);
    }
}
