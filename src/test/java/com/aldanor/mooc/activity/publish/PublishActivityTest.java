/*
 * Drives the publish screen through Robolectric as a signed-in user. Each test writes a small file
 * into the device's Movies folder, registers its size, length and one frame with the shadow
 * metadata retriever, and opens the screen the way the app's navigator does. Publishing tests fill
 * the title, description and price grid, press the sub-title action, and then check the progress
 * dialog, whether the screen finishes, and what the test server stored. The draft tests press back
 * to store drafts in the LitePal table, then check that publishing a draft removes its row and
 * offers the remaining drafts.
 */
package com.aldanor.mooc.activity.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.my.DraftActivity;
import com.aldanor.mooc.activity.my.MineWorksActivity;
import com.aldanor.mooc.dialog.ConfirmDialog;
import com.aldanor.mooc.dialog.UploadProgressDialog;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.entity.Draft;
import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import vn.tungdx.mediapicker.MediaItem;

public class PublishActivityTest extends AppTestBase {

    /**
     * Runs before each test, so every publish goes out under this account, the same one
     * PublishTabTest uses for its certified user.
     */
    @Before
    public void certifiedUser() throws Throwable {
        login("13800000001");
    }

    @Test
    public void publishedVideoShowsInMyWorks() throws Exception {
        File video = video("lesson.mp4");
        PublishActivity publish = openPublish(video, "", "");
        // the cover is the frame the device takes from the video (the default cover is 160x90)
        ImageView cover = (ImageView) publish.findViewById(R.id.img_intro);
        // The frame registered in video() is 64x48, so a bitmap 48 high shows the extracted frame
        // has replaced the 160x90 default; the height alone tells the two apart.
        waitUntil(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight() == 48);

        ((EditText) publish.findViewById(R.id.edit_title)).setText("三分钟学剪辑");
        ((EditText) publish.findViewById(R.id.edit_desc)).setText("从零开始");
        ((GridView) publish.findViewById(R.id.grid_view)).getChildAt(2).performClick();
        // The third grid cell was tapped, which sets a price the server later stores as 2; this
        // action then starts the upload, shows UploadProgressDialog and finishes the screen once
        // the upload is done.
        publish.findViewById(R.id.tv_action_sub_title).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UploadProgressDialog);
        waitUntil(publish::isFinishing);

