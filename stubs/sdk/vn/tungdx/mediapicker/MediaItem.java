// Stands in for the media picker's MediaItem, the picked item: a photo or video (the type is not kept, as
// nothing reads it) with its origin uri; its cropped uri is null, as this picker does not crop.
package vn.tungdx.mediapicker;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    public static final int PHOTO = 1;
    public static final int VIDEO = 2;

    private Uri uriOrigin;

    public MediaItem(int type, Uri uriOrigin) {
        this.uriOrigin = uriOrigin;
    }

    protected MediaItem(Parcel in) {
        uriOrigin = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * 文件路径
     */
    public String getPathOrigin(Context context) {
        // The context is ignored and the uri's path is returned as is, unlike the library, which
        // resolves content uris through the context.
        return uriOrigin.getPath();
    }

    /**
     * 裁剪后的uri：不裁剪，总是 null
     */
    public Uri getUriCropped() {
        return null;
    }

    /**
     * 原文件的uri
     */
    public Uri getUriOrigin() {
        return uriOrigin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uriOrigin, flags);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
