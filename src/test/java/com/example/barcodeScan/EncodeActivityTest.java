/*
 * Checks the invite screen: after login, the My tab's invite row must start an intent resolving to
 * EncodeActivity. That screen has to show the download address with the user's code, both as text
 * and as a QR image. The image is decoded back with ZXing, and both are compared with the same
 * string.
 */
package com.example.barcodeScan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.MainActivity;
import com.aldanor.mooc.entity.Config;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.litepal.crud.DataSupport;

public class EncodeActivityTest extends AppTestBase {

    @Test
    public void mineInviteShowsDownloadAddressWithAgentCodeAsQr() throws Throwable {
        login("13800000001");
        MainActivity main = open(MainActivity.class, new Intent());
        waitUntil(() -> DataSupport.findFirst(Config.class) != null);
        main.findViewById(R.id.my).performClick();
        // Lets the tab switch's queued main-thread work run, so the invite row exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_invite).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        // Resolves the intent through the package manager rather than reading its component, so an
        // intent that only names an action also passes.
        assertEquals(EncodeActivity.class.getName(),
                main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        EncodeActivity encode = open(EncodeActivity.class, intent);

        String expected = "http://api.service.example/down.html?A10001";
        TextView text = (TextView) encode.findViewById(AppResources.IdResources.contents_text_view);
        assertEquals(expected, text.getText().toString());
        ImageView image = (ImageView) encode.findViewById(AppResources.IdResources.image_view);
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Reads the bitmap as ARGB ints. RGBLuminanceSource turns them into grey levels and
        // HybridBinarizer thresholds them, so the decode only succeeds if the drawn image really
        // encodes the expected text.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        assertEquals(expected, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
