/*
 * Lets the user read and set a camera's brightness with a slider. On creation the activity
 * resolves the device and camera from the intent extras, resets the slider to 0 and starts
 * DeviceStatusTask, which fetches the device's extended status in the background and copies its
 * luminance onto the slider. Move events only refresh the percentage label, while change events
 * call configLight. configLight shows a blocking wait dialog and hands the value to the presenter,
 * whose success or failure callback dismisses that dialog. successLuminance holds the last value
 * the device confirmed, so a failure can put the slider back on it.
 */
package com.oblatix.devicemgt;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.oblatix.widget.MoveControlView;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

/**
 * @描述:摄像机亮度调整页面
 */
public class BrightAdjustActivity extends BaseActivity<BrightAdjustActivityContract.Presenter> implements BrightAdjustActivityContract.View, MoveControlView.OnSpeedChangListener, MoveControlView.OnSpeedMoveListener
{
    /**
     * log日志标识
     */
    private static final String TAG = "BrightAdjustActivity";

    //-----数据加载弹出框
    private Dialog mWaitDialog;
    /**
     * 头部控件
     */
    private TitleBar mTitleBar;

    /**
     * Typed reference to the presenter created in initData; configLight sends each brightness
     * request through it.
     */
    private BrightAdjustActivityPresenter brightAdjustActivityPresenter;
    //------自定义控件----
    /**
     * 亮度调整自定义控件
     */
    private MoveControlView moveControlView;
    //------业务逻辑----
    /**
     * 摄像机设备管理类
     */
    private DeviceManager mDeviceManager;
    /**
     * 摄像机信息
     */
    private DeviceInfoEx mDevice;
    /**
     * 通道信息
     */
    private CameraInfoEx mCamera;
    /**
     * 通道号
     */
    private String channelNo;
    /**
     * 灯光状态
     */
    private int enable = 1;
    /**
     * 成功设置的亮度值
     */
    private int successLuminance = 0;
    /**
     * 当前errorcode
     */
    private int mErrorCode = 100000;


