/*
 * Abstract screen for entering a verification code, shared by the screens that extend it. onCreate
 * builds the title bar and views. The next button is enabled once at least four characters are
 * typed, and a 60-second countdown runs before the resend link becomes clickable again. The
 * countdown runs on a Timer thread, so each tick is posted to mMsgHandler and every view change
 * happens on the main thread. Subclasses decide what next, back and resend do, and call startTimer
 * whenever a code has been sent. fill, from SMSReceiver.AutoFill, writes a given code into the
 * field.
 */
package com.oblatix.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.password.SMSReceiver;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码输入基础界面
 */
public abstract class BaseVerifyActivity extends RootActivity implements View.OnClickListener, SMSReceiver.AutoFill {
    /**
     * Message codes for mMsgHandler. MSG_UPDATE_TIME carries the seconds left in arg1.
     * MSG_RESUME_NEXT_BUTTON re-enables the resend link, not the next button.
     */
    private static final int MSG_UPDATE_TIME = 5;
    private static final int MSG_RESUME_NEXT_BUTTON = 6;
    private Handler mMsgHandler;
    private TitleBar mTitleBar;
    /**
     * Each startTimer call replaces this with a new Timer. It is cancelled when the countdown ends
     * or in onDestroy.
     */
    private Timer regetVerifyCodetimer;
    private TextView tipTextView;
    private EditText verifyCodeEditText;
    private Button delVerifyButton;
    private TextView regetVerifyCodeTextView;
    private Button verifyNextButton;
    private TextView help;

    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_verifycode_page);
        // The Handler is created on the main thread, so messages posted from the Timer thread are
        // handled there and can touch views.
        mMsgHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_TIME:
                        updateTime(msg.arg1);
                        break;
                    case MSG_RESUME_NEXT_BUTTON:
                        enableRegetVerifyCode();
                        break;
                    default:
                        break;
                }
            }
        };
        // findViews must run before setListeners and initUI, which use the views it looks up.
        // initTitleBar fills titleView, which setTitleText needs.
        initTitleBar();
        findViews();
        setListeners();
        initUI();
    }

    /**
     * Locks the resend link and ticks once a second, starting one second after the call. Trace:
     * the first run takes count from 60 to 59 and posts 59, and the 60th run posts 0. The 61st run
     * reaches -1, posts MSG_RESUME_NEXT_BUTTON and stops. The link therefore unlocks about 61
     * seconds after the call.
     */
    public void startTimer() {
        regetVerifyCodeTextView.setClickable(false);
        regetVerifyCodetimer = new Timer();
        regetVerifyCodetimer.schedule(new TimerTask() {

            // Each TimerTask keeps its own counter, so every call to startTimer restarts from 60.
            int count = 60;

            @Override
            public void run() {
                count--;
                if (count == -1) {
                    sendMessage(MSG_RESUME_NEXT_BUTTON);
                    this.cancel();
                    // Cancelling the Timer as well as the task ends the Timer's background thread.
                    regetVerifyCodetimer.cancel();
                } else {
                    sendMessage(MSG_UPDATE_TIME, count);
                }
            }
        }, 1000, 1000);
    }

    private void initUI() {
        // The next button starts unclickable; only the TextWatcher below makes it clickable.
        verifyNextButton.setClickable(false);
        // 显示软键盘
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(verifyCodeEditText, 0);
    }

    private void setListeners() {
        // Both the delete button and the next button follow the current text length. Empty text
        // hides delete and greys next. One to three characters show delete but keep next grey and
        // unclickable. Four or more turn next red and clickable, so "123" keeps it off and "1234"
        // turns it on.
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    delVerifyButton.setVisibility(View.VISIBLE);
                    if (s.length() >= 4) {
                        verifyNextButton.setClickable(true);
                        verifyNextButton.setBackgroundResource(R.drawable.redbtn_register);
                        verifyNextButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        verifyNextButton.setBackgroundResource(R.drawable.button_dis);
                        verifyNextButton.setTextColor(getResources().getColor(R.color.gray));
                        verifyNextButton.setClickable(false);
                    }
                } else {
                    delVerifyButton.setVisibility(View.GONE);
                    verifyNextButton.setBackgroundResource(R.drawable.button_dis);
                    verifyNextButton.setTextColor(getResources().getColor(R.color.gray));
                    verifyNextButton.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        help.setOnClickListener(this);
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // setTitle returns the title TextView, which is kept so setTitleText can change it later.
        titleView = mTitleBar.setTitle(R.string.register_input_verify_code);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitlteBackClick();
            }
        });
    }

    private void findViews() {
        tipTextView = (TextView) findViewById(R.id.verify_code_tip_tv);
        verifyCodeEditText = (EditText) findViewById(R.id.verify_code_et);
        delVerifyButton = (Button) findViewById(R.id.del_verify_bt);
        verifyNextButton = (Button) findViewById(R.id.next_btn);
        regetVerifyCodeTextView = (TextView) findViewById(R.id.reget_verify_code_tv);
        help = (TextView) findViewById(R.id.help);
    }

    /**
     * setText fires the TextWatcher, so a filled code of four or more characters enables next.
     * Moving the selection puts the cursor after the last character. A null code throws at
     * code.length().
     */
    @Override
    public void fill(String code) {
        verifyCodeEditText.setText(code);
        verifyCodeEditText.setSelection(code.length());
    }

    /**
     * Dispatches by view id; ids without a case do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_verify_bt:
                delVerifyButtonPressed();
                break;
            case R.id.next_btn:
                verifyNextButtonPressed();
                break;
            case R.id.reget_verify_code_tv:
                onRegetVerifyCodePressed();
                break;
        }
    }

    private void delVerifyButtonPressed() {
        verifyCodeEditText.setText("");
    }

    /**
     * Repeats the four-character check with a toast before handing off. The subclass's onNextClick
     * reads the code through getVerifyCode.
     */
    private void verifyNextButtonPressed() {
        String verify = verifyCodeEditText.getText().toString();
        if (verify.length() < 4) {
            showToast(R.string.verify_sms_code_must_4);
            return;
        }
        onNextClick();
    }

    /**
     * The "wait" button only closes the dialog. "reacquire" closes it, then calls regetVerifyCode
     * only when a network is available and shows a toast otherwise. Each dismiss is skipped while
     * the activity is finishing.
     */
    private void onRegetVerifyCodePressed() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage(getString(R.string.register_reget_sms_dialog_content));
        b.setPositiveButton(getString(R.string.wait), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (!BaseVerifyActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        b.setNegativeButton(getString(R.string.reacquire), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!BaseVerifyActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                if (!ConnectionDetector.isNetworkAvailable(BaseVerifyActivity.this)) {
                    showToast(R.string.hardware_fail_network_exception);
                    return;
                }
                regetVerifyCode();
            }
        });
        b.create().show();
    }

    /**
     * Does nothing if the handler is not yet set. obtainMessage takes a Message from the shared
     * pool instead of allocating a new one.
     */
    private void sendMessage(int msg) {
        if (mMsgHandler != null) {
            Message message = mMsgHandler.obtainMessage();
            message.what = msg;
            mMsgHandler.sendMessage(message);
        }
    }

    /**
     * Same as the one-argument form, with arg1 carrying the seconds left for MSG_UPDATE_TIME.
     */
    private void sendMessage(int msg, int arg) {
        if (mMsgHandler != null) {
            Message message = mMsgHandler.obtainMessage();
            message.what = msg;
            message.arg1 = arg;
            mMsgHandler.sendMessage(message);
        }
    }

    protected void setTip(CharSequence tip) {
        tipTextView.setText(tip);
    }

    protected void setTitleText(String text) {
        titleView.setText(text);
    }

    protected TitleBar getTitleBar() {
        return mTitleBar;
    }

    protected void setTitleText(int resId) {
        titleView.setText(resId);
    }

    protected void setNext(int resId) {
        verifyNextButton.setText(resId);
    }

    public String getVerifyCode() {
        return verifyCodeEditText.getText().toString();
    }

    /**
     * 更新时间显示
     *
     * @param count
     */
    private void updateTime(int count) {
        regetVerifyCodeTextView.setTextColor(Color.GRAY);
        regetVerifyCodeTextView.setText(
                getString(R.string.register_reget_verify_code) + "（" + count + "）");
    }

    /**
     * 恢复重新获取验证码的状态
     */
    protected void enableRegetVerifyCode() {
        regetVerifyCodeTextView.setClickable(true);
        regetVerifyCodeTextView.setTextColor(getResources().getColor(R.color.c1));
        regetVerifyCodeTextView.setText(getString(R.string.register_reget_verify_code));
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops further ticks from being posted after the activity is destroyed.
        if (regetVerifyCodetimer != null) {
            regetVerifyCodetimer.cancel();
            regetVerifyCodetimer = null;
        }
        super.onDestroy();
    }

    /**
     * Called only after the typed code has passed the four-character check.
     */
    public abstract void onNextClick();

    /**
     * Called from the title bar's back button.
     */
    protected abstract void onTitlteBackClick();

    /**
     * Called from the resend dialog only when a network is available. DeviceVerifyCodeActivity
     * restarts the countdown with startTimer once the new code is sent.
     */
    public abstract void regetVerifyCode();

}
