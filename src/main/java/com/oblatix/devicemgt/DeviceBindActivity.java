/*
 * Shows a device next to a third-party account and binds the device to that account when the bind
 * button is pressed. The account type, device id and login info come from intent extras. The
 * device is looked up in DeviceManager, and if it is unknown the screen closes with a toast.
 * Binding runs in BindDeviceTask off the main thread behind a non-cancelable wait dialog. On
 * success the activity sets RESULT_OK and finishes. Activity results are forwarded to the open
 * service.
 */
package com.oblatix.devicemgt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.oblatix.R;
import com.oblatix.open.common.IOpenDevice;
import com.oblatix.open.common.OpenAccessInfo;
import com.oblatix.open.common.OpenService;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.util.BitmapUtils;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

/**
 * Binds a device to a third-party OAuth account.
 */
public class DeviceBindActivity extends RootActivity implements
        View.OnClickListener {
    private DeviceManager mDeviceManager;
    /**
     * Parsed from the EXTRA_OAUTH_TYPE string extra and used to choose the OpenService
     * implementation.
     */
    private OpenService.OAuthType mOAuthType;
    /**
     * Cast to IOpenDevice when binding, so the service created for the given type must implement
     * that interface.
     */
    private OpenService mOpenService;
    private DeviceInfoEx mDevice;
    /**
     * Read from the EXTRA_LOGIN_OAUTH extra; it supplies the username and avatar shown on the
     * page.
     */
    private OpenAccessInfo mOpenAccessInfo;
    private DeviceModel mDeviceModel;

    /***** Widgets *******/
    private TitleBar mTitleBar;
    private ImageView mDeviceImageView;
    private TextView mDeviceNameView;
    private ImageView mUserAvatarView;
    private TextView mUserNameView;
    private Button mBindButton;

    /**
     * Bitmap request built once in initData and then used to load the avatar in initViews.
     */
    private RequestBuilder<Bitmap> mRequestBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_bind_page);
        findViews();
        initData();
        // finish() in initData does not end onCreate, so this return keeps initViews from using a
        // null device.
        if (mDevice == null) {
            return;
        }
        initTitleBar();
        initViews();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mDeviceImageView = (ImageView) findViewById(R.id.device_image);
        mDeviceNameView = (TextView) findViewById(R.id.device_name);
        mUserAvatarView = (ImageView) findViewById(R.id.user_avatar);
        mUserNameView = (TextView) findViewById(R.id.user_name);
        mBindButton = (Button) findViewById(R.id.bind_btn);
    }

    private void initData() {
        mRequestBuilder = Glide.with(this).asBitmap();
        mDeviceManager = DeviceManager.getInstance();
        mOAuthType = OpenService.OAuthType.getOAuthType(getIntent().getStringExtra("com.mculaviewone.EXTRA_OAUTH_TYPE"));
        mOpenService = OpenService.createOpenService(this, mOAuthType);

        String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mDevice = mDeviceManager.getDeviceInfoExById(deviceId);
        // A missing or unknown device id ends setup here with a toast, and the fields assigned
        // after this point stay null.
        if(mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        mDeviceModel = mDevice.getEnumModel();
        mOpenAccessInfo = getIntent().getParcelableExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH");
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.bind_account);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        mDeviceImageView.setImageResource(mDeviceModel.getDrawable1ResId());
        mDeviceNameView.setText(mDevice.getDeviceName());
        // Requires the login extra, because mOpenAccessInfo is used here without a null check.
        mUserNameView.setText(mOpenAccessInfo.getUsername());
        mRequestBuilder
                .load(mOpenAccessInfo.getAvatar())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Show the avatar with rounded corners
                        if (target != null && target instanceof ImageViewTarget) {
                            ImageView imageView = (ImageView) ((ImageViewTarget) target).getView();
                            // The radius is 5.5 dp converted to pixels, so it scales with screen
                            // density.
                            imageView.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(resource, Utils.dip2px(DeviceBindActivity.this, 5.5f)));
                        }
                        return false;
                    }
                })
                .into(mUserAvatarView);

        mBindButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_btn) {
            // Starts a new task on each click; the non-cancelable dialog shown in onPreExecute
            // covers the page while the task runs.
            new BindDeviceTask(this).execute(mDevice);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mOpenService != null) {
            // Forwarded only when a service was created in initData.
            mOpenService.loadOnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Binds the device through the open service in the background.
     */
    class BindDeviceTask extends HikAsyncTask<DeviceInfo, Void, Boolean> {

        private Dialog mWaitDialog;
        /**
         * Stays 0 unless bindDevice threw; onPostExecute treats a nonzero value as the signal to
         * show an error.
         */
        private int mErrorCode = 0;
        private Context mContext;

        public BindDeviceTask(Context context) {
            this.mContext = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(DeviceBindActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(DeviceInfo... params) {
            try {
                // Runs on a background thread; a VideoGoNetSDKException becomes a false result
                // plus a stored error code.
                return ((IOpenDevice) mOpenService).bindDevice(params[0]);
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // A false result with error code 0, which happens when bindDevice returns false
            // without throwing, only closes the dialog and shows no message.
            if (result) {
                DeviceBindActivity.this.showToast(R.string.binding_success);
                DeviceBindActivity.this.setResult(RESULT_OK);
                DeviceBindActivity.this.finish();
            }

            if (mErrorCode != 0) {
                onError(mErrorCode);
            }
        }

        /**
         * Two codes have their own messages; any other code is shown in a generic failure message
         * that includes the number.
         */
        protected void onError(int errorCode) {
            switch (errorCode) {
                case 99991:
                    DeviceBindActivity.this.showToast(R.string.binding_fause_network);
                    break;
                case 102003:
                    DeviceBindActivity.this.showToast(R.string.binding_fause_device_offline);
                    break;
                default:
                    DeviceBindActivity.this.showToast(R.string.binding_fause_exception, errorCode);
                    break;
            }
        }
    }

}
