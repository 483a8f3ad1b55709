/*
 * Renames one of three kinds of target, chosen from the intent. A detector from
 * EXTRA_DETECTOR_INFO comes first, then a camera of the device when EXTRA_CHANNEL_NO is present,
 * then the device from EXTRA_DEVICE_ID. onCreate fills the field with the current name, and the
 * save button starts ModifyNameTask, which posts the matching request in the background. On
 * success, the task writes the name into the cached model object and returns it as EXTRA_NAME with
 * RESULT_OK, so screens that reread that object, such as AirDetectorSettingActivity in onResume,
 * show it.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.PeripheralInfo;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.bean.req.UpadateDevName;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.bean.req.UpdateDetectorName;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.cameramgr.UpdateCameraNameReq;
import com.videogo.restful.model.devicemgr.UpdateDetectorNameReq;
import com.videogo.restful.model.devicemgr.UpdateDevNameReq;
import com.videogo.widget.TitleBar;

/**
 * Renames a device (EXTRA_DEVICE_ID), one of its cameras (with EXTRA_CHANNEL_NO) or a detector
 * (EXTRA_DETECTOR_INFO). The new name is kept in the cached model and returned in EXTRA_NAME.
 */
public class ModifyDeviceNameActivity extends RootActivity {

    private EditText mNameEt;
    private DeviceInfoEx mDevice;
    private CameraInfoEx mCamera;
    private PeripheralInfo mDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_device_name_page);
        Intent intent = getIntent();
        mDetector = intent.getParcelableExtra("com.mculaviewone.EXTRA_DETECTOR_INFO");
        mDevice = DeviceManager.getInstance().getDeviceInfoExById(intent.getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID"));
        // The camera is only looked up when the device was found; the default channel 1 is used
        // only if the extra exists with a non-int type.
        if (mDevice != null && intent.hasExtra("com.mculaviewone.EXTRA_CHANNEL_NO")) {
            mCamera = CameraManager.getInstance().getCameraInfoEx(mDevice.getDeviceID(),
                    intent.getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1));
        }
        // A camera alone cannot be the target, since finding it needs mDevice; with neither a
        // detector nor a device there is nothing to rename.
        if (mDetector == null && mDevice == null) {
            finish();
            return;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.update_name);
        titleBar.addBackButton();
        mNameEt = (EditText) findViewById(R.id.name_et);
        // Uses the same order as the save path: detector location, else camera name, else device
        // name.
        mNameEt.setText(mDetector != null ? mDetector.getLocation()
                : mCamera != null ? mCamera.getCameraName() : mDevice.getDeviceName());
        // Puts the cursor after the existing text.
        mNameEt.setSelection(mNameEt.getText().length());
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mNameEt.getText().toString().trim();
                // The name is trimmed, so a name of only spaces is rejected before any request is
                // made.
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.device_name_empty);
                    return;
                }
                new ModifyNameTask().execute(name);
            }
        });
    }

    private class ModifyNameTask extends HikAsyncTask<String, Void, Integer> {

        private String mName;

        @Override
        protected void onPreExecute() {
            showWaitDialog();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Kept on the task so onPostExecute updates the model and the result with the same
            // name.
            mName = params[0];
            try {
                // Branches in the same order as onCreate, so the request goes to the target whose
                // name was shown.
                if (mDetector != null) {
                    UpdateDetectorName info = new UpdateDetectorName();
                    info.setDeviceSerial(mDetector.getDeviceSerial());
                    info.setChannelSerial(mDetector.getChannelSerial());
                    info.setName(mName);
                    RestfulUtils.postForm(new UpdateDetectorNameReq().buidParams(info), UpdateDetectorNameReq.URL,
                            new BooleanResponse());
                } else if (mCamera != null) {
                    UpdateCameraName info = new UpdateCameraName();
                    info.setCameraID(mCamera.getCameraId());
                    info.setName(mName);
                    RestfulUtils.postForm(new UpdateCameraNameReq().buidParams(info), UpdateCameraNameReq.URL,
                            new BooleanResponse());
                } else {
                    UpadateDevName info = new UpadateDevName();
                    info.setDeviceSerial(mDevice.getDeviceID());
                    info.setDeviceName(mName);
                    RestfulUtils.postForm(new UpdateDevNameReq().buidParams(info), UpdateDevNameReq.URL,
                            new BooleanResponse());
                }
                // 0 stands for success; a VideoGoNetSDKException becomes its error code.
                return 0;
            } catch (VideoGoNetSDKException e) {
                return e.getErrorCode();
            }
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            dismissWaitDialog();
            // On failure the cached model is left unchanged and the screen stays open.
            if (errorCode != 0) {
                showToast(R.string.operational_fail, errorCode);
                return;
            }
            if (mDetector != null) {
                mDetector.setLocation(mName);
            } else if (mCamera != null) {
                mCamera.setCameraName(mName);
            } else {
                mDevice.setDeviceName(mName);
                // a device with one camera shows the device name on that camera too
                if (CameraManager.getInstance().getCameraListByDeviceId(mDevice.getDeviceID()).size() == 1) {
                    // The list is fetched again here; index 0 exists because its size was just
                    // found to be 1.
                    CameraManager.getInstance().getCameraListByDeviceId(mDevice.getDeviceID()).get(0).setCameraName(mName);
                }
            }
            // A caller that used startActivityForResult reads the new name from EXTRA_NAME;
            // AirDetectorSettingActivity uses startActivity and rereads the model instead.
            Intent data = new Intent();
            data.putExtra("com.mculaviewone.EXTRA_NAME", mName);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
