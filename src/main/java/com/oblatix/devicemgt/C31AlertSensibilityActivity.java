/*
 * Shows and changes a camera's detection sensitivity with a three-position switch. A switch index
 * maps to the device's algorithm value as index * 2 + 2, so positions 0, 1 and 2 send 2, 4 and 6,
 * and setTip shows the matching highlighted distance text and picture for those values. On start
 * QueryAlgorithmConfigTask loads the current value and moves the switch. Each pick runs
 * ConfigAlgorithmTask, which sends the new value and then either commits it or returns the switch
 * to mCurrentIndex. Both tasks show a non-cancelable wait dialog while they run.
 */
package com.oblatix.devicemgt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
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

public class C31AlertSensibilityActivity extends RootActivity
{

    private TitleBar mTitleBar;
    private ExSwitch mSwitch;

    /**
     * Index the device last confirmed. It stays -1 until a query or write succeeds, so any switch
     * position counts as a change before then.
     */
    private int mCurrentIndex = -1;

    private DeviceManager mDeviceManager;
    private DeviceInfoEx mDevice;
    private CameraInfoEx mCamera;
    private TextView mTip;
    private TextView mTopTipLow;
    private TextView mTopTipMid;
    private TextView mTopTipHigh;
    private ImageView mImageSensor;
    /**
     * Inserted into the c3a_sensor_tip text by setTip and coloured there; setSpan needs indexOf to
     * find the label in the formatted tip.
     */
    String low_value = "9.84ft";
    String mid_value = "16.40ft";
    String high_value = "22.96ft";

    @Override
    public void onCreate(Bundle bundle)
    {
        // findViews must come before initData, which installs the listener on mSwitch.
        super.onCreate(bundle);
        setContentView(R.layout.c31_alert_sensibility_page);
        findViews();
        initData();
        initTitleBar();
        initViews();
    }

    private void findViews()
    {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mSwitch = (ExSwitch) findViewById(R.id.sensitivity_switch);
        mTip = (TextView) findViewById(R.id.tip);
        mTopTipLow = (TextView) findViewById(R.id.top_tip_low);
        mTopTipMid = (TextView) findViewById(R.id.top_tip_mid);
        mTopTipHigh = (TextView) findViewById(R.id.top_tip_high);
        mImageSensor = (ImageView) findViewById(R.id.image_sensor);
    }

    private void initData()
    {
        mDeviceManager = DeviceManager.getInstance();
        Intent in = getIntent();
        String deviceID = in.getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mDevice = mDeviceManager.getDeviceInfoExById(deviceID);

        if (null == mDevice)
        {
            showToast(R.string.device_have_not_added);
            finish();
            // onCreate continues after finish(); mCamera then stays null, which keeps initViews
            // from querying.
            return;
        }

        // Looked up by device id only; QueryAlgorithmConfigTask compares the channel number for
        // multi-channel devices.
        mCamera = CameraManager.getInstance().getCameraInfoEx(mDevice
                .getDeviceID());
        // Installed only once a device was found. Picking the index already equal to mCurrentIndex
        // sends nothing.
        mSwitch.switchListener = new ExSwitch.OnSwitchListener()
        {

            @Override
            public void onSwitch(int index, int id)
            {
                if (index != mCurrentIndex)
                {
                    // Index to value: 0 gives 2, 1 gives 4, 2 gives 6.
                    new ConfigAlgorithmTask().execute(index * 2 + 2);
                }
            }

            @Override
            public void onDragging()
            {
            }
        };
    }

    private void initTitleBar()
    {
        mTitleBar.setTitle(R.string.c31_dectcion_sensitivity);
        mTitleBar.addBackButton(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    private void initViews()
    {
        // Skipped when the device or camera lookup failed. The tip starts at value 2 until the
        // query answers.
        if (null != mCamera)
        {

            setTip(2);
            new QueryAlgorithmConfigTask().execute(new String[]{mDevice.getDeviceID()});
        }
    }


    /**
     * Only 2, 4 and 6 change the tip and picture; any other value leaves both as they were. Each
     * branch formats the tip with its distance label and colours just that label, so for 4 the
     * span covers the characters of mid_value.
     */
    private void setTip(int val)
    {
        if (val == 2)
        {
            String tip = String.format(getString(R.string.c3a_sensor_tip), low_value);
            SpannableStringBuilder builder = new SpannableStringBuilder(tip);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.alarm_select_front)), tip.indexOf(low_value), tip.indexOf(low_value) + low_value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTip.setText(builder);

            mImageSensor.setImageResource(R.drawable.activity_step1);
            return;
        }

        if (val == 4)
        {
            String tip = String.format(getString(R.string.c3a_sensor_tip), mid_value);
            SpannableStringBuilder builder = new SpannableStringBuilder(tip);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.alarm_select_front)), tip.indexOf(mid_value), tip.indexOf(mid_value) + mid_value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTip.setText(builder);

