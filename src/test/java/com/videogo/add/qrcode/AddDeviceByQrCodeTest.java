/*
 * Covers the QR-code entry to adding a device. frame renders text as a QR code into an NV21
 * preview buffer, and scan hands that buffer straight to the capture page's preview callback; the
 * hub test scans the same way. Each test then waits on the serial search page for its case. A new
 * online camera is added, and an empty name is replaced by the serial. A camera bound elsewhere or
 * already bound shows a status with no add button. An unknown serial offers setup, an offline
 * camera needs the power-on tick first, and a malformed manual serial is refused with a toast.
 */
package com.videogo.add.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.add.device.choosedevice.ChooseDeviceConfigModeActivity;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.device.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceByQrCodeTest extends AddTestSupport {

    /** A camera preview frame (NV21, luminance first) showing this text as a QR code. */
    static byte[] frame(String text, int size) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds size*size luminance bytes followed by half as many chroma bytes; for 300 that
        // is 90000 + 45000 = 135000 bytes, with the chroma part left at zero.
        byte[] nv21 = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // A dark module (true) becomes 0 and a light one 255; x is the column and y the
                // row.
                nv21[y * size + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    static void scan(CaptureActivity capture, String text) throws Exception {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size matches the 300 by 300 frame passed below, so the camera parameters
        // describe the buffer.
        parameters.setPreviewSize(300, 300);
        camera.setParameters(parameters);
        // The frame goes straight to the page's preview callback, with no camera preview running.
        capture.onPreviewFrame(frame(text, 300), camera);
    }

    @Test
    public void scannedCameraIsFoundAndAdded() throws Exception {
        cloud.addNewDevice("C50000005", "CS-C1C", "ABCDEF", 1);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The QR text is CRLF-separated lines: a leading SMART line, then serial, verify code and
        // model; later tests leave out the first line.
        scan(capture, "SMART\r\nC50000005\r\nABCDEF\r\nCS-C1C");

        SeriesNumSearchActivity search = next(SeriesNumSearchActivity.class);
        TextView name = search.findViewById(R.id.deviceName);
        // The name is filled in once the search answer arrives.
        waitFor(() -> name.getText().length() > 0);
        search.findViewById(R.id.addBtn).performClick();
        waitFor(() -> DeviceManager.getInstance().getDeviceInfoExById("C50000005") != null);
        assertEquals("demo", cloud.device("C50000005").get("owner"));
    }

    @Test
    public void cameraWithNoNameIsLabelledByItsSerial() throws Exception {
        cloud.addNewDevice("C50000005", "CS-C1C", "ABCDEF", 1).put("name", "");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan(capture, "SMART\r\nC50000005\r\nABCDEF\r\nCS-C1C");

        SeriesNumSearchActivity search = next(SeriesNumSearchActivity.class);
        waitFor(search.findViewById(R.id.addBtn)::isShown);
        TextView name = search.findViewById(R.id.deviceName);
        // With the cloud's name empty, the label is the serial-number prefix text followed by the
        // serial.
        assertEquals(search.getString(R.string.scan_device_serial_no) + "C50000005", name.getText().toString());
    }

    @Test
    public void cameraOfAnotherAccountIsNotAdded() throws Exception {
        cloud.addAccount("other", "other1234", "15500000001", "other@example.com");
        // The camera is bound to a second account, so the search must report it as added by
        // others.
        cloud.addDevice("other", "C60000006", "Garden", "CS-C6N", 1);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan(capture, "C60000006\r\nABCDEF\r\nCS-C6N");

        SeriesNumSearchActivity search = next(SeriesNumSearchActivity.class);
        TextView status = search.findViewById(R.id.tvStatus);
        String byOthers = search.getString(R.string.scan_device_add_by_others);
        waitFor(() -> byOthers.equals(status.getText().toString()));
        assertEquals(View.GONE, search.findViewById(R.id.addBtn).getVisibility());
    }

    @Test
    public void cameraAlreadyInMyAccountShowsAsAdded() throws Exception {
        cloud.addDevice("demo", "C70000007", "Porch", "CS-C6N", 1);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan(capture, "C70000007\r\nABCDEF\r\nCS-C6N");

        SeriesNumSearchActivity search = next(SeriesNumSearchActivity.class);
        TextView status = search.findViewById(R.id.tvStatus);
        String added = search.getString(R.string.added_camera_txt);
        waitFor(() -> added.equals(status.getText().toString()));
        assertEquals(added, status.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.addBtn).getVisibility());
    }

    @Test
    public void unknownCameraIsOfferedTheNetworkSetupInsteadOfAdding() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // This serial is never registered in the cloud.
        scan(capture, "C99999999\r\nABCDEF\r\nCS-C1C");

        SeriesNumSearchActivity search = next(SeriesNumSearchActivity.class);
        View querying = search.findViewById(R.id.queryingCameraRyt);
        // The querying panel hides when the search finishes. After that, only the network-setup
        // next button is offered, and nothing is created in the cloud.
        waitFor(() -> querying.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.btnNext).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.addBtn).getVisibility());
        assertNull(cloud.device("C99999999"));
    }

    @Test
    public void offlineNewCameraIsOfferedTheWifiSetupOncePoweredOn() throws Exception {
        cloud.addNewDevice("C80000008", "CS-C3W", "GHIJKL", 1);
        Devices.get("C80000008").online = false;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan(capture, "C80000008\r\nGHIJKL\r\nCS-C3W");

        SeriesNumSearchActivity search = next(SeriesNumSearchActivity.class);
        View nextButton = search.findViewById(R.id.btnNext);
        waitFor(nextButton::isShown);
        assertFalse(search.findViewById(R.id.errorPage).isShown());
        // Next stays disabled until the power-on tip is ticked; idling the main looper runs the
        // updates that click posts.
        assertFalse(nextButton.isEnabled());
        search.findViewById(R.id.lly_ckb_electric_on_tip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nextButton.performClick();
        next(ChooseDeviceConfigModeActivity.class);
    }

    /** A camera that its configuration sets up over Wi-Fi (support_wifi 3) is given the Wi-Fi and added. */
    @Test
    public void offlineCameraOfWifiSetupJoinsTheWifiAndIsAdded() throws Exception {
        // With this configuration, next leads to the Wi-Fi page rather than the mode choice that
        // the previous test reached.
        cloud.addNewDevice("C80000008", "CS-C3W", "GHIJKL", 1).put("supportExt", "{\"support_wifi\":3}");
        Device camera = cameraWaitingForWifi("C80000008");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan(capture, "C80000008\r\nGHIJKL\r\nCS-C3W");

        SeriesNumSearchActivity search = next(SeriesNumSearchActivity.class);
        View nextButton = search.findViewById(R.id.btnNext);
        waitFor(nextButton::isShown);
        search.findViewById(R.id.lly_ckb_electric_on_tip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nextButton.performClick();
        AutoWifiNetConfigActivity wifiPage = next(AutoWifiNetConfigActivity.class);
        joinsHomeAndIsAdded(wifiPage, camera);
    }

    @Test
    public void malformedSerialNumberIsRefusedBeforeAnySearch() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        capture.findViewById(R.id.capture_manual).performClick();

        SeriesNumSearchActivity search = next(SeriesNumSearchActivity.class);
        ((EditText) search.findViewById(R.id.seriesNumberEt)).setText("C5000#");
        // The '#' makes the entry invalid; idling the main looper lets the toast show before its
        // text is read.
        search.findViewById(R.id.manual_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(search.getString(R.string.serial_number_put_the_right_no), ShadowToast.getTextOfLatestToast());
    }
}
