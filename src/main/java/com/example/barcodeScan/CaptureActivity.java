/*
 * Scans barcodes from the camera preview one frame at a time. The main-thread handler asks the
 * camera for a single preview frame, the preview callback forwards it to a decode thread, and the
 * decode thread answers with success or failure. A failure asks for the next frame, so frames are
 * decoded one after another rather than queued; a success returns the text with RESULT_OK and
 * finishes. The camera opens only once a surface exists, from onResume or surfaceCreated, and
 * onPause and onDestroy tear down both the decode thread and the camera.
 */
package com.example.barcodeScan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 二维码扫描：相机预览帧交给解码线程，扫到后以 "result" 返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private SurfaceView previewView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. onResume reads it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * Handler on the decode thread. It is null whenever no camera is running, which makes the
     * preview callback drop frames.
     */
    private Handler decodeHandler;

    // 主线程：接收解码结果
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppResources.IdResources.decode_succeeded:
                    Intent intent = new Intent();
                    intent.putExtra("result", (String) msg.obj);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                // restart_preview is sent by initCamera to ask for the first frame, and
                // decode_failed asks for the next one, so both lead to a single new frame request.
                case AppResources.IdResources.decode_failed:
                case AppResources.IdResources.restart_preview:
                    requestFrame();
                    break;
            }
        }
    };

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Frames that arrive after closeCamera has cleared the handler are dropped.
            if (decodeHandler == null) {
                return;
            }
            // The frame size travels in arg1 and arg2 and the bytes in obj; decode takes them in
            // that order.
            Camera.Size size = camera.getParameters().getPreviewSize();
            decodeHandler.obtainMessage(AppResources.IdResources.decode, size.width, size.height, data)
                    .sendToTarget();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.activity_capture);
        previewView = (SurfaceView) findViewById(AppResources.IdResources.preview_view);
        findViewById(AppResources.IdResources.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = previewView.getHolder();
        // When the surface survived the pause, surfaceCreated does not run again, so the camera
        // must be opened here.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera and decode thread are released before super.onPause, so nothing keeps the
        // camera while the activity is in the background.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        closeCamera();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        // Guards against a second call, from onResume and surfaceCreated alike, opening another
        // camera.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            // 没有相机或相机被占用
            closeCamera();
            return;
        }
        camera.startPreview();
        // Each camera start gets its own decode thread, which ends when closeCamera posts quit.
        HandlerThread decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case AppResources.IdResources.decode:
                        String text = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                        if (text != null) {
                            handler.obtainMessage(AppResources.IdResources.decode_succeeded, text).sendToTarget();
                        } else {
                            handler.sendEmptyMessage(AppResources.IdResources.decode_failed);
                        }
                        break;
                    case AppResources.IdResources.quit:
                        // Quitting the looper ends this HandlerThread; any frame already in decode
                        // finishes first, because quit is queued behind it.
                        Looper.myLooper().quit();
                        break;
                }
            }
        };
        // The first frame request takes the same path through the main handler as a retry after a
        // failure.
        handler.sendEmptyMessage(AppResources.IdResources.restart_preview);
    }

    // 取下一帧
    private void requestFrame() {
        if (camera != null) {
            // A one-shot callback delivers only the next frame, so a new frame is asked for only
            // after the previous one has been decoded.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    private void closeCamera() {
        if (decodeHandler != null) {
            // The field is cleared at once so later frames are dropped, while the quit message
            // stops the thread after its current work.
            decodeHandler.sendEmptyMessage(AppResources.IdResources.quit);
            decodeHandler = null;
        }
        if (camera != null) {
            // The pending one-shot request is withdrawn before the preview stops and the camera is
            // released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 解码一帧 NV21 预览数据（只用亮度平面），失败返回 null
     */
    static String decode(byte[] data, int width, int height) {
        // In NV21 the first width*height bytes are the luminance plane, which is all this source
        // reads. The crop is the whole frame, and false means it is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                0, 0, width, height, false);
        try {
            // ReaderException covers every way the reader fails to find or read a code. The null
            // it turns into makes the decode thread send decode_failed.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
