/*
 * Bottom popup that offers record, upload and cancel and forwards each tap to a SelectCallback. It
 * also shows the maximum recording length in minutes, taken from the first stored Config row, with
 * 300 seconds used as the fallback.
 */
package com.aldanor.mooc.activity.publish;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.entity.Config;

import org.litepal.crud.DataSupport;

public class SelectPopupWindow extends PopupWindow implements View.OnClickListener {

    private SelectCallback listener;

    public SelectPopupWindow(Activity activity, SelectCallback listener) {

        super(activity);
        this.listener = listener;
        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.popwindow_select, null);
        setContentView(contentView);
        TextView cameraView = (TextView) contentView.findViewById(R.id.tv_upload);
        LinearLayout recordLayout = (LinearLayout) contentView.findViewById(R.id.ll_record);
        TextView cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView remindText = (TextView) contentView.findViewById(R.id.tv_remind);
        // 300 seconds is used when no Config is stored or its maxTime is 0.
        Config config = DataSupport.findFirst(Config.class);
        int duration = 0;
        if (null != config) {
            duration = config.getMaxTime();
        }
        if (duration == 0) {
            duration = 300;
        }

        // Integer division to whole minutes: 300 gives 5, and 90 gives 1.
        duration = duration / 60;
        remindText.setText(String.format("最长不超过%d分钟", duration));
        cameraView.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.bottom_popwindow_anim_style);

        // Semi-transparent black fill behind the popup content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * With a null listener every tap does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_record:
                if (null != listener) {
                    listener.onRecordSelected();
                }
                break;
            case R.id.tv_upload:
                if (null != listener) {
                    listener.onUploadSelected();
                }
                break;
            case R.id.tv_cancel:
                if (null != listener) {
                    listener.onCancelSelected();
                }
                break;
        }
    }

    /**
     * Implemented by the host; each method answers one row of the popup.
     */
    public interface SelectCallback {
        void onRecordSelected();

        void onUploadSelected();

        void onCancelSelected();
    }
}
