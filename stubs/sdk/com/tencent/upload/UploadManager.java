// Stand-in for the Tencent cloud upload SDK's manager: PUTs the task's file to the app's server at
// http://api.service.example/<dest path> on a background thread, reporting progress and the outcome.
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadManager {
    private static final String HOST = "http://api.service.example";

    /**
     * The app id, file type and persistence id are ignored here, whereas the Tencent SDK uses them
     * to set up its cloud upload.
     */
    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
    }

    public void upload(final ITask task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(task);
            }
        }).start();
    }

    private void send(ITask task) {
        IUploadTaskListener listener = task.getListener();
        String url = HOST + task.getDestPath();
        File file = new File(task.getFilePath());
        long totalSize = file.length();
        listener.onUploadStateChange(ITask.TaskState.UPLOADING);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(totalSize);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (task.getAuth() != null) {
                connection.setRequestProperty("Authorization", task.getAuth());
            }
            InputStream in = new FileInputStream(file);
            OutputStream out = connection.getOutputStream();
            try {
                byte[] buf = new byte[64 * 1024];
                long sendSize = 0;
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                    sendSize += len;
                    listener.onUploadProgress(totalSize, sendSize);
                }
            } finally {
                in.close();
                out.close();
            }
            int code = connection.getResponseCode();
            if (code / 100 == 2) {
                listener.onUploadStateChange(ITask.TaskState.SUCCEED);
                // The listener gets an empty FileInfo, unlike the Tencent SDK, which fills it with
                // the uploaded file's details.
                listener.onUploadSucceed(new FileInfo());
            } else {
                listener.onUploadStateChange(ITask.TaskState.FAILED);
                listener.onUploadFailed(code, connection.getResponseMessage());
            }
            connection.disconnect();
        } catch (IOException e) {
            listener.onUploadStateChange(ITask.TaskState.FAILED);
            listener.onUploadFailed(-1, e.toString());
        }
    }
}