    /**
     * findViews must run first because initTitleBar and initViews use the widgets it looks up, and
     * initViews needs the mDevice that initData sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bright_adjust_layout);
        findViews();
        initData();
        initTitleBar();
        initViews();
    }

    /**
     * 用xml钟的id关联view
     */
    private void findViews()
    {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        moveControlView = (MoveControlView) findViewById(R.id.move_control);
        // The two listeners split the work: move events only touch the label, change events start
        // a network request.
        moveControlView.setOnSpeedChangListener(this);
        moveControlView.setOnSpeedMoveListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // The presenter gets this activity both as its Context and as the contract View it calls
        // back into.
        setPresenter(new BrightAdjustActivityPresenter(this, this));
        brightAdjustActivityPresenter = (BrightAdjustActivityPresenter) getPresenter();
        mDeviceManager = DeviceManager.getInstance();
        // The channel defaults to 1 when the extra is absent.
        String mDeviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        int channelNo = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1);
        mDevice = mDeviceManager.getDeviceInfoExById(mDeviceId);
        if (null == mDevice)
        {
            showToast(R.string.device_have_not_added);
            BrightAdjustActivity.this.finish();
            // finish() does not end onCreate, so only the camera lookup below is skipped; the
            // later steps still run and must check mDevice themselves.
            return;
        }
        mCamera = CameraManager.getInstance().getCameraInfoEx(mDevice.getDeviceID(), channelNo);
        // Taken from the resolved camera rather than the intent, and kept as a String because
        // configBright takes the channel as text.
        this.channelNo = String.valueOf(mCamera.getChannelNo());
    }

    /**
     * 初始化头部控件
     */
    private void initTitleBar()
    {
        mTitleBar.setTitle(R.string.bright_adjust);
        mTitleBar.addBackButton(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化控件和数据
     */
    private void initViews()
    {
        // Shows 0 until DeviceStatusTask reports the real luminance.
        moveControlView.setSpeed(0);
        // 设备不存在时页面已关闭，不再查询状态
        if (mDevice == null)
        {
            return;
        }
        new DeviceStatusTask(mDevice).execute();
    }

    @Override
    public void onSpeedMoveListener(int speed)
    {
        // Only the label changes while moving; nothing is sent until onSpeedChangListener fires.
        moveControlView.setStatusText(speed + "%");
    }

    @Override
    public void onSpeedChangListener(int speed)
    {
        configLight(speed);
    }

    /**
     * The dialog is not cancelable and stays up until configBrightSuccess or configBrightFail
     * dismisses it. Each call replaces mWaitDialog, so those callbacks dismiss the newest dialog.
     */
    public void configLight(int speed)
    {
        mWaitDialog = new WaitDialog(this);
        mWaitDialog.setCancelable(false);
        mWaitDialog.show();
        HikStat.logEvent(1400015);
        // The presenter echoes speed back in the success callback, so the activity knows which
        // value was confirmed.
        brightAdjustActivityPresenter.configBright(mDevice.getDeviceID(), channelNo, speed);
    }

    /**
     * Runs on the main thread because the presenter observes there. The confirmed value becomes
     * the rollback point: setting 60 after 40 leaves successLuminance at 60, and a later failed
     * write returns the slider to 60.
     */
    @Override
    public void configBrightSuccess(BaseRespV3 baseRespV3, int speed)
    {
        mWaitDialog.dismiss();
        moveControlView.setSpeed(speed);
        successLuminance = speed;
        moveControlView.setStatusText(successLuminance + "%");
        showToast(R.string.set_bright_succ);
    }

    /**
     * Slider and label go back to the last confirmed value, so a failed 80 after a confirmed 40
     * shows 40% again. The user sees only a generic failure toast, not the Throwable.
     */
    @Override
    public void configBrightFail(Throwable e)
    {
        mWaitDialog.dismiss();
        moveControlView.setSpeed(successLuminance);
        moveControlView.setStatusText(1 + "%");
        moveControlView.setStatusText(successLuminance + "%");
        showToast(R.string.set_bright_fail);
    }

    /**
     * 处理错误消息
     */

    protected void onError(int errorCode)
    {
        moveControlView.setSpeed(successLuminance);
        switch (errorCode)
        {
            case 99997:
                ActivityUtils.handleSessionException(this);
                break;
            case 106002:
                ActivityUtils.handleHardwareError(this, null);
                break;
            default:
                showToast(R.string.operational_fail, errorCode);
                break;
        }
    }

        /**
         * Sends an on/off flag and a luminance through VideoGoNetSDK.configLight for the whole
         * device. execute needs two Integer arguments, enable first and luminance second.
         */
        class ConfigLightTask extends HikAsyncTask<Integer, Void, Boolean>
        {
            private Dialog mWaitDialog;
            private int enable;
            private int luminance;
            private int mErrorCode = 100000;

            private ConfigLightTask()
            {
            }

            @Override
            public void onPreExecute()
            {
                super.onPreExecute();
                mWaitDialog = new WaitDialog(BrightAdjustActivity.this);
                mWaitDialog.setCancelable(false);
                mWaitDialog.show();
            }

            @Override
            protected Boolean doInBackground(Integer... param)
            {
                try
                {
                    // Fewer than two arguments throw ArrayIndexOutOfBoundsException here, which
                    // the SDK catch below does not handle.
                    enable = (param[0]);
                    luminance = param[1];
                    String channelNo = String.valueOf(mCamera.getChannelNo());
                    return VideoGoNetSDK.getInstance().configLight(mDevice.getDeviceID(), enable, luminance);
                } catch (VideoGoNetSDKException e)
                {
                    // Replacing the 100000 initial value is what makes onPostExecute report an
                    // error.
                    mErrorCode = e.getErrorCode();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                // The slider and successLuminance take the requested luminance before the error
                // code is checked.
                super.onPostExecute(result);
                mWaitDialog.dismiss();
                moveControlView.setSpeed(luminance);
                successLuminance = luminance;
                if (mErrorCode != 100000)
                {
                    onError(mErrorCode);
                }
            }

            /**
             * Same routing as the outer onError, with the activity passed explicitly as the
             * context for the handlers.
             */
            protected void onError(int errorCode)
            {
                moveControlView.setSpeed(successLuminance);
                switch (errorCode)
                {
                    case 99997:
                        ActivityUtils.handleSessionException(BrightAdjustActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(BrightAdjustActivity.this, null);
                        break;
                    default:
                        showToast(R.string.operational_fail, errorCode);
                        break;
                }
            }
        }

    /**
     * Reads the device's extended status off the main thread without a wait dialog, so the slider
     * stays at 0 until the reply arrives.
     */
    class DeviceStatusTask extends HikAsyncTask<Void, Void, DeviceStatus>
    {

        private DeviceInfoEx mDeviceInfoEx;
        private int mErrorCode = 100000;

        public DeviceStatusTask(DeviceInfoEx deviceInfoEx)
        {
            this.mDeviceInfoEx = deviceInfoEx;
        }

        @Override
        protected DeviceStatus doInBackground(Void... Null)
        {
            try
            {
                // The query uses only the device id; channelNo plays no part here.
                return VideoGoNetSDK.getInstance().getDeviceExtStatus(mDeviceInfoEx.getDeviceID());

            } catch (VideoGoNetSDKException e)
            {
                e.printStackTrace();
                mErrorCode = e.getErrorCode();
                return null;

            }

        }

        @Override
        protected void onPostExecute(DeviceStatus deviceStatus)
        {
            super.onPostExecute(deviceStatus);

            // A null status means the SDK call threw. The exception's own code is kept in mErrorCode.
            if (deviceStatus != null)
            {
                // A reply of 35 shows 35% and makes 35 the value later failed writes roll back to.
                int luminance = deviceStatus.getLuminance();
                moveControlView.setSpeed(luminance);
                successLuminance = luminance;
                moveControlView.setStatusText(successLuminance + "%");
            }
            else
            {
                onError(mErrorCode);
            }
        }

        /**
         * Only 99997 gets special handling here; every other code, 106002 included, produces the
         * get_bright_fail toast with the code.
         */
        protected void onError(int errorCode)
        {
            if (errorCode == 99997)
            {
                ActivityUtils.handleSessionException(BrightAdjustActivity.this);
                return;
            }
            showToast(R.string.get_bright_fail, errorCode);
        }
    }
}
