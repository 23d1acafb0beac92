/*
 * Drives the profile editor. Each text field opens the shared edit screen, whose result is handed
 * back to the editor by hand; the label then updates and the server's stored user record is
 * checked. The avatar test writes a picture where the media picker lists it, picks it, then
 * compares the displayed pixel colours and the uploaded bytes.
 */
package com.aldanor.mooc.activity.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * Native graphics decode real pixels, which colour() needs in order to tell the stored avatar from
 * the picked one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModifyInfoActivityTest extends AppTestBase {

    /** Opens the edit page from the given row, types the text, submits and hands the result back. */
    private EditActivity edit(ModifyInfoActivity info, int row, String text) {
        info.findViewById(row).performClick();
        // Peeked so the same intent can be passed to receiveResult after the edit screen finishes.
        Intent request = shadowOf(info).peekNextStartedActivity();
        EditActivity edit = openNext(info, EditActivity.class);
        ((EditText) edit.findViewById(R.id.et_content)).setText(text);
        edit.findViewById(R.id.tv_action_submit).performClick();
        // Passes on whatever code and data the edit screen set, so the editor alone decides
        // whether anything changed.
        shadowOf(info).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Returns the edit screen so a caller can inspect how its input is set up.
        return edit;
    }

    @Test
    public void nicknameCheckedOnEditPageAndSaved() throws Throwable {
        login("13800000003");
        ModifyInfoActivity info = open(ModifyInfoActivity.class, new Intent());
        TextView nickname = (TextView) info.findViewById(R.id.tv_nickname);
        assertEquals("张小凡", nickname.getText().toString());
        assertEquals("13800000003", ((TextView) info.findViewById(R.id.tv_mobile)).getText().toString());

        info.findViewById(R.id.rl_nickname).performClick();
        Intent request = shadowOf(info).peekNextStartedActivity();
        EditActivity edit = openNext(info, EditActivity.class);
        EditText input = (EditText) edit.findViewById(R.id.et_content);
        // The edit page opens prefilled with the current value.
        assertEquals("张小凡", input.getText().toString());
        // unchanged: the page stays
        edit.findViewById(R.id.tv_action_submit).performClick();
        // Submitting the unchanged value leaves the page open and sends nothing back.
        assertFalse(edit.isFinishing());
        input.setText("   ");
        edit.findViewById(R.id.tv_action_submit).performClick();
        // Spaces alone count as empty, so they are refused with a toast and the page stays open.
        assertEquals("修改内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // at most 10 characters
        input.setText("一二三四五六七八九十百千");
        // A length limit keeps only the first ten of the twelve characters as soon as they are
        // set.
        assertEquals("一二三四五六七八九十", input.getText().toString());

        input.setText("小凡同学");
        edit.findViewById(R.id.tv_action_submit).performClick();
        assertTrue(edit.isFinishing());
        // The editor saves only once the result reaches it, and then both the label and the server
        // record change.
        shadowOf(info).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil(() -> "小凡同学".equals(nickname.getText().toString()));
        assertEquals("小凡同学", server.user(10003).get("Nickname").getAsString());
    }

    @Test
    public void titleAndIntroSaved() throws Throwable {
        login("13800000003");
        ModifyInfoActivity info = open(ModifyInfoActivity.class, new Intent());
        TextView job = (TextView) info.findViewById(R.id.tv_job);
        TextView desc = (TextView) info.findViewById(R.id.tv_desc);

        // The title goes the same way: edited, returned, then stored on the server as Title.
        edit(info, R.id.rl_job, "美甲学员");
        waitUntil(() -> "美甲学员".equals(job.getText().toString()));
        assertEquals("美甲学员", server.user(10003).get("Title").getAsString());

        EditActivity intro = edit(info, R.id.rl_desc, "喜欢美甲\n每天练习");
        // a text keyboard, of several lines
        int type = ((EditText) intro.findViewById(R.id.et_content)).getInputType();
        // Masking off the flags compares the input class alone.
        assertEquals(InputType.TYPE_CLASS_TEXT, type & InputType.TYPE_MASK_CLASS);
        assertTrue((type & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);
        waitUntil(() -> "喜欢美甲\n每天练习".equals(desc.getText().toString()));
        assertEquals("喜欢美甲\n每天练习", server.user(10003).get("Memo").getAsString());
    }

    @Test
    public void pickedAvatarUploadedAndShown() throws Throwable {
        // The picture comes from the server's own file store, so the upload can later be compared
        // with it byte for byte.
        byte[] picture = server.file("/img/head10001.png");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The public pictures folder is created first, because writing me.png fails without it;
        // the picker lists the picture from there.
        pictures.mkdirs();
        Files.write(new File(pictures, "me.png").toPath(), picture);
        login("13800000003");
        ModifyInfoActivity info = open(ModifyInfoActivity.class, new Intent());
        // The stored avatar is #5fa65f, but in 5-6-5 form the 5-bit red and blue lose their low
        // bits, so 0x5f reads back as 0x5a, while the 6-bit green keeps 0xa6.
        ImageView avatar = (ImageView) info.findViewById(R.id.img_header);
        // the stored avatar first (green #5fa65f, loaded as RGB 565)
        waitUntil(() -> colour(avatar) == 0xff5aa65a);

        info.findViewById(R.id.rl_header).performClick();
        Intent request = shadowOf(info).peekNextStartedActivity();
        MediaPickerActivity picker = openNext(info, MediaPickerActivity.class);
        // The picker's layout root is taken to be its list, and item 0 is expected to be me.png.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        // The picker's result goes back to the editor, which then uploads the picture.
        shadowOf(info).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the picked picture (blue #3f7fbf) once uploaded
        waitUntil(() -> colour(avatar) == 0xff3f7fbf);
        // The stored address is the service's base followed by a path. Cutting off the base gives
        // the path the server file lookup takes, and the bytes found there must equal the picked
        // picture.
        String url = server.user(10003).get("HeadImageUrl").getAsString();
        assertArrayEquals(picture, server.file(url.substring("http://api.service.example".length())));
    }

    /**
     * Samples one pixel at (10, 10). Anything other than a bitmap, such as a placeholder shown
     * before loading, reads 0, so the polling keeps waiting.
     */
    private static int colour(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(10, 10) : 0;
    }
}
