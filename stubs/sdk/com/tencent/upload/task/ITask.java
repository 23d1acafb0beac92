// Stand-in for the Tencent cloud upload SDK's task: a local file, the path it goes to, the upload's sign and listener.
package com.tencent.upload.task;

public abstract class ITask {

    public enum TaskState {
        UPLOADING, SUCCEED, FAILED
    }

    private String filePath;
    private String destPath;
    private String auth;
    private IUploadTaskListener listener;

    protected ITask(String filePath, String destPath, IUploadTaskListener listener) {
        this.filePath = filePath;
        this.destPath = destPath;
        this.listener = listener;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAuth() {
        return auth;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDestPath() {
        return destPath;
    }

    public IUploadTaskListener getListener() {
        return listener;
    }
}
