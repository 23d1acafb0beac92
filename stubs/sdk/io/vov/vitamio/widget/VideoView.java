// Stands in for Vitamio's VideoView: a SurfaceView that plays through Android's
// android.media.MediaPlayer and hands its events to the Vitamio listener interfaces.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    // 视频比例：原始大小、适应、拉伸、裁剪铺满
    private static final int VIDEO_LAYOUT_ORIGIN = 0;
    private static final int VIDEO_LAYOUT_STRETCH = 2;
    private static final int VIDEO_LAYOUT_ZOOM = 3;

    private android.media.MediaPlayer player;
    // 交给监听器的 Vitamio 播放器
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private SurfaceHolder surfaceHolder;
    private MediaController mediaController;
    private boolean prepared;
    private boolean buffering;
    private int videoWidth, videoHeight;
    private int videoLayout = 1;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Opens the video and starts it once prepared; the surface is attached whenever it exists.
     */
    public void setVideoURI(Uri uri) {
        release();
        player = new android.media.MediaPlayer();
        // The video starts as soon as it is prepared, even if start() was never called. Vitamio's
        // view starts only if start() was requested.
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null)
                    onPreparedListener.onPrepared(mediaPlayer);
                start();
                // Vitamio fills its buffer before playing and reports the end of it; Android's
                // player has no such step, so the end is reported once prepared.
                if (onInfoListener != null)
                    onInfoListener.onInfo(mediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            }
        });
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (onCompletionListener != null)
                    onCompletionListener.onCompletion(mediaPlayer);
            }
        });
        player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                prepared = false;
                if (onErrorListener != null)
                    onErrorListener.onError(mediaPlayer, what, extra);
                return true;
            }
        });
        player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    buffering = true;
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    buffering = false;
                }
                return onInfoListener != null && onInfoListener.onInfo(mediaPlayer, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                // Vitamio reports buffering progress only while it is stalled; Android's player
                // reports the download progress all along.
                if (buffering && onBufferingUpdateListener != null)
                    onBufferingUpdateListener.onBufferingUpdate(mediaPlayer, percent);
            }
        });
        player.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                if (onSeekCompleteListener != null)
                    onSeekCompleteListener.onSeekComplete(mediaPlayer);
            }
        });
        player.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            if (surfaceHolder != null)
                player.setDisplay(surfaceHolder);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            if (onErrorListener != null)
                onErrorListener.onError(mediaPlayer, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    public void setMediaController(MediaController controller) {
        if (mediaController != null && mediaController.getParent() != null)
            ((ViewGroup) mediaController.getParent()).removeView(mediaController);
        mediaController = controller;
    }

    /**
     * 设置视频比例：0 原始大小，1 适应，2 拉伸，3 裁剪铺满；按视频自身的比例（调用方的 aspectRatio 都是 0）
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        this.videoLayout = layout;
        requestLayout();
    }

    /**
     * A start() or pause() made before preparation is dropped here, whereas Vitamio's view
     * remembers it as the target state. So a pause requested while loading does not stop the
     * automatic start.
     */
    public void start() {
        if (prepared)
            player.start();
    }

    public void pause() {
        if (isPlaying())
            player.pause();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void seekTo(long msec) {
        if (prepared)
            player.seekTo((int) msec);
    }

    public long getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        buffering = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    /**
     * A touch shows or hides the controls and is left to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && prepared && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && height > 0 && videoLayout != VIDEO_LAYOUT_STRETCH) {
            float ratio = (float) videoWidth / videoHeight;
            if (videoLayout == VIDEO_LAYOUT_ORIGIN && videoWidth <= width && videoHeight <= height) {
                width = videoWidth;
                height = videoHeight;
            } else if ((videoLayout == VIDEO_LAYOUT_ZOOM) == ((float) width / height < ratio)) {
                // 适应时区域比视频宽，裁剪时区域比视频窄：按高度定宽度
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null)
            player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Unlike Vitamio's view, which releases the player when its surface is destroyed, this one
     * keeps the player running without a display. It is released only when a new video is set or
     * the view is detached.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null)
            player.setDisplay(null);
    }
}
