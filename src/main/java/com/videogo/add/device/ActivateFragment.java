/*
 * Collects a password and activates the device named in its arguments over SADP, then counts down
 * before telling its host to move on. A tap checks the password with ActivateManager, locks the
 * button and input, and starts an ActivateTask thread. That thread retries activation and posts
 * the result to the UI thread. Success starts a ten-second CountDownTimer whose finish calls the
 * host's onTimeout; failure restores the button for another try. The stopped flag is set in onStop
 * and cleared in onStart; it makes a running task drop its result, and onStart restores either the
 * countdown or the button.
 */
package com.videogo.add.device;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.videogo.add.R;
import com.videogo.main.RootFragment;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

public class ActivateFragment extends RootFragment {
    /**
     * 输入密码激活设备Fragment
     */

    // 最大激活重试次数
    private static int maxRetries;
    /**
     * Static, so it is shared by every instance; each constructor sets it to 3.
     */
    private String serialNo;

    private ActivateFragmentListener listener;

    private EditText passwordInput;
    private Button activateButton;

    private CountDownTimer countDownTimer;
    private ActivateTask activateTask;

    /**
     * Set in the constructor to 10000 ms in total, with 1000 ms ticks.
     */
    private int countDownMillis;
    private int tickIntervalMillis;

    private boolean stopped;

    /**
     * True from a successful activation until the timer finishes; onStart uses it to restart the
     * countdown after the screen was stopped.
     */
    private boolean countingDown;

    /*
     * 激活按钮
     */
    private View.OnClickListener activateClickListener;

    /*
     * 激活完成回调接口
     */
    public interface ActivateFragmentListener {
        void onTimeout();
    }

    public static ActivateFragment newInstance(String serialNo) {
        ActivateFragment fragment = new ActivateFragment();
        Bundle args = new Bundle();
        args.putString("serialNo", serialNo);
        fragment.setArguments(args);
        return fragment;
    }

    public ActivateFragment() {
        maxRetries = 3;
        countDownMillis = 10000;
        tickIntervalMillis = 1000;
        // Kept in a field so it can be removed while a task runs and attached again after a
        // failure.
        activateClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 输入密码不合法
                if (ActivateManager.getInstance()
                        .isPasswordInvalid(passwordInput.getText().toString())) {
                    Utils.showToast(getActivity(), R.string.sadp_password_toast);
                    return;
                }

                // 更改激活button的文字，等待激活结果，重复点击无效
                activateButton.setText(R.string.sadp_activating);
                activateButton.setBackgroundResource(R.drawable.btn_dis);
                // Removing the listener, not just changing the look, is what makes extra taps do
                // nothing.
                activateButton.setOnClickListener(null);
                passwordInput.setEnabled(false);
                // 启动激活任务
                String pwd = passwordInput.getText().toString();
                activateTask = new ActivateTask(serialNo, pwd);
                activateTask.start();
            }
        };
        stopped = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View parent = inflater.inflate(R.layout.fragment_activate_password, null);
        activateButton = (Button) parent.findViewById(R.id.activateBtn);
        passwordInput = (EditText) parent.findViewById(R.id.passwordETV);
        activateButton.setOnClickListener(activateClickListener);
        return parent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 当前activity实现了listener才设置listener
        if (getActivity() instanceof ActivateFragmentListener) {
            listener = (ActivateFragmentListener) getActivity();
        }
        if (getArguments() != null) {
            serialNo = getArguments().getString("serialNo");
        }

        countDownTimer = new CountDownTimer(countDownMillis, tickIntervalMillis) {
            @Override
            public void onTick(final long millisUntilFinished) {
                if (!isActivityFinishing() && activateButton != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // millisUntilFinished / 1000 truncates, so a tick at 7400 ms shows 7.
                            activateButton.setText(getString(R.string.registering_oblatix_platform,
                                    millisUntilFinished / 1000));
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Cleared before notifying, so a later onStart does not restart the countdown.
                countingDown = false;
                if (!isActivityFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activateButton.setText(getString(R.string.registering_oblatix_platform, 0));
                        }
                    });
                }
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        };
    }

    /**
     * Runs activation off the UI thread. result, errorName and errorCode are written by this
     * worker and read in the posted Runnable after the loop ends.
     */
    class ActivateTask extends Thread {
        private int result = 0;
        private String serialNo;
        private String password;
        private String errorName;
        private int errorCode;

        public ActivateTask(String serialNo, String password) {
            this.serialNo = serialNo;
            this.password = password;
        }

        @Override
        public void run() {
            result = 0;
            // Makes up to maxRetries attempts; with 3, a device that fails every time is tried
            // three times before the failure UI runs.
            for (int i = 0; i < maxRetries; ++i) {
                // Checked before each attempt, so a stopped screen makes no further SADP calls.
                if (stopped) {
                    return;
                }
                // 激活设备
                LogUtil.d("ActivateManager", "doInBackground aaa i=" + i);
                result = ActivateManager.getInstance().sadp.SADP_ActivateDevice(serialNo, password);
                errorName = ActivateManager.getInstance().getLastErrorName();
                errorCode = ActivateManager.getInstance().sadp.SADP_GetLastError();
                LogUtil.d("ActivateManager", "doInBackground aaa i=" + i);
                if (result == 1) {
                    // 激活成功，跳出循环
                    break;
                }
                // 设备已经激活
                if (errorCode == 2021) {
                    // Error 2021 is treated like success, so an already-activated device still
                    // starts the countdown.
                    result = 1;
                    break;
                }
            }
            // A task that outlives onStop posts nothing; onStart then resets the disabled input
            // itself.
            if (stopped) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("ActivateManager", "onPostExecute 激活结果 1111 " + result);
                    if (result == 1) {
                        // Clearing the singleton listener stops further search results from
                        // reaching the host while the countdown runs.
                        ActivateManager.getInstance().deviceFoundListener = null;
                        countingDown = true;
                        countDownTimer.start();
                    } else {
                        if (errorCode == 2020) {
                            // 密码不符合要求
                            Utils.showToast(getActivity(), R.string.sadp_password_too_weak);
                        } else if (TextUtils.isEmpty(errorName)) {
                            // 未知原因不记录
                        } else {
                            // 其他情况记录原因
                            LogUtil.d("ActivateFragment", "激活失败原因" + errorName);
                        }
                        // Every failure, whatever its error, ends by restoring the button text,
                        // its listener, its background and the input.
                        activateButton.setText(R.string.sadp_activate_fail_retry);
                        activateButton.setOnClickListener(activateClickListener);
                        activateButton.setBackgroundResource(R.drawable.login_btn_selector);
                        passwordInput.setEnabled(true);
                    }
                    LogUtil.d("ActivateManager", "线程结束" + result);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        if (getActivity() instanceof ActivateFragmentListener) {
            listener = (ActivateFragmentListener) getActivity();
        }
        // CountDownTimer.start begins again from the full ten seconds, so a countdown interrupted
        // by onStop restarts rather than resumes.
        if (countingDown) {
            countDownTimer.start();
        } else if (passwordInput != null && !passwordInput.isEnabled()) {
            activateButton.setText(R.string.sadp_activate_fail_retry);
            activateButton.setOnClickListener(activateClickListener);
            activateButton.setBackgroundResource(R.drawable.login_btn_selector);
            passwordInput.setEnabled(true);
        }
    }

    @Override
    public void onStop() {
        // Setting stopped makes a running ActivateTask drop its result, and cancelling the timer
        // keeps onTimeout from firing while the screen is stopped.
        stopped = true;
        listener = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }
}
