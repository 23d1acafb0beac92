// Stand-in for the Tencent cloud upload SDK's result: the uploaded file's id (its path) and URL.
package com.tencent.upload.task.data;

public class FileInfo {
    public String fileId;
    public String url;
}
