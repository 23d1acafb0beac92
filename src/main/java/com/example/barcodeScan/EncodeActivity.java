/*
 * Renders the ENCODE_DATA text from the starting intent as a barcode, in the format the intent
 * names, scaled to seven-eighths of the screen's shorter side. A logo resource is painted over the
 * centre, and the image is shown with the text under it. If encoding fails, the activity finishes
 * without showing anything.
 */
package com.example.barcodeScan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成：响应 com.google.zxing.client.android.ENCODE，中间画上 logo
 */
public class EncodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.activity_encode);
        String data = getIntent().getStringExtra("ENCODE_DATA");
        // The format extra must be the exact name of a BarcodeFormat constant; valueOf throws for
        // null or any other string.
        BarcodeFormat format = BarcodeFormat.valueOf(getIntent().getStringExtra("ENCODE_FORMAT"));
        // With no logo_res_id extra the id is 0.
        int logoResId = getIntent().getIntExtra("logo_res_id", 0);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a 1080×1920 screen gives 1080 * 7 / 8 = 945 pixels per side.
        int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 8;
        Bitmap bitmap;
        try {
            bitmap = encode(data, format, size);
        } catch (WriterException e) {
            finish();
            return;
        }
        // logo 约占宽度的 1/5，H 级纠错下仍可识别
        Bitmap logo = BitmapFactory.decodeResource(getResources(), logoResId);
        // The logo is a fifth of the bitmap's width, centred: at 945 wide it is 189 square, with
        // left = (945 - 189) / 2 = 378.
        int logoSize = bitmap.getWidth() / 5;
        int left = (bitmap.getWidth() - logoSize) / 2;
        int top = (bitmap.getHeight() - logoSize) / 2;
        // A null source rectangle draws the whole logo, scaled into the target square.
        new Canvas(bitmap).drawBitmap(logo, null,
                new Rect(left, top, left + logoSize, top + logoSize), null);
        ((ImageView) findViewById(AppResources.IdResources.image_view)).setImageBitmap(bitmap);
        ((TextView) findViewById(AppResources.IdResources.contents_text_view)).setText(data);
    }

    private static Bitmap encode(String data, BarcodeFormat format, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // The UTF-8 hint makes non-ASCII text encodable. Level H gives the most error correction,
        // which is what lets the centre logo cover part of the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix matrix = new MultiFormatWriter().encode(data, format, size, size, hints);
        // The bitmap is sized from the matrix the writer returns, not from the requested size.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: pixel (x, y) sits at y * width + x, and set modules are black.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
