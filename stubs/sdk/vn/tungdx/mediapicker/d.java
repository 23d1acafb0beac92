// Stands in for the media picker's options: which kinds of file (photos, videos) may be picked.
package vn.tungdx.mediapicker;

public class d {
    public final boolean photo;
    public final boolean video;

    private d(boolean photo, boolean video) {
        this.photo = photo;
        this.video = video;
    }

    /**
     * 选项构造器，默认只选图片
     */
    public static class a_2 {
        private boolean photo = true;
        private boolean video = false;

        /**
         * 只选视频
         */
        public a_2 a() {
            photo = false;
            video = true;
            return this;
        }

        /**
         * 是否可选视频
         */
        public a_2 a(boolean video) {
            this.video = video;
            return this;
        }

        /**
         * 是否可选图片
         */
        public a_2 b(boolean photo) {
            this.photo = photo;
            return this;
        }

        public d b() {
            return new d(photo, video);
        }
    }
}
