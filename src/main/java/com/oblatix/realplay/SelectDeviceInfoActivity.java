/*
 * Lets the user pick one camera for a screen slot and returns its device serial and channel number
 * to the calling activity as a result. On create and on every refresh tap, refresh loads the
 * camera list from CameraManager through isCameraException. It then removes cameras already listed
 * in the "cameraInfoEx" extra through filterCameraInfoEx, and shows the list, the no-data layout
 * or the exception layout. The filtered result replaces the contents of mCameraInfoList, which
 * both the adapter and onItemClick use, so rows and click positions stay aligned.
 */
package com.oblatix.realplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceInfoActivity extends RootActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Camera list loaded from CameraManager on each refresh; after a refresh that finds cameras
     * left over, it holds only the filtered cameras shown in the list.
     */
    private List<CameraInfoEx> mCameraInfoList = null;

    /**
     * Cameras passed in by the caller under "cameraInfoEx"; any camera with a matching camera ID
     * is left out of the selection. When null, nothing is excluded.
     */
    private List<CameraInfoEx> mCameraInfoExs;

    private ListView mDeviceList;

    private Button refreshBtn;

    private LinearLayout noDataLayout;

    private LinearLayout exceptionLayout;

    /**
     * Screen slot from the "screen_index" extra, default 0; it is returned unchanged with the
     * selection so the caller knows which slot to fill.
     */
    private int screenIndex;

    private SelectDeviceAdapter mSelectDeviceAdapter;

    private TitleBar mTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_device_layout);
        initUi();
        initListener();
    }

    private void initListener() {
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化Ui
     */
    private void initUi() {
        // Both extras are read before refresh runs at the end of initUi, because filtering depends
        // on mCameraInfoExs.
        screenIndex = this.getIntent().getIntExtra("screen_index", 0);
        mCameraInfoExs = (ArrayList<CameraInfoEx>) this.getIntent().getSerializableExtra("cameraInfoEx");
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.select_channel);
        refreshBtn = (Button) findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(this);

        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        exceptionLayout = (LinearLayout) findViewById(R.id.exception_layout);

        mDeviceList = (ListView) findViewById(R.id.device_list);

        refresh();
    }

    /**
     * 刷新
     */
    private void refresh() {
        // 摄像头是否异常
        if (isCameraException()) {
            mDeviceList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            exceptionLayout.setVisibility(View.VISIBLE);
        } else {
            // A null or empty source list shows the no-data layout.
            if (null == mCameraInfoList || 0 == mCameraInfoList.size()) {
                mDeviceList.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                exceptionLayout.setVisibility(View.GONE);
            } else {
                mDeviceList.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                exceptionLayout.setVisibility(View.GONE);
                List<CameraInfoEx> camera = filterCameraInfoEx();
                // The list can also end up empty after filtering, for example when every camera is
                // already in mCameraInfoExs; that case also shows no-data and leaves the adapter
                // untouched.
                if (camera == null || camera.size() == 0) {
                    mDeviceList.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    exceptionLayout.setVisibility(View.GONE);
                    return;
                }
                // The contents are replaced rather than the reference swapped, so onItemClick
                // positions match the adapter rows built from this same list.
                mCameraInfoList.clear();
                mCameraInfoList.addAll(camera);
                mSelectDeviceAdapter = new SelectDeviceAdapter(SelectDeviceInfoActivity.this, mCameraInfoList);
                mDeviceList.setAdapter(mSelectDeviceAdapter);
                mDeviceList.setOnItemClickListener(SelectDeviceInfoActivity.this);
            }
        }
    }

    /**
     * Returns the cameras of mCameraInfoList whose camera ID matches none in mCameraInfoExs, in
     * their original order. Example: IDs A, B, C with exclusion B yield A, C. The comparison is a
     * nested scan, so its cost grows with the product of both sizes; a null source gives null.
     */
    private List<CameraInfoEx> filterCameraInfoEx() {
        if (mCameraInfoList == null) {
            return null;
        }
        if (mCameraInfoExs == null) {
            // a copy, since the caller clears mCameraInfoList before adding the result
            return new ArrayList<CameraInfoEx>(mCameraInfoList);
        }
        List<CameraInfoEx> camera = new ArrayList<CameraInfoEx>();
        int size = mCameraInfoList.size();
        int size2 = mCameraInfoExs.size();
        for (int i = 0; i < size; i++) {
            CameraInfoEx cam = mCameraInfoList.get(i);
            boolean isContain = false;
            for (int j = 0; j < size2; j++) {
                CameraInfoEx cameraInfo = mCameraInfoExs.get(j);
                if (cam.getCameraId().equals(cameraInfo.getCameraId())) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                camera.add(cam);
            }
        }
        return camera;
    }

    /**
     * 是否有摄像头异常
     *
     * @return true is exist,false is not exist
     */
    private boolean isCameraException() {
        // Reloads the camera list; refresh relies on this assignment happening before it checks
        // the list. The method then returns false.
        mCameraInfoList = CameraManager.getInstance().getCameraList();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position refers to the filtered list set in refresh.
        CameraInfoEx camera = mCameraInfoList.get(position);
        intent.putExtra("deviceSerial", camera.getDeviceSerial());
        intent.putExtra("channelNo", camera.getChannelNo());
        intent.putExtra("screen_index", screenIndex);
        // The three extras form the result handed back to the caller; finish delivers them with
        // RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refresh_btn) {
            refresh();
        }
    }

}
