package com.videogo.add.device.confwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.add.device.setting.DeviceTimeSetActivity;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.device.DeviceManager;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class WifiByQrCodeTest extends AddTestSupport {

    /** The text a camera held up to the phone's screen reads from the code shown. */
    private static String read(ImageView code) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * The supportExtShort value is 45 copies of "0|" followed by "1", so its 46th '|'-separated
     * field is the only 1.
     */
    @Test
    public void cameraReadsTheWifiFromTheShownCodeAndIsAdded() throws Exception {
        // Capability 46 (time zone list) is on, so the setup page follows the adding.
        cloud.addNewDevice("C50000005", "CS-C1C", "ABCDEF", 1)
                .put("supportExtShort", new String(new char[45]).replace("\0", "0|") + "1");
        Device camera = cameraWaitingForWifi("C50000005");

        DeviceConfigPrama config = new DeviceConfigPrama("C50000005", "ABCDEF", "CS-C1C", null, true);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(config));
        GatherWifiInfoActivity gather = Robolectric.buildActivity(GatherWifiInfoActivity.class, intent).setup().get();
        ((EditText) gather.findViewById(R.id.wifi_pwd)).setText("secret88");
        gather.findViewById(R.id.next_btn).performClick();
        GenQRCodePrepareActivity prepare = next(GenQRCodePrepareActivity.class);
        prepare.findViewById(R.id.btn_next).performClick();
        GenQRCode shown = next(GenQRCode.class);

        // This code's text carries the SSID and key on separate lines joined by CRLF, taken as
        // lines[0] and lines[1].
        String[] lines = read(shown.findViewById(R.id.qr_code)).split("\r\n");
        camera.lan = true;
        camera.joinWifi(lines[0], lines[1], 4);
        // Confirms the decoded credentials let the camera join.
        assertTrue(camera.wifiLinked);
        shown.findViewById(R.id.complete_btn).performClick();
        // Robolectric passes no result between separately built activities, so GenQRCode's result
        // code is handed to the prepare page by hand, with the intent that started it.
        shadowOf(prepare).receiveResult(shown.getIntent(), shadowOf(shown).getResultCode(), null);

        next(AutoWifiConnectingActivity.class);
        // The add counts as done once the device shows up in DeviceManager.
        waitFor(() -> DeviceManager.getInstance().getDeviceInfoExById("C50000005") != null);
        assertEquals("home", camera.wifiSsid);
        assertEquals("demo", cloud.device("C50000005").get("owner"));

        // finishing the setup page leaves the add flow, back to the device list
        DeviceTimeSetActivity setup = next(DeviceTimeSetActivity.class);
        // The setup page appears because capability 46 is on; finishing it must also finish the
        // gather and prepare pages beneath it.
        setup.findViewById(R.id.finishBtn).performClick();
        waitFor(setup::isFinishing);
        assertTrue(gather.isFinishing());
        assertTrue(prepare.isFinishing());
    }

    /** A camera whose configuration asks for the standard Wi-Fi code (support_qr_add 2) reads a key holding a ';'. */
    @Test
    public void cameraReadsAKeyWithASemicolonFromTheStandardWifiCode() throws Exception {
        cloud.addNewDevice("C80000008", "CS-C3W", "GHIJKL", 1).put("supportExt", "{\"support_qr_add\":2}");
        Device camera = cameraWaitingForWifi("C80000008");
        // The key of home now holds ';', the separator between fields of the standard Wi-Fi code.
        camera.nearbyWifi.get(0).password = "pass;word1";
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Manual serial entry from the capture page leads to the serial search page.
        capture.findViewById(R.id.capture_manual).performClick();

        SeriesNumSearchActivity search = next(SeriesNumSearchActivity.class);
        ((EditText) search.findViewById(R.id.seriesNumberEt)).setText("C80000008");
        search.findViewById(R.id.manual_next_btn).performClick();
        View nextButton = search.findViewById(R.id.btnNext);
        waitFor(nextButton::isShown);
        search.findViewById(R.id.lly_ckb_electric_on_tip).performClick();
        // The tip's state change is processed on the main looper before Next is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        nextButton.performClick();
        GatherWifiInfoActivity gather = next(GatherWifiInfoActivity.class);
        ((EditText) gather.findViewById(R.id.wifi_pwd)).setText("pass;word1");
        gather.findViewById(R.id.next_btn).performClick();
        next(GenQRCodePrepareActivity.class).findViewById(R.id.btn_next).performClick();
        GenQRCode shown = next(GenQRCode.class);

        String text = read(shown.findViewById(R.id.qr_code));
        // The standard Wi-Fi format escapes ';' in the key and ZXing's parser unescapes it; the
        // cast holds only if the text is in that format.
        WifiParsedResult wifi = (WifiParsedResult) ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        camera.lan = true;
        camera.joinWifi(wifi.getSsid(), wifi.getPassword(), 4);
        assertTrue(camera.wifiLinked);
        assertEquals("pass;word1", camera.wifiPassword);
    }
}
