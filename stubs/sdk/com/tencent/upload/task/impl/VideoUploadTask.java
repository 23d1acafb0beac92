// Stand-in for the Tencent cloud upload SDK's video task: a video file sent as it is (the attributes stay unused).
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;

public class VideoUploadTask extends ITask {

    public VideoUploadTask(String bucket, String filePath, String destPath, String bizAttr, VideoAttr videoAttr,
                           IUploadTaskListener listener) {
        super(filePath, destPath, listener);
    }
}
