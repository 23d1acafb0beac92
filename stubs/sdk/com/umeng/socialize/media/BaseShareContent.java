// Stand-in for the Umeng share SDK's share content of one platform: the title the chooser shows and the text shared.
package com.umeng.socialize.media;

public class BaseShareContent {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String content) {
        this.content = content;
    }

    // the target URL: nothing is sent from here
    public void c(String targetUrl) {
    }

    // the image: nothing is sent from here
    public void a(UMImage image) {
    }
}
