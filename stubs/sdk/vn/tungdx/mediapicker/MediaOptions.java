// Stands in for the media picker's MediaOptions: which kinds of file (photos, videos) may be picked. This picker
// does not crop, so the crop options change nothing.
package vn.tungdx.mediapicker;

public class MediaOptions {
    public final boolean photo;
    public final boolean video;

    private MediaOptions(boolean photo, boolean video) {
        this.photo = photo;
        this.video = video;
    }

    /**
     * 选项构造器，默认只选图片
     */
    public static class Builder {
        private boolean photo = true;
        private boolean video = false;

        /**
         * 只选视频
         */
        public Builder selectVideo() {
            photo = false;
            video = true;
            return this;
        }

        /**
         * 是否固定裁剪比例
         */
        public Builder setFixAspectRatio(boolean fixAspectRatio) {
            return this;
        }

        /**
         * 是否裁剪图片
         */
        public Builder setIsCropped(boolean isCropped) {
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(photo, video);
        }
    }
}
