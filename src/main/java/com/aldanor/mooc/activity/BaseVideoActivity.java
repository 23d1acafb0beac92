/*
 * Drives a Vitamio VideoView for subclasses. initViews wires the views, the audio service, the
 * player listeners and a media controller, and lays out the player for the current orientation.
 * Subclasses choose when to call playVideo, from startPlayback, and react through setFullScreen
 * and onVideoCompleted. Touches go to a GestureDetector, whose listener turns a double tap into
 * the next aspect mode and a drag into a seek, volume or brightness change; the change is
 * committed and cleared when the finger lifts. Info callbacks pause and resume around buffering
 * using pausedByBuffer, and once the player is prepared a handler samples position and duration
 * every second into fields read by getPlayPosition and getVideoDuration.
 */
package com.aldanor.mooc.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.helper.VideoUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.lang.ref.WeakReference;

/**
 * 描述：这是一个播放视频的基类。
 * Activity抽象方法：setFullScreen(boolean fullScreen)、onVideoCompleted()、
 * startPlayback()
 */
public abstract class BaseVideoActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    /**
     * Top of the STREAM_MUSIC scale, read once in initViews; volume drags scale against it.
     */
    private int maxVolume;// 获取最大音量
    /**
     * -1 means no drag has captured its starting brightness yet. adjustBrightness fills it on a
     * drag's first move, and resetGestureState puts -1 back when the finger lifts.
     */
    private float startBrightness = -1;// 屏幕亮度
    /**
     * Same -1 sentinel as startBrightness, here for the music stream volume.
     */
    private int startVolume = -1;// 当前音量

    /**
     * isAdjusting and isSeeking lock a drag into one mode: once one is set, onScroll won't switch
     * to the other until the delayed reset in resetGestureState clears both.
     */
    private boolean isAdjusting;// 音量、亮度调整
    private boolean isSeeking;// 快进播放
    /**
     * Starts true. A pause by the user clears it and BUFFERING_START sets it again; onInfo resumes
     * at BUFFERING_END only while it is set.
     */
    private boolean pausedByBuffer = true;// 正在播放状态下才默认进行自动暂停
    private boolean isCompleted = false;
    /**
     * Cleared by playVideo. While it is true, the play button calls startPlayback instead of
     * toggling the player.
     */
    private boolean isNotStarted = true;// 是否尚未开始播放
    /**
     * Refreshed once a second by PlayProgressHandler after onPrepared; this and videoDuration stay
     * 0 until then.
     */
    private long currentPosition = 0;// 当前播放视频位置
    private long videoDuration = 0;// 视频时长
    /**
     * Horizontal drag in pixels, measured from the down point; each whole pixel moves playback by
     * 500 ms.
     */
    private float seekDistance;
    /**
     * Layout mode passed to setVideoLayout in landscape. It starts at 2, and each double tap
     * cycles it through 0, 1, 2 and 3.
     */
    private int videoLayoutMode = 2;// 视频比例设置

    // 手势识别
    private GestureDetector gestureDetector;

    // 播放界面控件
    private ImageView operationBg, operationPercent, introImage, progressBg, playPauseButton;
    private MediaController mediaController;
    private VideoView videoView;
    private FrameLayout loadingLayout, volumeBrightnessLayout, setProgressLayout;
    private TextView progressText, noPlayText;
    private RelativeLayout playViewLayout;
    private String videoPath;

    private AudioManager audioManager;
    /**
     * Holds the activity weakly, so queued progress messages don't keep a finished activity alive.
     */
    private PlayProgressHandler progressHandler = new PlayProgressHandler(this);

    @Override
    protected void initViews() {
        // 初始化Vitamio
        Vitamio.isInitialized(getApplicationContext());

        setClickListenersByIds(R.id.img_pause_play);
        videoView = (VideoView) findView(R.id.surface_view);
        loadingLayout = (FrameLayout) findView(R.id.video_loading);
        noPlayText = (TextView) findView(R.id.tv_noPlay);
        playViewLayout = (RelativeLayout) findView(R.id.rl_playView);
        playPauseButton = (ImageView) findView(R.id.img_pause_play);
        introImage = (ImageView) findView(R.id.img_intro);
        volumeBrightnessLayout = (FrameLayout) findView(R.id.operation_volume_brightness);
        operationBg = (ImageView) findView(R.id.operation_bg);
        operationPercent = (ImageView) findView(R.id.operation_percent);

        progressText = (TextView) findView(R.id.tv_progress);
        setProgressLayout = (FrameLayout) findView(R.id.fl_set_progress);
        progressBg = (ImageView) findView(R.id.iv_progress_bg);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnBufferingUpdateListener(this);
        videoView.setOnSeekCompleteListener(this);

        // The controller's play callback hides the overlay play button; its pause callback does
        // nothing.
        mediaController = new MediaController(this, videoView);
        mediaController.setOnPauseListener(new MediaController.onPauseListener() {

            @Override
            public void onPlay() {
                playPauseButton.setVisibility(View.GONE);

            }

            @Override
            public void onPause() {
            }
        });
        videoView.setMediaController(mediaController);

        // Lays out the player for the orientation at creation: a fixed video_height strip in
        // portrait, or the whole window with the current layout mode in landscape. Unlike
        // onConfigurationChanged, this path doesn't call setFullScreen.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:// 竖屏
                VideoUtils.setFullScreen(false, this);
                int videoHeight = getResources().getDimensionPixelSize(R.dimen.video_height);
                playViewLayout.setLayoutParams(
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight));

                break;
            case Configuration.ORIENTATION_LANDSCAPE:// 横屏
                VideoUtils.setFullScreen(true, this);
                playViewLayout.setLayoutParams(
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                if (videoView != null)
                    videoView.setVideoLayout(videoLayoutMode, 0);
                break;
        }
        videoView.requestFocus();

        // Fed from onTouchEvent. It is null until this line, so earlier touches fall back to the
        // default handling.
        gestureDetector = new GestureDetector(new GestureListener());
    }

    /**
     * Shows a preview image with the play button over it, ahead of any playVideo call.
     */
    protected void showIntroImage(String imageUrl) {
        ImageLoaderHelper.display(introImage, imageUrl);
        playPauseButton.setVisibility(View.VISIBLE);
        introImage.setVisibility(View.VISIBLE);
    }

    protected void playVideo(String videoPath) {

        this.videoPath = videoPath;
        // 如果是Url地址
        if (videoPath.startsWith("http://")) {
            videoView.setVideoURI(Uri.parse(videoPath));
        } else {
            videoView.setVideoPath(videoPath);
        }
        loadingLayout.setVisibility(View.VISIBLE);
        introImage.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.GONE);
        // From here on, the play button toggles the player instead of calling startPlayback.
        isNotStarted = false;
    }

    /**
     * Hides the loading overlay so the message shows in its place; onBufferingUpdate hides the
     * message again when buffering next reports.
     */
    protected void showError(String message) {
        loadingLayout.setVisibility(View.GONE);
        noPlayText.setText(message);
        noPlayText.setVisibility(View.VISIBLE);
    }

    protected long getPlayPosition() {
        return currentPosition;
    }

    protected long getVideoDuration() {
        return videoDuration;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pause_play:
                // Before the first playVideo, the subclass decides what to play.
                if (isNotStarted) {
                    startPlayback();
                } else {
                    if (isVideoPlaying()) {
                        pauseVideo();
                        // paused by the user: the end of a buffering does not resume it
                        pausedByBuffer = false;
                    } else {
                        // After completion, the stored path is loaded again through setVideoURI
                        // rather than resumed, and the return skips resumeVideo.
                        if (isCompleted) {
                            isCompleted = false;
                            playPauseButton.setVisibility(View.GONE);
                            videoView.setVideoURI(Uri.parse(videoPath));
                            return;
                        }
                        resumeVideo();
                        playPauseButton.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back requests portrait instead of leaving the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Portrait uses the fixed video_height strip and layout mode 1, while landscape fills the
        // window with the double-tap mode. Each branch attaches a new MediaController to the view
        // and then tells the subclass which orientation applies.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:// 竖屏
                VideoUtils.setFullScreen(false, this);
                int videoHeight = getResources().getDimensionPixelSize(R.dimen.video_height);
                playViewLayout.setLayoutParams(
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight));
                if (videoView != null)
                    videoView.setVideoLayout(1, 0);
                mediaController = new MediaController(this, videoView);
                videoView.setMediaController(mediaController);
                setFullScreen(true);

                break;
            case Configuration.ORIENTATION_LANDSCAPE:// 横屏
                VideoUtils.setFullScreen(true, this);
                playViewLayout.setLayoutParams(
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (videoView != null)
                    videoView.setVideoLayout(videoLayoutMode, 0);
                mediaController = new MediaController(this, videoView);
                videoView.setMediaController(mediaController);
                setFullScreen(false);
                break;
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * 屏幕方向切换后回调，竖屏时传入 true，横屏时传入 false
     *
     * @param fullScreen
     */
    protected abstract void setFullScreen(boolean fullScreen);

    /**
     * 手势识别
     *
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 双击循环切换视频比例
            if (videoLayoutMode == 3) {
                videoLayoutMode = 0;
            } else {
                videoLayoutMode++;
            }
            if (videoView != null) {
                videoView.setVideoLayout(videoLayoutMode, 0);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the down event, so the positions and distances here are totals since the
            // finger went down, not deltas since the last scroll.
            mediaController.hide();
            float downX = e1.getX();
            float downY = e1.getY();
            int upY = (int) e2.getY();
            int upX = (int) e2.getX();

            Display disp = getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();

            // Horizontal travel over 20 px makes this a seek, unless a volume or brightness drag
            // has already started. The preview shows only while the video plays, but the seek
            // still applies when the finger lifts.
            if (Math.abs(upX - downX) > 20 && !isAdjusting) {

                isSeeking = true;
                seekDistance = upX - downX;
                if (isVideoPlaying()) {
                    showSeekProgress(seekDistance);
                }
            } else {
                // 右半屏调整音量，左半屏调整亮度
                if (downX > windowWidth * (1.0 / 2) && Math.abs(downY - upY) > 3 && !isSeeking) {
                    adjustVolume((downY - upY) / windowHeight);
                } else if (downX < windowWidth / 2.0 && Math.abs(downY - upY) > 3 && !isSeeking) {
                    adjustBrightness((downY - upY) / windowHeight);
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    /**
     * 手指触碰屏幕，获得触碰事件后的一系列处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (gestureDetector == null) {
            result = super.onTouchEvent(event);
        } else {
            // A consumed event ends here; only an ACTION_UP that the detector did not consume
            // reaches resetGestureState.
            if (gestureDetector.onTouchEvent(event)) {
                result = true;
            } else {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        resetGestureState();
                        break;
                }
                result = super.onTouchEvent(event);
            }
        }

        return result;
    }

    private void resetGestureState() {
        // Back to -1 so the next drag captures fresh starting levels.
        startVolume = -1;
        startBrightness = -1f;

        // The seek is committed once, on finger up, from the total horizontal travel.
        if (isSeeking) {
            seekBy(seekDistance);
        }

        // The 800 ms delay keeps the overlays visible briefly and keeps the drag mode locked until
        // they go; noPlayText serves only to post onto the UI thread.
        noPlayText.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSeeking = false;
                isAdjusting = false;
                volumeBrightnessLayout.setVisibility(View.GONE);
                setProgressLayout.setVisibility(View.GONE);
            }
        }, 800);
    }

    /**
     * 滑动改变视频播放进度
     *
     */
    private void seekBy(float seekDistance) {
        Log.e("position ==", videoView.getCurrentPosition() + (long) seekDistance * 500 + "/" + videoView.getDuration());
        // The float is cut to whole pixels before scaling: a 37.8 px drag gives 37 × 500 = 18500
        // ms forward, and a leftward drag gives a negative step.
        videoView.seekTo(videoView.getCurrentPosition() + (long) seekDistance * 500);
    }

    private void showSeekProgress(float seekDistance) {
        long videoDuration = videoView.getDuration();
        // Uses the same step as seekBy, with the preview clamped at 0 for a backward drag past the
        // start: at 10000 ms, a −30 px drag shows 0 instead of −5000.
        long seekPosition = videoView.getCurrentPosition() + (long) seekDistance * 500 >= 0 ? videoView.getCurrentPosition() + (long) seekDistance * 500 : 0;
        progressText.setText(VideoUtils.formatTime(seekPosition) + "/" + VideoUtils.formatTime(videoDuration));
        // A rightward drag shows the forward icon; any other drag, including zero, shows the
        // backward one.
        if (seekDistance > 0 ) {
            progressBg.setImageResource(R.mipmap.btn_fast_forword);
        } else {
            progressBg.setImageResource(R.mipmap.btn_back_forword);
        }
        setProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 滑动改变声音大小
     *
     */
    private void adjustVolume(float percent) {
        isAdjusting = true;
        // The level at the start of the drag is captured only once, because percent is measured
        // from the down point; each move adds its total to that start.
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0)
                startVolume = 0;

            operationBg.setImageResource(R.mipmap.video_volumn_bg);
            volumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        // With maxVolume 15, start 5 and percent 0.25, the step is (int) 3.75 = 3, giving 8. The
        // result is then clamped to 0..maxVolume.
        int videoVolume = (int) (percent * maxVolume) + startVolume;
        if (videoVolume > maxVolume) {
            videoVolume = maxVolume;
        } else if (videoVolume < 0) {
            videoVolume = 0;
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, videoVolume, 0);
        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        // The bar fills the same share of the full bar's width in integer math: 8 of 15 on a 200
        // px bar gives 106 px.
        lp.width = (findViewById(R.id.operation_full).getLayoutParams().width * videoVolume) / maxVolume;
        operationPercent.setLayoutParams(lp);
    }

    private void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    private void resumeVideo() {
        if (videoView != null) {
            videoView.start();
        }
    }

    private boolean isVideoPlaying() {

        return videoView != null && videoView.isPlaying();
    }

    /**
     * 滑动改变亮度
     *
     */
    private void adjustBrightness(float percent) {
        isAdjusting = true;
        if (startBrightness < 0) {
            // A window that follows the system brightness reports a negative value, which the next
            // check turns into 0.5 as the starting point.
            startBrightness = getWindow().getAttributes().screenBrightness;
            if (startBrightness <= 0.00f)
                startBrightness = 0.50f;

            if (startBrightness < 0.01f)
                startBrightness = 0.01f;

            operationBg.setImageResource(R.mipmap.video_brightness_bg);
            volumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // Starting at 0.5, a 0.25 drag gives 0.75. The result is kept within 0.01..1, and 0.75 on
        // a 200 px bar fills 150 px.
        lpa.screenBrightness = startBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(lpa);

        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
        operationPercent.setLayoutParams(lp);
    }

    /**
     * 开始播放
     */
    protected abstract void startPlayback();

    /**
     * 播放进度监听
     *
     */
    static class PlayProgressHandler extends Handler {

        private WeakReference<BaseVideoActivity> activityRef;

        public PlayProgressHandler(BaseVideoActivity activity) {
            activityRef = new WeakReference<BaseVideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Stops once the activity has been collected, which ends the chain of messages.
            super.handleMessage(msg);
            BaseVideoActivity activity = activityRef.get();
            if (activity == null)
                return;

            switch (msg.what) {
                case 100:
                    // Each sample posts the next one 1000 ms later, so these fields lag the player
                    // by at most about a second.
                    activity.currentPosition = activity.videoView.getCurrentPosition();
                    activity.videoDuration = activity.videoView.getDuration();
                    this.sendEmptyMessageDelayed(100, 1000);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 开始定时记录播放进度
        progressHandler.sendEmptyMessage(100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the progress sampling re-posts itself: it ends with the screen
        progressHandler.removeMessages(100);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // pausedByBuffer is set here and cleared once BUFFERING_END resumes playback.
                if (isVideoPlaying()) {
                    pauseVideo();
                    // 此处为推断是否因为视频缓存而暂停
                    pausedByBuffer = true;
                }
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (pausedByBuffer) {
                    resumeVideo();
                    pausedByBuffer = false;
                }
                loadingLayout.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marks the end so the next play click reloads the video instead of resuming it.
        isCompleted = true;
        onVideoCompleted();
    }

    /**
     * 视频播放完毕后的一些处理
     */
    protected abstract void onVideoCompleted();

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The no-play text keeps whatever message it last had; onBufferingUpdate hides it again.
        loadingLayout.setVisibility(View.GONE);
        noPlayText.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        noPlayText.setVisibility(View.GONE);
        // the overlay covers only a video that waits for its buffer
        if (pausedByBuffer) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

}
