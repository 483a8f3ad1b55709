/*
 * Builds a simple list of the camera names for the device whose id arrives in the launch intent. A
 * tap routes to the player for the camera in that row. The camera list is read once in onCreate
 * and kept, so later changes in CameraManager do not show until the activity is recreated.
 */
package com.oblatix.devicemgt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblatix.R;
import com.oblatix.xrouter.XRouter;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;
import com.videogo.xrouter.navigator.PlayerPageNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cameras of a device (EXTRA_DEVICE_ID); a tap opens the playback of that camera.
 */
public class PlaybackChannelActivity extends RootActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_channel_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.playback);
        titleBar.addBackButton();

        final List<CameraInfoEx> cameras = CameraManager.getInstance()
                .getCameraListByDeviceId(getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID"));
        // names is filled in the same order as cameras, so the click handler can use the row
        // position directly as an index into cameras.
        List<String> names = new ArrayList<String>();
        for (CameraInfoEx camera : cameras) {
            names.add(camera.getCameraName());
        }
        ListView listView = (ListView) findViewById(R.id.channel_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CameraInfoEx camera = cameras.get(position);
                // Passes the tapped camera's device id and channel number, with the flags false
                // and true, to the navigator obtained from XRouter.
                XRouter.getRouter().create(PlayerPageNavigator.class)
                        .toLivePlayerActivity(camera.getDeviceID(), camera.getChannelNo(), false, true);
            }
        });
    }
}
