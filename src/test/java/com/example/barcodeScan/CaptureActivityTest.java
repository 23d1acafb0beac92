/*
 * Drives the barcode scanner end to end under Robolectric. A page's scan icon starts
 * CaptureActivity, and scan() creates the preview surface by hand. It then feeds the camera one
 * NV21 frame carrying a generated QR code, waits for the scanner to finish and passes its result
 * intent back to the page, whose text field each test then checks. frame() builds that frame so
 * the decoder finds the QR code centred in the preview.
 */
package com.example.barcodeScan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.EditText;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.ImproveUserInfoActivity;
import com.aldanor.mooc.activity.my.EditActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

public class CaptureActivityTest extends AppTestBase {

    @Test
    public void scannedCodeFillsInviteOfNewUser() throws Exception {
        ImproveUserInfoActivity improve = open(ImproveUserInfoActivity.class,
                new Intent().putExtra("mobile", "13800000009"));
        improve.findViewById(R.id.img_barcode_scan).performClick();

        // scan() returns the scanner's "result" extra, and the page must copy that same text
        // unchanged into the invite field.
        assertEquals("ABC123", scan(improve, "ABC123"));
        assertEquals("ABC123", ((EditText) improve.findViewById(R.id.edit_invite)).getText().toString());
    }

    @Test
    public void invitePageKeepsCodeAfterQuestionMark() throws Exception {
        EditActivity edit = open(EditActivity.class, new Intent().putExtra("pageType", "invite"));
        edit.findViewById(R.id.img_barcode_scan).performClick();

        // A scanned download address such as ".../down.html?A10001" leaves only "A10001" in the
        // field, the text after the question mark.
        scan(edit, "http://api.service.example/down.html?A10001");
        assertEquals("A10001", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
    }

    // The scanner the page opened sees a preview frame holding the QR of text; its result goes back to the page
    private String scan(Activity page, String text) throws Exception {
        // Takes the intent the click started, which is also the request that receiveResult later
        // answers, and checks that it targets the scanner.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        CaptureActivity capture = open(CaptureActivity.class, intent);
        // ShadowSurfaceView never creates the surface: do it as the device would
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(
                capture.findViewById(AppResources.IdResources.preview_view))).getFakeSurfaceHolder();
        // Calls each callback the scanner registered on the holder, as the device would once the
        // surface exists.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs the work queued on the main looper before the camera field is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The preview size is read from the scanner's own camera so the frame has exactly the byte
        // length and layout the callback expects.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        waitUntil(capture::isFinishing);

        Intent result = shadowOf(capture).getResultIntent();
        // Hands the result to the page as the system would, using the intent that started the
        // scanner and the scanner's result code.
        shadowOf(page).receiveResult(intent, shadowOf(capture).getResultCode(), result);
        return result.getStringExtra("result");
    }

    // An NV21 preview frame: the QR code in the luminance plane, grey chroma
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is 240 by 240 pixels. If the preview is smaller, left or top goes negative and
        // the loop draws only the part that falls inside the frame.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // NV21 holds one luminance byte per pixel, then half as many interleaved chroma bytes. For
        // 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the frame has no colour. The luminance plane is overwritten
        // below.
        Arrays.fill(nv21, (byte) 128);
        int left = (width - qr.getWidth()) / 2;
        int top = (height - qr.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + qr.getWidth() && y >= top && y < top + qr.getHeight()
                        && qr.get(x - left, y - top);
                // Dark modules get luminance 0 and everything else 255, so the area around the
                // code is white and gives the decoder a quiet zone.
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }
}
