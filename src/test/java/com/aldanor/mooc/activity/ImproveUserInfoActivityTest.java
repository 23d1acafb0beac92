/*
 * Tests the profile screen shown for an unregistered mobile: avatar picking through the media
 * picker, the invite code filled from the scanner, and the local checks that stop registration.
 * Activity results are fed back by hand with receiveResult, using the intent the screen started
 * the other activity with.
 */
package com.aldanor.mooc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.example.barcodeScan.CaptureActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class ImproveUserInfoActivityTest extends AppTestBase {

    private ImproveUserInfoActivity openForNewMobile() {
        Intent intent = new Intent();
        // LoginActivityTest treats this same number as a new user.
        intent.putExtra("mobile", "13800000009");
        return open(ImproveUserInfoActivity.class, intent);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // decodes the picked file as a device does
    public void avatarIsPickedFromTheGallery() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Puts the head image from the server fixtures into public Pictures so the picker lists
        // it.
        Files.write(new File(dir, "me.png").toPath(), server.file("/img/head10002.png"));
        ImproveUserInfoActivity improve = openForNewMobile();
        ImageView avatar = (ImageView) improve.findViewById(R.id.img_header);

        avatar.performClick();
        // peek leaves the intent queued for openNext, and the same intent is reused as the request
        // in receiveResult.
        Intent pick = shadowOf(improve).peekNextStartedActivity();
        MediaPickerActivity picker = openNext(improve, MediaPickerActivity.class);
        // The picker's media list is the first child of its content view.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Hands the picker's result code and data back to the screen as the answer to its request.
        shadowOf(improve).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(96, avatar.getDrawable().getIntrinsicWidth());    // the picked 96 px picture
    }

    @Test
    public void scannedInviteCodeIsFilledIn() {
        ImproveUserInfoActivity improve = openForNewMobile();
        improve.findViewById(R.id.img_barcode_scan).performClick();
        // Unlike peek, getNextStartedActivity removes the intent from the queue.
        Intent scan = shadowOf(improve).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        Intent result = new Intent();
        result.putExtra("result", "A10001");    // as the scanner returns what it read
        shadowOf(improve).receiveResult(scan, Activity.RESULT_OK, result);
        assertEquals("A10001", ((EditText) improve.findViewById(R.id.edit_invite)).getText().toString());
    }

    @Test
    public void registerStopsAtTheNicknameAndGenderChecks() {
        ImproveUserInfoActivity improve = openForNewMobile();
        // no nickname: its message, nothing sent
        improve.findViewById(R.id.btn_register).performClick();
        // One toast so far: the nickname message, and nothing else ran.
        assertEquals(1, ShadowToast.shownToastCount());

        ((EditText) improve.findViewById(R.id.edit_nickname)).setText("小凡");
        improve.findViewById(R.id.ll_male).performClick();
        assertTrue(improve.findViewById(R.id.tv_male).isSelected());
        // Picking one gender deselects the other.
        improve.findViewById(R.id.ll_female).performClick();
        assertTrue(improve.findViewById(R.id.img_female).isSelected());
        assertFalse(improve.findViewById(R.id.img_male).isSelected());

        // the chosen gender's value is a hidden (blank) string, so the gender check stops here too
        improve.findViewById(R.id.btn_register).performClick();
        // Runs posted work so that any further toast or dialog appears before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(improve.isFinishing());
        // The server holds no user 10004 afterward.
        assertNull(server.user(10004));
    }
}
