// Stands in for the media picker's picked item: a photo or video (the type is not kept, as nothing
// reads it) with its origin uri; its cropped uri is null, as this picker does not crop.
package vn.tungdx.mediapicker;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class c_2 implements Parcelable {
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;

    private Uri uriOrigin;

    public c_2(int type, Uri uriOrigin) {
        this.uriOrigin = uriOrigin;
    }

    protected c_2(Parcel in) {
        uriOrigin = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * 文件路径
     */
    public String a(Context context) {
        return uriOrigin.getPath();
    }

    /**
     * 裁剪后的uri：不裁剪，总是 null
     */
    public Uri b() {
        return null;
    }

    /**
     * 原文件的uri
     */
    public Uri c() {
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

    public static final Creator<c_2> CREATOR = new Creator<c_2>() {
        @Override
        public c_2 createFromParcel(Parcel source) {
            return new c_2(source);
        }

        @Override
        public c_2[] newArray(int size) {
            return new c_2[size];
        }
    };
}