            mImageSensor.setImageResource(R.drawable.activity_step2);
            return;
        }

        if (val == 6)
        {
            String tip = String.format(getString(R.string.c3a_sensor_tip), high_value);
            SpannableStringBuilder builder = new SpannableStringBuilder(tip);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.alarm_select_front)), tip.indexOf(high_value), tip.indexOf(high_value) + high_value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTip.setText(builder);

            mImageSensor.setImageResource(R.drawable.activity_step3);
        }
    }


    /**
     * Fetches the device's algorithm settings and returns the first entry of type "0", limited to
     * this camera's channel when the device has several channels.
     */
    class QueryAlgorithmConfigTask extends
            HikAsyncTask<String, Void, AlgorithmInfo>
    {

        private Dialog mWaitDialog;
        private int mErrorCode = 100000;

        private QueryAlgorithmConfigTask()
        {
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(C31AlertSensibilityActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected AlgorithmInfo doInBackground(String... param)
        {
            try
            {
                // param[0] is the device id passed in by initViews.
                List<AlgorithmInfo> infos = VideoGoNetSDK.getInstance().getAlgorithmConfig(param[0]);
                if (infos != null)
                {

                    for (AlgorithmInfo info : infos)
                    {
                        if (CameraUtil.hasMultipleChannels(mDevice))
                        {

                            // On a multi-channel device an entry for another channel is skipped
                            // even when its type is "0".
                            if (info.channel == mCamera.getChannelNo() && "0".equals(info.type))
                            {
                                return info;
                            }
                        }
                        else
                        {

                            if ("0".equals(info.type))
                            {
                                return info;
                            }

                        }
                    }
                }
            }
            catch (VideoGoNetSDKException e)
            {
                // Only the code is kept; execution falls through to return null, as it also does
                // when no entry matches.
                mErrorCode = e.getErrorCode();
            }

            return null;
        }

        @Override
        protected void onPostExecute(AlgorithmInfo info)
        {
            super.onPostExecute(info);
            mWaitDialog.dismiss();
            if (info != null)
            {

                // Inverse of index * 2 + 2: value 6 gives index 2, value 3 gives 0 by integer
                // division, and value 0 gives -1, which is clamped to 0.
                mCurrentIndex = Integer.parseInt(info.value) / 2 - 1;
                if (mCurrentIndex < 0)
                {
                    mCurrentIndex = 0;
                }
                mSwitch.setCurrentIndex(mCurrentIndex, false);
                // setTip gets the raw value, so an odd value such as 3 moves the switch but leaves
                // the tip unchanged.
                setTip(Integer.parseInt(info.value));
            }
            // A null info with no recorded code, such as when no entry matched, only closes the
            // dialog and keeps the default tip.
            if (mErrorCode != 100000)
            {
                onError(mErrorCode);
            }
        }

        /**
         * Codes 99997 and 106002 go to their ActivityUtils handlers; any other code shows
         * load_fail with the code appended in parentheses.
         */
        protected void onError(int errorCode)
        {
            switch (errorCode)
            {
                case 99997:
                    ActivityUtils.handleSessionException(C31AlertSensibilityActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(C31AlertSensibilityActivity.this, null);
                    break;
                default:
                    showToast(getText(R.string.load_fail) + " (" + errorCode + ")");
                    break;
            }
        }
    }


    /**
     * Writes one sensitivity value for this camera's channel; execute takes the value, not the
     * switch index.
     */
    class ConfigAlgorithmTask extends HikAsyncTask<Integer, Void, Boolean>
    {
        private Dialog mWaitDialog;

        private int mErrorCode = 100000;
        private int mValue;

        private ConfigAlgorithmTask()
        {
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(C31AlertSensibilityActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... param)
        {
            try
            {
                mValue = param[0];
                // With no camera the write is not attempted, and false comes back without an error
                // code, so the switch resets and no toast appears.
                if (mCamera == null)
                {
                    return false;
                }
                return VideoGoNetSDK.getInstance().configAlgorithm(mDevice.getDeviceID(), mCamera.getChannelNo(), String.valueOf(mValue));
            }
            catch (VideoGoNetSDKException e)
            {
                mErrorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            mWaitDialog.dismiss();

            // On success the value is mapped back to an index, 4 giving 1, and becomes the new
            // mCurrentIndex.
            if (result)
            {
                mCurrentIndex = mValue / 2 - 1;
                mSwitch.setCurrentIndex(mCurrentIndex, false);
                setTip(mValue);

            }
            else
            {
                // On failure the switch returns to the last confirmed index, or to position 0 if
                // none was confirmed yet.
                if (mCurrentIndex < 0)
                {
                    mCurrentIndex = 0;
                }
                mSwitch.setCurrentIndex(mCurrentIndex, false);
            }

            // A false result without an exception only resets the switch and shows nothing.
            if (mErrorCode != 100000)
            {
                onError(mErrorCode);
            }
        }

        /**
         * Same routing as the query task, except that the fallback toast uses operational_fail.
         */
        protected void onError(int errorCode)
        {
            switch (errorCode)
            {
                case 99997:
                    ActivityUtils.handleSessionException(C31AlertSensibilityActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(C31AlertSensibilityActivity.this, null);
                    break;
                default:
                    showToast(R.string.operational_fail, errorCode);
                    break;
            }
        }
    }

}