        // A fresh MineWorksActivity reads the account's works back, and the new course must come
        // first in its list before its stored record is fetched by id.
        MineWorksActivity mine = open(MineWorksActivity.class, new Intent());
        ListAdapter list = ((ListView) mine.findViewById(R.id.autoload_listview)).getAdapter();
        waitUntil(() -> list.getCount() > 0 && list.getItem(0) instanceof Course);
        Course course = (Course) list.getItem(0);
        assertEquals("三分钟学剪辑", course.getWorksName());
        JsonObject work = server.work(course.getWorksID());
        assertEquals(2, work.get("Price").getAsInt());
        assertEquals("从零开始", work.get("Memo").getAsString());
        // The server keeps a SHA-1 of the uploaded bytes, and hex() renders the local digest as 40
        // lower-case digits so the two compare digit for digit.
        assertEquals(hex("SHA-1", Files.readAllBytes(video.toPath())), work.get("HashCode").getAsString());
        // VideoID names the stored file on the test server, so a leading slash gives the path
        // whose bytes must equal the local file exactly.
        assertArrayEquals(Files.readAllBytes(video.toPath()), server.file("/" + work.get("VideoID").getAsString()));
        // Only the path of the cover URL is used, since the server's files are looked up by path;
        // a non-empty body shows a cover was uploaded.
        assertTrue(server.file(Uri.parse(work.get("ImageUrl").getAsString()).getPath()).length > 0);
    }

    @Test
    public void videoWithoutFrameHasNoCoverAndIsNotPublished() throws Exception {
        File video = video("unreadable.mp4");
        // Clears the metadata and frame that video() just registered, so the retriever has nothing
        // for this file and the screen gets no cover.
        ShadowMediaMetadataRetriever.reset();
        PublishActivity publish = openPublish(video, "", "");
        ((EditText) publish.findViewById(R.id.edit_title)).setText("三分钟学剪辑");
        ((GridView) publish.findViewById(R.id.grid_view)).getChildAt(0).performClick();
        publish.findViewById(R.id.tv_action_sub_title).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UploadProgressDialog);
        // The dialog is kept so the test can wait for it to close; the upload ends without a
        // cover, and the screen stays open instead of finishing.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void titleAndPriceAreRequired() throws Exception {
        PublishActivity publish = openPublish(video("lesson.mp4"), "", "");
        // With both fields empty the title is checked first; once the title is set, the same press
        // stops at the price, because no grid cell was tapped.
        publish.findViewById(R.id.tv_action_sub_title).performClick();
        assertEquals("请输入作品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.edit_title)).setText("三分钟学剪辑");
        publish.findViewById(R.id.tv_action_sub_title).performClick();
        assertEquals("请设置作品价格", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeepsVideoAsDraftOnce() throws Exception {
        File video = video("lesson.mp4");
        PublishActivity publish = openPublish(video, "", "");
        ((EditText) publish.findViewById(R.id.edit_title)).setText("草稿一");
        // Back saves the video as a draft with its current title, shows a toast and finishes; the
        // saved path is the absolute path given to openPublish.
        publish.findViewById(R.id.btn_back).performClick();
        assertTrue(publish.isFinishing());
        assertEquals("已存入草稿箱", ShadowToast.getTextOfLatestToast());
        List<Draft> drafts = DataSupport.findAll(Draft.class);
        assertEquals(1, drafts.size());
        assertEquals(video.getAbsolutePath(), drafts.get(0).getPath());
        assertEquals("草稿一", drafts.get(0).getTitle());

        // Reopened with the draft's title, as the drafts screen opens it: back now adds neither a
        // toast nor a row, so one toast has been shown in all and the table still holds one draft.
        PublishActivity again = openPublish(video, "草稿一", "");
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, DataSupport.findAll(Draft.class).size());
    }

    @Test
    public void publishedDraftIsRemovedAndOtherDraftsOffered() throws Exception {
        File first = video("first.mp4");
        // Back with no title still stores a draft, so these two calls leave one row per video.
        openPublish(first, "", "").onBackPressed();
        openPublish(video("second.mp4"), "", "").onBackPressed();
        assertEquals(2, DataSupport.findAll(Draft.class).size());

        PublishActivity publish = openPublish(first, "草稿一", "");
        ((GridView) publish.findViewById(R.id.grid_view)).getChildAt(0).performClick();
        publish.findViewById(R.id.tv_action_sub_title).performClick();
        // Publishing the first draft ends in a confirm that offers the drafts left; by then the
        // published draft's row is already deleted and only the second video's remains.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("草稿箱还有未发布的作品,是否继续发布?",
                ((TextView) offer.findViewById(R.id.tv_msg)).getText().toString());
        List<Draft> left = DataSupport.findAll(Draft.class);
        assertEquals(1, left.size());
        assertNotEquals(first.getAbsolutePath(), left.get(0).getPath());
        // Accepting the offer finishes the publish screen and starts DraftActivity as the next
        // activity.
        offer.findViewById(R.id.btn_ok).performClick();
        assertTrue(publish.isFinishing());
        assertEquals(DraftActivity.class.getName(),
                shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
    }

    // A video on the device: its bytes, and the size, length and middle frame the device's retriever reads from it
    private static File video(String name) throws Exception {
        // mkdirs creates the Movies folder if it is absent, so the write below has a parent
        // directory.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File video = new File(dir, name);
        // The bytes differ per name, so each file has its own SHA-1 and the upload test can check
        // content.
        Files.write(video.toPath(), ("video " + name).getBytes(StandardCharsets.UTF_8));
        String path = video.getAbsolutePath();
        // The shadow retriever answers by data source, so the entries are keyed by the same
        // absolute path that the Uri in openPublish is built from.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The time is in microseconds: 1,000,000 is one second, the middle of the 2000 ms duration
        // above, so a request for the midpoint frame gets this 64x48 bitmap.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return video;
    }

    // The publish screen as the picker, the recorder and the drafts open it
    private PublishActivity openPublish(File video, String title, String desc) {
        // A plain Activity does the launching, so the intent IntentNavigator builds from it can be
        // taken back and opened by openNext.
        Activity from = open(Activity.class, new Intent());
        IntentNavigator.openPublish(from, new MediaItem(MediaItem.VIDEO, Uri.fromFile(video)), title, desc);
        return openNext(from, PublishActivity.class);
    }

    private static String hex(String algorithm, byte[] data) throws Exception {
        // BigInteger with signum 1 reads the digest as positive, and %040x pads to 40 digits, the
        // 20 bytes of SHA-1, so a digest starting 0x00 0x1f keeps its leading zeros as "001f…".
        return String.format("%040x", new BigInteger(1, MessageDigest.getInstance(algorithm).digest(data)));
    }
}
