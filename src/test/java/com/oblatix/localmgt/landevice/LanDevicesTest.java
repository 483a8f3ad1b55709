package com.oblatix.localmgt.landevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.login.AccountTestSupport;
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
        Device camera = Devices.add("D12345678", 1);
        camera.lan = true;
        camera.ip = "192.168.1.64";
        camera.password = "abc12345";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        Devices.clear();
    }

    /** The settings page opens the preparation page; its next step searches the phone's network. */
    @Test
    public void lanDevicesAreFoundAndListed() throws Exception {
        LandevicePrepareActivity prepare = Robolectric.buildActivity(LandevicePrepareActivity.class).setup().get();
        prepare.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(prepare).getNextStartedActivity();
        assertEquals(LanDeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prepare.isFinishing());

        LanDeviceListActivity list = Robolectric.buildActivity(LanDeviceListActivity.class, next).setup().get();
        final ListView listView = (ListView) ((PullToRefreshListView) list.findViewById(R.id.mDeviceView)).refreshableView;
        assertTrue(AccountTestSupport.waitFor(() -> listView.getAdapter().getCount() > listView.getHeaderViewsCount()));
        TextView name = (TextView) listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView)
                .findViewById(R.id.tv_device_name);
        assertEquals("D12345678", name.getText().toString());
    }
}
