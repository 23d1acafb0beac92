// Stand-in for the Umeng share SDK's share content: title, text, target URL and image for one platform.
package com.umeng.socialize.media;

public class BaseShareContent {
    private String title;
    private String content;
    private String targetUrl;
    private UMImage image;

    public String getTitle() {
        return title;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String content) {
        this.content = content;
    }

    public void c(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void a(UMImage image) {
        this.image = image;
    }
}
