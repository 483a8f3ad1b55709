/*
 * Activates a LAN device, identified by the serial from the launching intent, with a password
 * typed by the user. A button click first calls ActivateManager.isValidatePassword; a true result
 * shows a toast and stops. Otherwise an ActivateTask calls ActivateManager.activate up to three
 * times off the UI thread, with a pause between attempts. On success the password is saved for the
 * serial and the screen finishes with RESULT_OK. On failure the button text changes to offer a
 * retry.
 */
package com.oblatix.localmgt.landevice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

/**
 * 局域网设备激活界面
 */
public class LandeviceActivateActivity extends RootActivity {
    private static final String TAG = "com.oblatix.localmgt.landevice.LandeviceActivateActivity";

    @BindView(R.id.passwordETV)
    EditText mPasswordETV;

    @BindView(R.id.activateBtn)
    Button mActivateBtn;

    private String mSeriNo;

    /**
     * Example of the worst case: three failed attempts each followed by a 3000 ms sleep, because
     * the sleep runs after the last attempt too, add about nine seconds on top of the activate
     * calls.
     */
    private static int ACTIVATE_TRY_TIME = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landevice_activate);
        ButterKnife.bind(this);
        mSeriNo = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.title_activate_device);
        titleBar.addBackButton(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initUi() {

    }

    private ActivateTask activateTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.activateBtn})
    public void onClick(){

        // 密码弱强度校验
        if (ActivateManager.getInstance().isValidatePassword(mPasswordETV.getText().toString())) {
            Utils.showToast(LandeviceActivateActivity.this, R.string.sadp_password_toast);
            return;
        }
        String passStr = mPasswordETV.getText().toString();
        // Each click starts a new task with the serial and the password as they are at that
        // moment.
        ActivateTask task = new ActivateTask(mSeriNo, passStr);
        task.execute();
    }

    class ActivateTask extends HikAsyncTask<Void, Void, Boolean>{

        private String serialNo;
        private String password;

        /**
         * These fields are written on the background thread after every attempt, so onPostExecute
         * sees the values of the last attempt made.
         */
        private int activateErrorCode;
        private String activateErrorName;

        public ActivateTask(String serialNo, String password) {
            this.serialNo = serialNo;
            this.password = password;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The button text and the wait dialog change on the UI thread before any attempt runs.
            mActivateBtn.setText(R.string.sadp_activating);
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            for (int i = 0; i < ACTIVATE_TRY_TIME; i++) {
                // Checked before each attempt, so leaving the screen stops further retries, but
                // not a call that is already running.
                if (isFinishing()) {
                    return false;
                }
                LogUtil.d("ActivateManager", "doInBackground aaa i=" + i);
                int res = ActivateManager.getInstance().activate(serialNo, password);
                activateErrorName = ActivateManager.getInstance().getLastErrorName();
                activateErrorCode = ActivateManager.getInstance().getLastErrorCode();
                LogUtil.d("ActivateManager", "doInBackground aaa i=" + i);
                // A return of 1, or a last error code of 2021, counts as success and ends the
                // retries at once.
                if (res == 1) {
                    return true;
                } else if (activateErrorCode == 2021) { // 该错误码同样视为激活成功
                    return true;
                }
                try {
                    // An interrupt only cuts this pause short; the loop still goes on to the next
                    // attempt.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the finishing check, so it is closed even when the
            // screen is going away.
            dismissWaitDialog();
            if (isFinishing()) {
                return;
            }
            LogUtil.d("ActivateManager", "onPostExecute 激活结果 1111 " + result);
            if (result) { // 激活成功
                // The password is stored under the serial only on success, before the result is
                // set and the screen closes.
                DevPwdUtil.savePassword(serialNo, password);
                setResult(RESULT_OK);
                finish();
            } else { // 激活失败
                // Code 2020 shows the weak-password toast; any other failure is only logged, and
                // only when an error name exists.
                if (activateErrorCode == 2020) {
                    Utils.showToast(LandeviceActivateActivity.this, R.string.sadp_password_too_weak);
                } else if (!TextUtils.isEmpty(activateErrorName)) {
                    LogUtil.d("ActivateFragment", "激活失败原因" + activateErrorName);
                }
                mActivateBtn.setText(R.string.sadp_activate_fail_retry);
            }
        }
    }
}
