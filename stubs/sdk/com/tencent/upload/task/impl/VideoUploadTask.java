// Stand-in for the Tencent cloud upload SDK's video task: a video file with its attributes.
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;

public class VideoUploadTask extends ITask {
    private String bizAttr;
    private VideoAttr videoAttr;

    public VideoUploadTask(String bucket, String filePath, String destPath, String bizAttr, VideoAttr videoAttr,
                           IUploadTaskListener listener) {
        super(bucket, filePath, destPath, listener);
        this.bizAttr = bizAttr;
        this.videoAttr = videoAttr;
    }
}
