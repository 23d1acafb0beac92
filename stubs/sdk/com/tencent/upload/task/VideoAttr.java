// Stand-in for the Tencent cloud upload SDK's video attributes, as the uploader fills them.
package com.tencent.upload.task;

public class VideoAttr {
    public boolean isCheck;
    public String title;
    public String desc;
    public String coverUrl;
}
