// Stands in for the media picker's MediaItem: the same picked item as c_2, under its readable
// names.
package vn.tungdx.mediapicker;

import android.net.Uri;
import android.os.Parcel;

public class MediaItem extends c_2 {

    public MediaItem(int type, Uri uriOrigin) {
        super(type, uriOrigin);
    }

    private MediaItem(Parcel in) {
        super(in);
    }

    public Uri getUriCropped() {
        return b();
    }

    public Uri getUriOrigin() {
        return c();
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
