// Stand-in for the Umeng share SDK's share content of one platform: the title the chooser shows, the text and the
// target link shared.
package com.umeng.socialize.media;

public class BaseShareContent {
    private String title;
    private String content;
    private String targetUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    // the image: nothing is sent from here
    public void setShareImage(UMImage image) {
    }
}
