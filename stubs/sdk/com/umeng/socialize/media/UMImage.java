// Stand-in for the Umeng share SDK's image: the picture of a share, by URL or bitmap; nothing is sent from here.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
