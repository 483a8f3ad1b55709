package com.oblatix.localmgt.landevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.login.AccountTestSupport;
import com.videogo.camera.CameraInfoEx;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Device;
import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class LanDevicesTest {

    @Before
    public void setUp() {
        // Registered in every setup and cleared in tearDown, so each test starts with exactly this
        // device.
        Device camera = Devices.add("D12345678", 1);
        // The flag, address and password that the search and addedByAddress rely on.
        camera.lan = true;
        camera.ip = "192.168.1.64";
        camera.password = "abc12345";
        // The active network is a connected Wi-Fi link, so pages that check connectivity see the
        // phone online.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // Empties the registry so that devices and changes from one test don't reach the next.
        Devices.clear();
    }

    /** The settings page opens the preparation page; its next step searches the phone's network. */
    @Test
    public void lanDevicesAreFoundAndListed() throws Exception {
        LandevicePrepareActivity prepare = Robolectric.buildActivity(LandevicePrepareActivity.class).setup().get();
        // Next starts the list page and finishes the preparation page.
        prepare.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(prepare).getNextStartedActivity();
        assertEquals(LanDeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prepare.isFinishing());

        LanDeviceListActivity list = Robolectric.buildActivity(LanDeviceListActivity.class, next).setup().get();
        // The pull-to-refresh wrapper holds the real ListView.
        final ListView listView = (ListView) ((PullToRefreshListView) list.findViewById(R.id.mDeviceView)).refreshableView;
        // Rows come from a background search; the adapter counts header views first, so a device
        // row exists only once the count exceeds them.
        assertTrue(AccountTestSupport.waitFor(() -> listView.getAdapter().getCount() > listView.getHeaderViewsCount()));
        // The first device row sits right after the headers, at index getHeaderViewsCount.
        TextView name = (TextView) listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView)
                .findViewById(R.id.tv_device_name);
        assertEquals("D12345678", name.getText().toString());
    }

    /** A new device must be given a password before it can be used. */
    @Test
    public void aNewDeviceIsActivated() throws Exception {
        // Marked unactivated before the list is built, so the search finds it as a new device.
        Devices.get("D12345678").activated = false;
        LanDeviceListActivity list = Robolectric.buildActivity(LanDeviceListActivity.class).setup().get();
        final ListView listView = (ListView) ((PullToRefreshListView) list.findViewById(R.id.mDeviceView)).refreshableView;
        assertTrue(AccountTestSupport.waitFor(() -> listView.getAdapter().getCount() > listView.getHeaderViewsCount()));
        // Tapping that row opens the activation page.
        listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView).performClick();

        LandeviceActivateActivity activate = Robolectric.buildActivity(LandeviceActivateActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) activate.findViewById(R.id.passwordETV)).setText("Strong#Pass1");
        activate.findViewById(R.id.activateBtn).performClick();
        // Activation answers in the background; on success the page finishes with RESULT_OK and
        // the registry holds the new password and the activated flag.
        assertTrue(AccountTestSupport.waitFor(activate::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activate).getResultCode());
        assertTrue(Devices.get("D12345678").activated);
        assertEquals("Strong#Pass1", Devices.get("D12345678").password);
    }

    @Test
    public void aDeviceIsAddedByAddress() throws Exception {
        addedByAddress();
        // After the add, the device is first in LanDeviceManage's list.
        assertEquals("D12345678", LanDeviceManage.getInstance().getLandeviceList().get(0).getSzSerialNO());
    }

    /** A LAN camera offers a smooth and a high quality (level 2), each under its own name. */
    @Test
    public void aLanCameraNamesItsTwoQualitiesApart() throws Exception {
        addedByAddress();
        // The channel is taken from the device's first camera and used to look that camera up
        // again.
        int channel = LanDeviceManage.getInstance().getLanCameras("D12345678").get(0).getChannelNo();
        CameraInfoEx camera = LanDeviceManage.getInstance().getLanCamera("D12345678", channel);
        Context context = RuntimeEnvironment.getApplication();
        // Index 0 carries the fluency name and index 1 the high definition name.
        assertEquals(context.getString(R.string.fluency_definition), camera.videoQualityInfoList.get(0).getVideoQualityName());
        assertEquals(context.getString(R.string.high_definition), camera.videoQualityInfoList.get(1).getVideoQualityName());
    }

    /** A device whose ability reply holds an empty login-timing element is added all the same. */
    @Test
    public void aDeviceWithAnEmptyAbilityValueIsAdded() throws Exception {
        // The ability reply stored under key 1 has an empty isSupportLoginTiming element; the test
        // passes as long as the add still ends in success.
        Devices.get("D12345678").abilities.put(1, "<DeviceCap><SoftwareCapability><isSupportLoginTiming></isSupportLoginTiming>"
                + "</SoftwareCapability><HardwareCapability><SDNum>1</SDNum></HardwareCapability></DeviceCap>");
        addedByAddress();
    }

    /** Adds the device at 192.168.1.64 from the list's add page and sees the page close with success. */
    private static void addedByAddress() throws Exception {
        LanDeviceListActivity list = Robolectric.buildActivity(LanDeviceListActivity.class).setup().get();
        ((TitleBar) list.findViewById(R.id.title_bar)).rightButton.performClick();
        LanManualAddDeviceActivity add = Robolectric.buildActivity(LanManualAddDeviceActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.lan_device_ip)).setText("192.168.1.64");
        ((EditText) add.findViewById(R.id.lan_device_port)).setText("8000");
        ((EditText) add.findViewById(R.id.lan_device_account)).setText("admin");
        ((EditText) add.findViewById(R.id.lan_device_pwd)).setText("abc12345");
        ((TitleBar) add.findViewById(R.id.title_bar)).rightButton.performClick();

        // The add runs in the background, so the page's finish is awaited before RESULT_OK is
        // checked.
        assertTrue(AccountTestSupport.waitFor(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }
}
