/*
 * Announces a new app version with its title, release line and change log. On confirmation it
 * downloads the package into the app download directory and installs it. A versionType of 2 makes
 * the update mandatory: the dialog cannot be cancelled, the cancel button posts an EmptyBundle
 * event, and the download runs with a visible progress bar while the dialog stays open. Other
 * types close the dialog at once and start the download with the response marked dirty. Progress
 * and errors arrive as CountResponse events on the main thread, through the EventBus registration
 * made when OK is pressed.
 */
package com.aldanor.mooc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.entity.VersionLog;
import com.aldanor.mooc.helper.DownloadTask;
import com.aldanor.mooc.helper.FileUtils;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.response.CountResponse;
import com.aldanor.mooc.response.EmptyBundle;

import java.io.File;
import java.io.IOException;

import de.greenrobot.event.EventBus;

/**
 * 更新弹窗
 */
public class UpdateDialog extends Dialog {

    private Context context;

    private VersionLog versionLog;
    private String downloadPath;

    private View cancelButton;
    private View okButton;
    private ProgressBar progressBar;
    /**
     * This is the progress bar scale: a download count from 0 to 100 is mapped onto 0 to 1000.
     */
    private int maxProgress = 1000;

    public UpdateDialog(Context context, VersionLog versionLog) {
        super(context, R.style.CustomerDialogTheme);
        this.versionLog = versionLog;
        this.context = context;

        // versionType 为 2 时不可取消
        if (versionLog.getVersionType() == 2) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_update_layout);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvUpdateLog = (TextView) findViewById(R.id.tv_update_log);
        TextView tvReleaseDate = (TextView) findViewById(R.id.tv_release_date);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        String title = String.format("%s%s诚邀您体验", context.getResources().getString(R.string.app_name), versionLog.getVersionName());
        tvTitle.setText(title);
        // Keeps the release date text up to its last space. The value must contain a space,
        // because otherwise lastIndexOf gives -1 and substring throws.
        tvReleaseDate.setText(String.format("欢迎使用%s最新版", versionLog.getReleaseDate().substring(0, versionLog.getReleaseDate().lastIndexOf(" "))));
        if (!TextUtils.isEmpty(versionLog.getChangeLog())) {
            String log = null;
            // Pipe-separated logs become numbered lines joined by CRLF, with no break after the
            // last one. For example, "a|b" turns into "1.a" and "2.b" on two lines.
            if (versionLog.getChangeLog().contains("|")) {
                String[] arr = versionLog.getChangeLog().split("\\|");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < arr.length; i++) {
                    sb.append(i + 1).append(".").append(arr[i]);
                    if (i < arr.length  - 1) {
                        sb.append("\r\n");
                    }
                }
                log = sb.toString();
            } else {
                log = versionLog.getChangeLog();
            }

            tvUpdateLog.setText(log);
        }

        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.dismiss();
                if (versionLog.getVersionType() == 2) {
                    EventBus.getDefault().post(new EmptyBundle());
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = resolveInDir(String.valueOf(FileUtils.getDownloadDir(context)), versionLog.getPackageName());
                if (path == null) {
                    ToastUtil.show("下载失败");
                    return;
                }
                // Both buttons stay disabled until a failed response re-enables them, which keeps
                // a second download from starting.
                okButton.setEnabled(false);
                cancelButton.setEnabled(false);
                downloadPath = path;
                CountResponse response = new CountResponse(false, null, 0, downloadPath);
                // The isRegistered check avoids a second registration when OK is pressed again
                // after a failure.
                if (!EventBus.getDefault().isRegistered(UpdateDialog.this)) {
                    EventBus.getDefault().register(UpdateDialog.this);
                }
                if (versionLog.getVersionType() == 2) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(maxProgress);
                    progressBar.setProgress(0);

                    DownloadTask task = new DownloadTask(response, versionLog.getDownloadUrl(), downloadPath);
                    task.start();
                } else {
                    dismiss();
                    response.dirty = true;
                    DownloadTask task = new DownloadTask(response, versionLog.getDownloadUrl(), downloadPath);
                    task.start();
                }
            }
        });

    }

    /**
     * Returns dir joined with name only when the canonical target lies under the canonical
     * directory. A null name, an IOException, or a name like "../x.apk" that escapes the directory
     * gives null, which the OK handler reports as a failed download.
     */
    private static String resolveInDir(String dir, String name) {
        if (name == null) {
            return null;
        }
        File base = new File(dir);
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, name).getCanonicalPath();
            if (!targetPath.startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // The returned path is built from the unresolved strings, not from the canonical ones.
        return dir + "/" + name;
    }

    public void onEventMainThread(CountResponse response) {
        if (response.success) {
            // count is read as a percentage: 50 gives 500 of 1000, and only 100 reaches the
            // maximum that triggers the install.
            int progress = (int) (response.count / 100f * maxProgress);
            progressBar.setProgress(progress);

            if (progress == maxProgress) {
                dismiss();
                IntentNavigator.installApk(context, downloadPath);
            }
        } else {
            ToastUtil.show(response.message);
            okButton.setEnabled(true);
            cancelButton.setEnabled(true);
        }
    }
}
