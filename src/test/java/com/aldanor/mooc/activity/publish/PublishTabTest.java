/*
 * Checks what the main screen's publish tab does for three kinds of user. A signed-out user is
 * sent to login, and a signed-in user who gets the verify prompt goes to verification on confirm.
 * A certified user gets a popup with an upload option and a record option. The upload path runs
 * through the real media picker, and its result is fed back into MainActivity, which must start
 * PublishActivity with the picked video; assertStarted reads each started intent in order.
 */
package com.aldanor.mooc.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.activity.LoginActivity;
import com.aldanor.mooc.activity.MainActivity;
import com.aldanor.mooc.activity.my.VerifiedActivity;
import com.aldanor.mooc.entity.Config;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class PublishTabTest extends AppTestBase {

    @Test
    public void publishTabAsksForLoginThenVerification() throws Throwable {
        // Clearing the stored user makes the tab treat the app as signed out.
        UserManager.getInstance().clearUser();
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.publish).performClick();
        assertStarted(main, LoginActivity.class);

        login("13800000002");
        main.findViewById(R.id.publish).performClick();
        // This account gets the verify confirm instead of the popup, and its OK button starts
        // VerifiedActivity.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.verify_tips),
                ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        assertStarted(main, VerifiedActivity.class);
    }

    @Test
    public void certifiedUserUploadsPickedVideoOrRecords() throws Throwable {
        login("13800000001");
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File video = new File(movies, "lesson.mp4");
        // An empty file is enough for the picker to list a video in Movies, and its absolute path
        // is what the picked item must report.
        new FileOutputStream(video).close();
        MainActivity main = open(MainActivity.class, new Intent());
        // A Config row appears once MainActivity has opened; saving maxTime 600 over it means the
        // popup reads the new limit, and 600 seconds shows as 10 minutes.
        waitUntil(() -> DataSupport.findFirst(Config.class) != null);
        Config config = DataSupport.findFirst(Config.class);
        config.setMaxTime(600);
        config.save();

        main.findViewById(R.id.publish).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("最长不超过10分钟",
                ((TextView) popup.getContentView().findViewById(R.id.tv_remind)).getText().toString());
        // The upload option closes the popup and starts the picker, whose intent is taken next.
        popup.getContentView().findViewById(R.id.tv_upload).performClick();
        assertFalse(popup.isShowing());

        // the picker lists the device's videos; the user taps the one there
        Intent pick = shadowOf(main).getNextStartedActivity();
        MediaPickerActivity picker = open(MediaPickerActivity.class, pick);
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The picker's result code and intent are fed back to main as the answer to that request,
        // which makes main start PublishActivity with the item in the video extra.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        MediaItem chosen = assertStarted(main, PublishActivity.class).getParcelableExtra("video");
        assertEquals(video.getAbsolutePath(), chosen.getPathOrigin(main));

        // The tab is pressed again and the same popup object is reused, so its record option is
        // clicked without fetching it anew.
        main.findViewById(R.id.publish).performClick();
        popup.getContentView().findViewById(R.id.ll_record).performClick();
        assertStarted(main, RecordActivity.class);
    }

    private static Intent assertStarted(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check the
        // started activities in order; the intent is returned so its extras can be read.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
