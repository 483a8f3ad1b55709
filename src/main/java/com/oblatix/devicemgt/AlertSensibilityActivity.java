/*
 * Shows and edits one camera's alarm sensitivity through a switch. onCreate looks up the device
 * from the intent's device id. initViews then resets the switch to 0 and starts
 * QueryAlgorithmConfigTask, which fetches the device's algorithm configs off the main thread and
 * picks the matching entry. The switch listener is installed only after a successful query, so
 * each user change that differs from mCurrentValue starts a ConfigAlgorithmTask that writes the
 * value and then either commits it or moves the switch back. mCurrentValue is the shared record of
 * the last value the server confirmed.
 */
package com.oblatix.devicemgt;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameralist.CameraUtil;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.widget.ExSwitch;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

import java.util.List;

/**
 * Alarm sensitivity
 */
public class AlertSensibilityActivity extends RootActivity {
    private DeviceManager mDeviceManager;
    private DeviceInfoEx mDevice;
    private CameraInfoEx mCamera;

    private TitleBar mTitleBar;
    private ExSwitch mSwitch;
    private TextView mTip;

    /**
     * Last sensitivity the server confirmed, set by a successful query or write; it is used both
     * to skip writes that change nothing and to restore the switch after a failed write.
     */
    private int mCurrentValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_sensibility_page);

        findViews();
        initData();
        initTitleBar();
        initViews();
    }

    private void findViews() {
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        mSwitch = (ExSwitch)findViewById(R.id.sensitivity_switch);
        mTip = (TextView)findViewById(R.id.tip);
    }

    /**
     * For an unknown id the activity finishes, but onCreate still runs initTitleBar and initViews;
     * mCamera then stays null, which is what makes initViews skip the network query.
     */
    private void initData() {
        mDeviceManager = DeviceManager.getInstance();

        String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mDevice = mDeviceManager.getDeviceInfoExById(deviceId);
        if (mDevice != null) {
            mCamera = CameraManager.getInstance().getCameraInfo(mDevice.getDeviceID());
        } else {
            showToast(R.string.device_have_not_added);
            finish();
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.device_setting_sensitivity);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        if (mCamera != null) {
            // Until the query returns, the switch reads 0 and the tip shows the red off text.
            mSwitch.setValue(0, false);
            setTip(0);

            // Query the current alarm sensitivity
            new QueryAlgorithmConfigTask().execute(mDevice.getDeviceID());
        }
    }

    /**
     * Value 0 gets the red colour and the off message; any other value, e.g. 2, gets the c3 colour
     * and the general sensitivity tip.
     */
    private void setTip(int value) {
        if (value == 0) {
            mTip.setTextColor(getResources().getColor(R.color.red));
        } else {
            mTip.setTextColor(getResources().getColor(R.color.c3));
        }
        mTip.setText(value == 0 ? R.string.device_setting_sensitivity_off :R.string.device_setting_sensitivity_tip);
    }

    /**
     * Loads the current setting: doInBackground returns the chosen AlgorithmInfo or null and
     * records any SDK error code, and onPostExecute applies the result on the main thread.
     */
    class QueryAlgorithmConfigTask extends HikAsyncTask<String, Void, AlgorithmInfo> {
        private Dialog mWaitDialog;
        // 100000 means no error occurred
        private int mErrorCode = 100000;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(AlertSensibilityActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected AlgorithmInfo doInBackground(String... params) {
            try {
                List<AlgorithmInfo> algorithmInfos = VideoGoNetSDK.getInstance().getAlgorithmConfig(params[0]);
                if (algorithmInfos != null) {
                    // The first entry with type "0" wins; on a device with several channels it
                    // must also belong to this camera's channel, so entries for other channels are
                    // passed over.
                    for(AlgorithmInfo info : algorithmInfos) {
                        // Multi-channel device
                        if (CameraUtil.hasMultipleChannels(mDevice)) {
                            if (info.channel == mCamera.getChannelNo() && "0".equals(info.type)) {
                                return info;
                            }
                        }
                        // Single-channel device
                        else {
                            if ("0".equals(info.type)) {
                                return info;
                            }
                        }
                    }
                }
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }
            // Reached both when no entry matches and when the SDK throws; only the exception
            // changes mErrorCode, so an empty or unmatched result shows no message at all.
            return null;
        }

        @Override
        protected void onPostExecute(AlgorithmInfo info) {
            super.onPostExecute(info);
            mWaitDialog.dismiss();
            if (info != null) {
                mCurrentValue = Integer.parseInt(info.value);
                mSwitch.setValue(mCurrentValue, false);
                setTip(mCurrentValue);

                // The listener is attached only here, so the switch cannot start a write until a
                // current value has been loaded.
                mSwitch.listener = new ExSwitch.OnSwitchListener() {
                    @Override
                    public void onDragging() {
                    }

                    @Override
                    public void onSwitch(int value, int x) {
                        // Dropping the switch back on the confirmed value, e.g. 2 to 2, sends no
                        // request.
                        if (value != mCurrentValue) {
                            new ConfigAlgorithmTask().execute(value);
                        }
                    }
                };
            }

            // An SDK failure leaves info null, so the switch stays at 0 and only this error
            // handling runs.
            if (mErrorCode != 100000) {
                this.onError(mErrorCode);
            }
        }

        /**
         * Two codes are handed to dedicated ActivityUtils handlers; any other code is shown in a
         * toast after the load-failed text, as "text (code)".
         */
        protected void onError(int error) {
            switch (error) {
                case 99997:
                    ActivityUtils.handleSessionException(AlertSensibilityActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(AlertSensibilityActivity.this, null);
                    break;
                default:
                    showToast(getText(R.string.load_fail) + " (" + error + ")");
                    break;
            }
        }
    }

    /**
     * Writes a new sensitivity for this camera's channel; mValue carries the requested value from
     * the background step to onPostExecute.
     */
    class ConfigAlgorithmTask extends HikAsyncTask<Integer, Void, Boolean> {
        private Dialog mWaitDialog;
        // 100000 means no error occurred
        private int mErrorCode = 100000;
        private int mValue;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(AlertSensibilityActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // Kept in a field because onPostExecute receives only the success flag, not the
                // value that was sent.
                mValue = params[0];
                return VideoGoNetSDK.getInstance().configAlgorithm(
                        mDevice.getDeviceID(),
                        mCamera.getChannelNo(),
                        String.valueOf(mValue)
                );
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean info) {
            super.onPostExecute(info);
            mWaitDialog.dismiss();
            // On success the new value becomes mCurrentValue and the tip follows it. On failure or
            // exception the switch returns to the last confirmed value and the tip is left as it
            // was.
            if (info) {
                mCurrentValue = mValue;
                mSwitch.setValue(mValue, false);
                setTip(mValue);
            } else {
                mSwitch.setValue(mCurrentValue, false);
            }

            if (mErrorCode != 100000) {
                this.onError(mErrorCode);
            }
        }

        /**
         * Same routing as the query task, but unmatched codes use the operation-failed message.
         */
        protected void onError(int error) {
            switch (error) {
                case 99997:
                    ActivityUtils.handleSessionException(AlertSensibilityActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(AlertSensibilityActivity.this, null);
                    break;
                default:
                    showToast(R.string.operational_fail, error);
                    break;
            }
        }
    }
}
