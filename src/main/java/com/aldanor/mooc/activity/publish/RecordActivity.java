/*
 * Records a video of up to five minutes as pause-and-resume segments, then joins them into one MP4
 * and hands it to the publish screen. Each start prepares a fresh MediaRecorder on the shared
 * Camera, which writes to a numbered temp file whose path goes into segmentPaths. Each pause stops
 * the recorder and advances the file index. A RecordHandler tick (message 400) recomputes the
 * countdown from startTime plus elapsedBase and presses finish when time runs out. Finish releases
 * recorder and camera and merges on a job queue thread; message 500 then returns to the UI thread
 * to open publish and close the screen.
 */
package com.aldanor.mooc.activity.publish;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.dialog.ConfirmDialog;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;

public class RecordActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private TextView timeText;
    private ImageView startButton, flashlightButton;
    private TextView finishView;
    private SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder recorder;
    /**
     * Five minutes in milliseconds, passed to setMaxDuration for every segment, so each segment
     * alone may use the full limit; the combined limit across segments is kept by the countdown
     * tick instead.
     */
    private final long maxDurationMs = 1000 * 60 * 5;
    private long startTime = 0;
    /**
     * Total recorded seconds across all segments, rewritten by each tick; on pause it becomes the
     * new elapsedBase.
     */
    private int elapsedSeconds;
    private boolean recording = false;
    private boolean flashOn = false;
    /**
     * Suffix of the next temp segment file; raised on each pause so later starts write
     * XLXTemp_2.mp4, XLXTemp_3.mp4 and so on instead of overwriting earlier segments.
     */
    private int fileIndex = 1;
    /**
     * File name prefixes on external storage: tempPrefix for segments, recordPrefix for the merged
     * result.
     */
    private String tempPrefix = "XLXTemp", recordPrefix = "XLXRecord";
    private String currentPath,outputPath;
    /**
     * Seconds recorded by earlier, finished segments; each tick adds the current segment's running
     * time to it.
     */
    private int elapsedBase = 0;
    /**
     * Temp segment files in recording order; the merge joins them in this order, and
     * releaseRecorder removes an entry whose stop failed.
     */
    private List<String> segmentPaths = new ArrayList<>();
    /**
     * Shared by the click handlers, the tick loop and the merge job; onDestroy sets it to null.
     */
    private @SuppressLint("HandlerLeak") Handler handler = new RecordHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initViews() {
        // Keeps the display on for the whole recording, which can run for minutes without any
        // touch.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        timeText = (TextView) findViewById(R.id.tv_time);
        startButton = (ImageView) findViewById(R.id.img_start);
        flashlightButton = (ImageView) findViewById(R.id.img_flashlight);
        finishView = (TextView) findViewById(R.id.tv_finish);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);

        // Sends taps on all three controls to onClick.
        setClickListenersByIds(new int[]{R.id.img_start, R.id.img_flashlight, R.id.tv_finish});
    }

    @Override
    protected void initData() {
        // Starts the display at the full 05:00 that the tick counts down from.
        timeText.setText(String.format("%02d:%02d", 5, 00));
    }

    @Override
    public void onBackPressed() {
        // On confirm, every segment file recorded so far is deleted before closing, so backing out
        // leaves no temp files; cancel leaves everything as it was.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, "确定退出录制吗?");
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                for (String path : segmentPaths) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseRecorder();
        releaseCamera();
        // Drops pending tick and finish messages, then clears the handler; a job finishing after
        // this point finds it null and sends nothing.
        handler.removeMessages(400);
        handler.removeMessages(500);
        handler = null;
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a closed activity
     * alive; messages that arrive after it is collected are ignored.
     */
    static class RecordHandler extends Handler{

        private WeakReference<RecordActivity> activityRef;

        public RecordHandler(RecordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordActivity activity = activityRef.get();
            if (null == activity)
                return;

            switch (msg.what) {
                case 400:
                    // Example: earlier segments gave elapsedBase 30 and the current one started 45
                    // s ago, so elapsedSeconds is 75, remainingSeconds 225, and the text reads
                    // 03:45.
                    activity.elapsedSeconds = (int) ((SystemClock.uptimeMillis() - activity.startTime) / 1000) + activity.elapsedBase;
                    int remainingSeconds = 5 * 60 - activity.elapsedSeconds;
                    int minute = remainingSeconds / 60;
                    int second = remainingSeconds % 60;
                    // At exactly 0 the text shows 00:00 and ticking goes on; only when the value
                    // drops below zero is finish pressed, which stops the ticks and starts the
                    // merge.
                    if (remainingSeconds >= 0) {
                        activity.timeText.setText(String.format("%02d:%02d", minute, second));
                        // Queues the next tick at once; pause and finish remove pending 400
                        // messages to end the loop.
                        activity.handler.sendEmptyMessage(400);
                    } else {
                        activity.finishView.performClick();
                    }
                    break;
                case 500:
                    activity.dismissLoading();

                    // outputPath is only set by mergeSegments when at least one segment exists and
                    // stays null when the merge fails: then there is nothing to publish.
                    if (activity.outputPath != null) {
                        Uri videoUri = Uri.fromFile(new File(activity.outputPath));
                        IntentNavigator.openPublish(activity, new MediaItem(MediaItem.VIDEO, videoUri));
                    }
                    activity.finish();
                    break;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceDestroyed releases the camera, so it is reopened here when the surface comes
        // back, with the preview turned 90 degrees.
        if (camera == null) {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Skips changes that arrive while no surface exists or after the camera has been released.
        if (holder.getSurface() == null) {
            return;
        }
        if (camera == null)
            return;
        try {
            // The preview is stopped before the parameters change and restarted on the same holder
            // afterwards; an error from stopping is only logged.
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Camera.Parameters params = camera.getParameters();
        List<String> supportedFocusModes = params.getSupportedFocusModes();
        // Continuous video focus is set only where the device lists it, because setParameters
        // rejects unsupported values.
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(params);
        camera.cancelAutoFocus();
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Freeing both here releases the camera while the surface is gone; surfaceCreated opens it
        // again.
        releaseRecorder();
        releaseCamera();
    }


    /**
     * The recorder is only set between prepare and stop. stop() throws if it was never started (a
     * failed prepare) or has no data yet (a pause right after the start): that segment is dropped.
     */
    private void releaseRecorder() {
        if (null != recorder) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                new File(currentPath).delete();
                segmentPaths.remove(currentPath);
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    private void releaseCamera() {
        if (null != camera) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Builds the recorder for one new segment, reusing the camera if it is open or opening it
     * here, and returns false after releasing both when prepare fails.
     */
    private boolean prepareRecorder() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        } else {
            Log.d("t", "MediaRecoder is Not Null");
        }
        if (camera == null) {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
        }
        Camera.Parameters params = camera.getParameters();
        List<String> supportedFocusModes = params.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(params);
        camera.cancelAutoFocus();
        // Preview stops and the camera is unlocked before setCamera so MediaRecorder can take it
        // over; a locked camera cannot be used for recording.
        camera.stopPreview();
        camera.unlock();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // Starts from the device's high-quality profile and overrides it to H.264 video at
        // 1,200,000 bit/s and AAC audio at 64,000 bit/s in an MP4 container, the format the merge
        // step parses.
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        profile.videoBitRate = 1200000;
        profile.videoCodec = MediaRecorder.VideoEncoder.H264;
        profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
        profile.audioBitRate = 64000;
        profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        // setProfile needs the audio and video sources to be set first, and the output file is set
        // after the format the profile applies.
        recorder.setProfile(profile);
        recorder.setMaxDuration((int) maxDurationMs);
        currentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + String.format("/%s_%d.mp4", tempPrefix, fileIndex);
        recorder.setOutputFile(currentPath);
        // The path is added before prepare; if prepare fails, the stop inside releaseRecorder
        // throws, which deletes the file and removes this entry again.
        segmentPaths.add(currentPath);
        recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseRecorder();
            releaseCamera();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            releaseRecorder();
            releaseCamera();
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // flashOn and the icon flip even when the camera is null or lacks the mode; the
            // helpers then change nothing.
            case R.id.img_flashlight:
                if (flashOn) {
                    flashOn = false;
                    turnOffFlash(camera);
                    flashlightButton.setImageResource(R.mipmap.shanguang3);
                } else {
                    flashOn = true;
                    turnOnFlash(camera);
                    flashlightButton.setImageResource(R.mipmap.shanguang2);
                }
                break;
            case R.id.img_start:

                // Pause: the index advances so the next start gets a new file, and elapsedBase
                // keeps the seconds counted so far so the countdown resumes where it stopped.
                if (recording) {
                    recording = false;
                    fileIndex++;
                    releaseRecorder();
                    handler.removeMessages(400);
                    elapsedBase = elapsedSeconds;
                    startButton.setImageResource(R.mipmap.record);
                } else {
                    // First start or resume: a failed prepare closes the screen; otherwise the
                    // clock for this segment restarts from now.
                    if (!prepareRecorder()) {
                        ToastUtil.showToast("初始化失败");
                        finish();
                        return;
                    }
                    recorder.start();
                    recording = true;
                    startButton.setImageResource(R.mipmap.record_pause);
                    startTime = SystemClock.uptimeMillis();
                    handler.sendEmptyMessage(400);
                }
                break;
            case R.id.tv_finish:
                // Ticks stop and the recorder is stopped before the merge, so the last segment's
                // file is complete when the merge reads it.
                handler.removeMessages(400);
                releaseRecorder();
                releaseCamera();

                showLoading("正在保存数据");
                // The merge runs as a queued job so that parsing and writing files stays off the
                // UI thread.
                JobQueueHelper.addJob(new Job(new Params(1000)) {
                    @Override
                    public void onAdded() {

                    }

                    @Override
                    public void onRun() throws Throwable {
                        mergeSegments();
                        // Message 500 reaches RecordHandler, which opens publish on the UI thread.
                        // It is sent on failure too, so the loading dialog always closes; once the
                        // screen is destroyed the handler is null and nothing is sent.
                        Handler target = handler;
                        if (target != null) {
                            target.sendEmptyMessage(500);
                        }
                    }

                    @Override
                    protected void onCancel() {

                    }

                    @Override
                    protected boolean shouldReRunOnThrowable(Throwable throwable) {
                        Handler target = handler;
                        if (target != null) {
                            target.sendEmptyMessage(500);
                        }
                        return false;
                    }
                });
                break;
        }
    }

    /**
     * Runs on the job queue thread. It writes a timestamp-named output file and deletes the
     * segments after a successful merge. A failed merge leaves them in place and outputPath null.
     */
    private void mergeSegments() {
        if (segmentPaths.isEmpty()) {
            return;
        }
        // The name uses the current time in milliseconds, so outputs of separate recordings get
        // different names.
        outputPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + String.format("/%s_%s.mp4", recordPrefix, new Date().getTime());
        // A single segment needs no joining and is simply moved to the output name.
        if (segmentPaths.size() == 1) {
            File file = new File(segmentPaths.get(0));
            if (file.renameTo(new File(outputPath))) {
                file.delete();
            }
            scanFile(outputPath);

        } else {
            List<Movie> movieList = new LinkedList<>();
            try {
                // All segments are parsed first; any unreadable file jumps to the catch and aborts
                // the whole merge.
                for (String path : segmentPaths) {
                    Movie movie = MovieCreator.build(path);
                    movieList.add(movie);
                }
                List<Track> videoTracks = new LinkedList<>();
                List<Track> audioTracks = new LinkedList<>();
                // Tracks are sorted by handler type, soun for audio and vide for video; tracks of
                // any other type are left out.
                for (Movie movie : movieList) {
                    for (Track track : movie.getTracks()) {
                        if (track.getHandler().equals("soun")) {
                            audioTracks.add(track);
                        }
                        if (track.getHandler().equals("vide")) {
                            videoTracks.add(track);
                        }
                    }
                }
                // Each kind is appended in segment order into one track. Example: three segments,
                // each with one audio and one video track, give a movie with two tracks, audio
                // first, each covering all three segments.
                Movie all = new Movie();
                if (!audioTracks.isEmpty()) {
                    all.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                }
                if (!videoTracks.isEmpty()) {
                    all.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                }

                Container out = new DefaultMp4Builder().build(all);

                try (FileChannel fc = new RandomAccessFile(outputPath,
                        "rw").getChannel()) {
                    out.writeContainer(fc);
                }

                movieList.clear();
                scanFile(outputPath);
                // Segments are deleted only after the output has been written and passed to the
                // scanner.
                for (String path : segmentPaths) {
                    File file = new File(path);
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // no partial file is handed on: the segments stay
                new File(outputPath).delete();
                outputPath = null;
            }
        }
    }

    /**
     * Asks the media scanner to index the file so that apps listing media can see the new video;
     * the callback only logs the path and URI.
     */
    private void scanFile(String filePath) {
        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[]{filePath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * 开启闪光灯
     */
    private void turnOnFlash(Camera mCamera) {

        if (null == mCamera) {
            return;
        }

        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (null == parameters) {
                return;
            }

            // A null list means the camera has no flash, so there is nothing to switch.
            List<String> flashModes = parameters.getSupportedFlashModes();
            // Check if camera flash exists
            if (null == flashModes) {
                return;
            }

            String flashMode = parameters.getFlashMode();
            // Torch mode is set only when it is not already active and the device lists it.
            if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                // Turn on the flash
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(parameters);

                } else {
                    Log.e("MOOC", "FLASH_MODE_OFF not supported");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭闪光灯
     */
    private void turnOffFlash(Camera mCamera) {

        if (null == mCamera) {
            return;
        }

        try {
            Camera.Parameters parameters = mCamera.getParameters();

            if (null == parameters) {
                return;
            }

            List<String> flashModes = parameters.getSupportedFlashModes();

            // Check if camera flash exists
            if (null == flashModes) {
                return;
            }

            String flashMode = parameters.getFlashMode();

            // Same checks as turnOnFlash, switching to off mode instead.
            if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                // Turn off the flash
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(parameters);

                } else {
                    Log.e("MOOC", "FLASH_MODE_OFF not supported");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
