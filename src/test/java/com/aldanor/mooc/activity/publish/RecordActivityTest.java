/*
 * Tests the recording screen against a shadow back camera. Each segment is started and paused
 * through the start button, and the countdown is ticked by moving the shadow clock. A small real
 * MP4 is written to the recorder's output path for each segment. Finishing merges the segments
 * with mp4parser, hands one file to PublishActivity in the video extra and deletes the segment
 * files; a single segment is passed on byte for byte. Other tests cover finishing with nothing
 * recorded, a merge that fails on a broken segment, and back, which asks before discarding.
 */
package com.aldanor.mooc.activity.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import vn.tungdx.mediapicker.MediaItem;

public class RecordActivityTest extends AppTestBase {

    // The device: a back camera whose high-quality profile the recorder takes
    @Before
    public void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                300, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                2000000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
    }

    @Test
    public void segmentsAreMergedAndHandedToPublish() throws Exception {
        RecordActivity record = open(RecordActivity.class, new Intent());
        TextView time = (TextView) record.findViewById(R.id.tv_time);
        // The countdown starts at 05:00, which is 300 seconds.
        assertEquals("05:00", time.getText().toString());

        ImageView flash = (ImageView) record.findViewById(R.id.img_flashlight);
        // Each tap moves the flash icon on: the first shows shanguang2 and the second shanguang3.
        flash.performClick();
        assertEquals(R.mipmap.shanguang2, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.mipmap.shanguang3, shadowOf(flash.getDrawable()).getCreatedFromResId());

        // 65 seconds leave 300 − 65 = 235 seconds, shown as 03:55; the next 10 leave 225, shown as
        // 03:45, so the countdown carries over between segments.
        String first = recordSegment(record, 65, 3);
        assertEquals("03:55", time.getText().toString());
        String second = recordSegment(record, 10, 2);
        assertEquals("03:45", time.getText().toString());
        // Each start opens a new output file, so the two segments have different paths.
        assertNotEquals(first, second);

        record.findViewById(R.id.tv_finish).performClick();
        waitUntil(record::isFinishing);
        Intent publish = shadowOf(record).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        MediaItem video = publish.getParcelableExtra("video");
        // The merged file is parsed back: its first track is video and holds 3 + 2 = 5 samples,
        // one per frame written.
        Track merged = MovieCreator.build(video.getPathOrigin(record)).getTracks().get(0);
        assertEquals("vide", merged.getHandler());
        assertEquals(5, merged.getSamples().size());
        // Both segment files are gone once the merge has been handed on.
        assertFalse(new File(first).exists());
        assertFalse(new File(second).exists());
    }

    @Test
    public void singleSegmentIsHandedOnAsRecorded() throws Exception {
        RecordActivity record = open(RecordActivity.class, new Intent());
        String segment = recordSegment(record, 5, 3);
        // The bytes are read before finish, since finishing deletes the segment file.
        byte[] recorded = Files.readAllBytes(new File(segment).toPath());

        record.findViewById(R.id.tv_finish).performClick();
        waitUntil(record::isFinishing);
        MediaItem video = shadowOf(record).getNextStartedActivity().getParcelableExtra("video");
        // The handed-on file has exactly the segment's bytes at another path, because the segment
        // file is gone afterwards while this one is still readable.
        assertArrayEquals(recorded, Files.readAllBytes(new File(video.getPathOrigin(record)).toPath()));
        assertFalse(new File(segment).exists());
    }

    @Test
    public void finishWithNothingMergedOpensNoPublish() throws Exception {
        // nothing recorded yet
        RecordActivity empty = open(RecordActivity.class, new Intent());
        // With no segment recorded, finish still closes the screen but starts nothing.
        empty.findViewById(R.id.tv_finish).performClick();
        waitUntil(empty::isFinishing);
        assertNull(shadowOf(empty).getNextStartedActivity());

        // the second segment holds no MP4: the merge fails and its segments stay
        RecordActivity record = open(RecordActivity.class, new Intent());
        String first = recordSegment(record, 5, 2);
        String second = recordSegment(record, 5, 2);
        // Three bytes of text replace the second segment so it cannot be parsed; the screen closes
        // without starting publish, and the first segment is not deleted.
        Files.write(new File(second).toPath(), "abc".getBytes());
        record.findViewById(R.id.tv_finish).performClick();
        waitUntil(record::isFinishing);
        assertNull(shadowOf(record).getNextStartedActivity());
        assertTrue(new File(first).exists());
    }

    @Test
    public void backAsksThenDeletesSegments() throws Exception {
        RecordActivity record = open(RecordActivity.class, new Intent());
        String segment = recordSegment(record, 5, 2);

        // Back only opens the exit confirm, and the segment stays until OK is pressed.
        record.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出录制吗?", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        assertTrue(new File(segment).exists());
        // OK finishes the screen and deletes the recorded segment.
        confirm.findViewById(R.id.btn_ok).performClick();
        assertTrue(record.isFinishing());
        assertFalse(new File(segment).exists());
    }

    // Start, let the countdown tick after the given seconds, pause: the recorder's file holds a real segment
    private static String recordSegment(RecordActivity record, int seconds, int frames) throws Exception {
        ImageView start = (ImageView) record.findViewById(R.id.img_start);
        // The first tap starts recording and swaps the icon to record_pause.
        start.performClick();
        assertEquals(R.mipmap.record_pause, shadowOf(start.getDrawable()).getCreatedFromResId());
        // The recorder is read from the activity's private field by reflection, and its shadow
        // gives the output path that was set on it.
        MediaRecorder recorder = ReflectionHelpers.getField(record, "recorder");
        String path = shadowOf(recorder).getOutputPath();
        // The segment is written while recording, so the file holds valid MP4 content by the time
        // finish merges it.
        writeSegment(path, frames);
        // the ticker re-posts itself at once, so idling never ends: run single tasks until it has ticked
        TextView time = (TextView) record.findViewById(R.id.tv_time);
        String before = time.getText().toString();
        // Moving the clock by the segment's length lets the next tick see that much time pass.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        // runOneTask runs a single posted task; the loop stops as soon as the time text changes,
        // and after at most 10 tasks, so a ticker that never updates cannot hang the test.
        for (int i = 0; i < 10 && before.equals(time.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The second tap pauses recording and sets the icon back to record.
        start.performClick();
        assertEquals(R.mipmap.record, shadowOf(start.getDrawable()).getCreatedFromResId());
        return path;
    }

    // A small real MP4: one video track of the given number of frames
    private static void writeSegment(String path, int frames) throws Exception {
        final SampleDescriptionBox description = new SampleDescriptionBox();
        // The sample description box holds this single visual sample entry, which describes the
        // track as 64x48.
        VisualSampleEntry avc1 = new VisualSampleEntry(VisualSampleEntry.TYPE3);
        avc1.setWidth(64);
        avc1.setHeight(48);
        description.addBox(avc1);
        final TrackMetaData meta = new TrackMetaData();
        // A timescale of 30 with every duration set to 1 makes each frame 1/30 s, so 3 frames last
        // 0.1 s.
        meta.setTimescale(30);
        final List<Sample> samples = new ArrayList<>();
        final long[] durations = new long[frames];
        for (int i = 0; i < frames; i++) {
            // Each sample is five bytes ending in its index, so the frames of a segment differ
            // from one another.
            samples.add(new SampleImpl(ByteBuffer.wrap(new byte[]{0, 0, 0, 1, (byte) i})));
            durations[i] = 1;
        }
        Movie movie = new Movie();
        // The anonymous track returns the fixed description, durations, metadata and samples built
        // above; its handler "vide" is what the merge test reads back, and close has nothing to
        // release.
        movie.addTrack(new AbstractTrack("segment") {
            public SampleDescriptionBox getSampleDescriptionBox() {
                return description;
            }

            public long[] getSampleDurations() {
                return durations;
            }

            public TrackMetaData getTrackMetaData() {
                return meta;
            }

            public String getHandler() {
                return "vide";
            }

            public List<Sample> getSamples() {
                return samples;
            }

            public void close() {
            }
        });
        FileOutputStream out = new FileOutputStream(path);
        // DefaultMp4Builder lays the movie out as an MP4 container and writes it through the
        // stream's channel, and the stream is closed right after so the file is complete before
        // the test goes on.
        new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        out.close();
    }
}
