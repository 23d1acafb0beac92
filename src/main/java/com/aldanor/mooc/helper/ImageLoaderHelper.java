/*
 * Wraps Universal Image Loader. init configures the shared ImageLoader, and every display method
 * ends in displayImage, with either the default options or options built around a given displayer.
 * Both option builders show the same placeholder on failure or an empty URL, cache in memory and
 * on disk, honor EXIF orientation, scale exactly and deliver through mainHandler.
 */
package com.aldanor.mooc.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.aldanor.mooc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {

    /**
     * Must run before any display call, because the shared ImageLoader has to be initialized
     * first.
     */
    public static void init(Context context) {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY)
                .diskCacheSize(61644800)
                .diskCacheFileCount(200)
                .denyCacheImageMultipleSizesInMemory()
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(configuration);
    }


    public static void display(ImageView view, String url) {
        displayWithOptions(view, url, defaultOptions());
    }

    public static void displayRounded(ImageView view, String url, int pixels) {
        // pixels is the corner radius given to RoundedBitmapDisplayer.
        displayWithOptions(view, url,buildOptions(new RoundedBitmapDisplayer(pixels)));
    }

    public static void displayWithOptions(ImageView view, String url, DisplayImageOptions options) {
        displayImage(view, url, options, null);
    }


    public static void displayImage(ImageView view, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, view, options, listener);
    }


    /**
     * A Handler made with no arguments binds to the looper of the thread that first loads this
     * class, so that thread must have one.
     */
    private static Handler mainHandler = new Handler();

    /**
     * Only these defaults set RGB_565, which uses 2 bytes per pixel against 4 for ARGB_8888, and a
     * 500 ms fade-in.
     */
    public static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.default_video_cover)
                .showImageForEmptyUri(R.mipmap.default_video_cover)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .handler(mainHandler)
                .build();

    }

    /**
     * No bitmapConfig is set here, so the library's default applies, and the caller's displayer
     * replaces the fade-in.
     */
    public static DisplayImageOptions buildOptions(BitmapDisplayer displayer) {
        return new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.default_video_cover)
                .showImageForEmptyUri(R.mipmap.default_video_cover)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(displayer)
                .handler(mainHandler)
                .build();
    }
}
