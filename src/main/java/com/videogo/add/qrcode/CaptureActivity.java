/*
 * Runs a camera preview on the layout's surface and decodes one frame at a time with ZXing until a
 * code is read, or decodes a picture the user picks. The camera opens only when the surface exists
 * and the activity is resumed: surfaceCreated and onResume each try to open it, and onPause and
 * surfaceDestroyed each close it. Every decoded text ends in handleResult, which picks the
 * hand-off described above. The public static flags are read here but never set.
 */
package com.videogo.add.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.util.AddPramasManage;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.io.InputStream;
import java.util.Locale;

/**
 * 扫一扫: reads a QR code from the camera preview or from a picture. A device code holds, one per
 * line, the serial number (nine letters or digits), the verify code, the model and, for a
 * detector, its sub type; lines before the serial are skipped. The code is handed on by how the
 * page was opened: to the add-device search, to the detector add of the hub in
 * "a1_device_series", or as a scanned password (fromPasswordScan).
 */
@Route(path = "/adddevice/CaptureActivity")
public class CaptureActivity extends RootActivity
        implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

    private static final String TAG = "CaptureActivity";
    private static final int REQUEST_PICTURE = 1;

    /** The scan fills a password field of live view; the text goes back by local broadcast. */
    public static boolean fromPasswordScan = false;
    /** The scan was opened from live view. */
    public static boolean isFromRealPlay = false;

    /**
     * One reader serves every decode, and decode resets it after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private String hubSerial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.capture_title);
        titleBar.addBackButton(this);
        // A non-empty hub serial makes handleResult add the scanned code as a detector of that hub
        // instead of searching for it.
        hubSerial = getIntent().getStringExtra("a1_device_series");
        // Opened as the hotspot config tool, the flow ends on the tool's completion page.
        boolean apTools = getIntent().getIntExtra("com.mculaviewone.EXTRA_FLAG", AddPramasManage.defaultEntry)
                == AddPramasManage.AP_CONNECT;
        // Both values are written on every open, so a mode left over from an earlier hotspot-tool
        // flow falls back to 0 for a normal scan.
        AddPramasManage.getInstance().addMode = apTools ? AddPramasManage.MODE_AP_CONFIG_TOOLS : 0;
        AddPramasManage.getInstance().entryType = apTools ? AddPramasManage.ENTRY_TYPE_AP_TOOLS : 0;
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
        findViewById(R.id.capture_manual).setOnClickListener(this);
        findViewById(R.id.capture_album).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the surface may not exist yet, and surfaceCreated opens the camera
        // then. After a pause the surface can still exist, so the camera reopens here.
        if (surfaceHolder != null) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        closeCamera();
    }

    private void openCamera() {
        // onResume and surfaceCreated may both call this during one showing. The guard keeps a
        // second Camera.open from running while a camera is already held.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null if there is none.
            // A null fails on the next line and lands in the catch below.
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // A one-shot callback delivers a single frame and then stops, so each frame must ask
            // for the next one. This keeps decoding to one frame at a time.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogUtil.e(TAG, "camera: " + e.getMessage());
            // Releases a camera that opened but failed to start, and clears the field so a later
            // openCamera can try again.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The frame callback is detached before preview stops and the camera is released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** A preview frame (NV21): decoded, or the next frame is asked for. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decodeFrame(data, size.width, size.height);
        if (text != null) {
            // No next frame is requested after a hand-off, so scanning stays stopped until the
            // page resumes and the camera reopens.
            handleResult(text);
        } else if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /** The text of the code in a camera frame, or null; only the luminance plane is read. */
    String decodeFrame(byte[] yuv, int width, int height) {
        // The crop is the whole frame, starting at 0,0, and the last argument leaves it
        // unmirrored. A 640x480 NV21 frame is 460800 bytes, and the source reads only its first
        // 307200, the luminance.
        return decode(new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false));
    }

    private String decodePicture(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size and holds no pixels.
            options.inJustDecodeBounds = true;
            InputStream bounds = getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(bounds, null, options);
            } finally {
                bounds.close();
            }
            int limit = Math.max(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            options.inSampleSize = 1;
            // The sample size doubles until the longer side, divided by it, fits within the longer
            // screen side. A 4000x3000 picture on a 1920-pixel screen gives 4000, then 2000, then
            // 1000, so inSampleSize is 4.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > limit) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // A second stream is needed because the first was consumed and closed by the size
            // pass.
            InputStream input = getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(input, null, options);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "picture: " + e.getMessage());
        }
        // A failed open or decode leaves bitmap null, which the caller reports as no code.
        if (bitmap == null) {
            return null;
        }
        // RGBLuminanceSource takes one packed ARGB int per pixel, row by row, which getPixels
        // fills with a stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
    }

    private String decode(LuminanceSource source) {
        try {
            // HybridBinarizer thresholds the luminance region by region. A NotFoundException means
            // no code was found and becomes null.
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // The reset runs after every attempt, found or not, so one image leaves no state
            // behind for the next.
            reader.reset();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.capture_manual) {
            ActivityUtil.startSeriesNumSearch(this);
        } else if (id == R.id.capture_album) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICTURE);
        } else {
            // Any other id, such as the title bar's back button registered with this listener,
            // goes back.
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a content URI is decoded; a cancelled pick does
        // nothing.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decodePicture(data.getData());
            if (text == null) {
                showToast(R.string.capture_no_code);
            } else {
                handleResult(text);
            }
        }
    }

    void handleResult(String text) {
        // Password mode skips all parsing: the trimmed text is broadcast whole and the page
        // closes.
        if (fromPasswordScan) {
            Intent intent = new Intent("ACTION_PWD_FROM_SCAN");
            intent.putExtra("pwd", text.trim());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
            return;
        }
        // Splits on every run of line breaks together with the spaces around it, so blank lines
        // vanish. For example, "HEADER\n\nabc123456\nPASSWD\nMODEL" gives four lines, with the
        // serial at index 1.
        String[] lines = text.trim().split("\\s*[\\r\\n]+\\s*");
        int i = 0;
        // The first line of exactly nine ASCII letters or digits is taken as the serial, and every
        // line before it is skipped.
        while (i < lines.length && !lines[i].matches("[A-Za-z0-9]{9}")) {
            i++;
        }
        // With no serial found, the user is told and, if the camera is live, the next frame is
        // requested, because the one-shot callback has stopped.
        if (i == lines.length) {
            showToast(R.string.capture_invalid_code);
            if (camera != null) {
                camera.setOneShotPreviewCallback(this);
            }
            return;
        }
        // A fixed locale keeps upper-casing the same on every device; abc123456 becomes ABC123456.
        String serial = lines[i].toUpperCase(Locale.US);
        // A missing verify code is null, while a missing model or sub type is an empty string.
        String verifyCode = i + 1 < lines.length ? lines[i + 1] : null;
        String type = i + 2 < lines.length ? lines[i + 2] : "";
        if (!TextUtils.isEmpty(hubSerial)) {
            String subType = i + 3 < lines.length ? lines[i + 3] : "";
            ActivityUtil.openAddProbe(type, hubSerial, serial, subType, verifyCode);
            // The hub page reloads its detectors on a result that carries data.
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }
        // Without a hub, the serial, verify code and model go to the serial search, and the last
        // argument is null.
        ActivityUtil.startSeriesNumSearchWithParams(this, serial, verifyCode, type, null);
    }
}
