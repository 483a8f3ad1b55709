/*
 * Runs an abstract base screen where the user enters an SMS verification code. onCreate builds the
 * title bar, looks up the views, attaches the input watcher and disables Next, so findViews has to
 * run before the later steps. Subclasses supply the back, next and resend actions. startTimer
 * counts down on a Timer thread and posts each tick to mMsgHandler, which updates the resend label
 * on the UI thread and re-enables it when the countdown ends. fill lets an SMS receiver paste a
 * code, and onDestroy cancels any running countdown.
 */
package com.oblatix.accountmgt;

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
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The screen is tied to a VerifyCodeContract presenter, and it is also its own click listener and
 * the target for SMS auto-fill.
 */
public abstract class BaseVerifyV3Activity extends BaseActivity<VerifyCodeContract.Presenter> implements
		View.OnClickListener, SMSReceiver.AutoFill {

	/**
	 * Message codes for mMsgHandler: MSG_UPDATE_TIME carries the remaining seconds in arg1, and
	 * MSG_RESUME_NEXT_BUTTON makes the resend label usable again.
	 */
	private static final int MSG_UPDATE_TIME = 5;
	private static final int MSG_RESUME_NEXT_BUTTON = 6;

	private TextView titleView;
	private TitleBar mTitleBar;

	private TextView tipTextView;
	private TextView mSubTipView;
	private EditText verifyCodeEditText;
	private Button delVerifyButton;
	private Button verifyNextButton;
	private TextView regetVerifyCodeTextView;
	/**
	 * Each startTimer call creates a new timer, which is cancelled when the countdown ends or in
	 * onDestroy.
	 */
	private Timer regetVerifyCodetimer;
	private TextView help;


    /**
     * Created in onCreate on the UI thread, so messages sent from the timer thread are handled on
     * the thread that may touch views.
     */
    private Handler mMsgHandler;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_verifycode_page);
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
		

		// findViews must run before setListeners and initUI, because both use the fields it fills.
		initTitleBar();
		findViews();
		setListeners();
		initUI();
	}
	
	/**
	 * The resend label stays unclickable while counting. count starts at 60 and the first tick
	 * comes after one second, so the label shows 59 down to 0. On the next tick count is -1, so
	 * the label is re-enabled about 61 seconds after the call and both the task and the timer
	 * stop.
	 */
	protected void startTimer() {
		regetVerifyCodeTextView.setClickable(false);
		// timer handle
		regetVerifyCodetimer = new Timer();
		regetVerifyCodetimer.schedule(new TimerTask() {
			int count = 60;

			@Override
			public void run() {
				count--;
				if (count == -1) {
					sendMessage(MSG_RESUME_NEXT_BUTTON);
					this.cancel();
					regetVerifyCodetimer.cancel();
				} else {
					sendMessage(MSG_UPDATE_TIME, count);
				}

			}
		}, 1000, 1000);
	}

	private void initUI() {
		// Next starts unclickable, and the text watcher below turns it on once the input reaches
		// four characters.
		verifyNextButton.setClickable(false);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(verifyCodeEditText, 0);
	}

	private void setListeners() {
		verifyCodeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any text shows the clear button. For example, "123" keeps Next grey and
				// unclickable, and "1234" makes it red, white-texted and clickable. Empty input
				// hides the clear button and disables Next.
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
			public void afterTextChanged(Editable s) {
			}
		});

		help.setOnClickListener(this);
	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		// setTitle returns the title TextView, which is kept so that setTitleText can change it
		// later.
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
		mSubTipView = (TextView) findViewById(R.id.verify_code_tip2_tv);
		help = (TextView) findViewById(R.id.help);
	}

	@Override
	public void fill(String verifyCode) {
		verifyCodeEditText.setText(verifyCode);
		verifyCodeEditText.setSelection(verifyCode.length());
	}

	protected abstract void onTitlteBackClick();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			verifyNextButtonPressed();
			break;
		case R.id.del_verify_bt:
			delVerifyButtonPressed();
			break;
		case R.id.reget_verify_code_tv:
			onRegetVerifyCodePressed();
			break;
		default:
			break;
		}
	}

	private void delVerifyButtonPressed() {
		verifyCodeEditText.setText("");
	}

	private void verifyNextButtonPressed() {
		String verifyCode = verifyCodeEditText.getText().toString();
		// Repeats the watcher's four-character rule here, so a shorter code shows a toast instead
		// of reaching onNextClick.
		if (verifyCode.length() < 4) {
			showToast(R.string.verify_sms_code_must_4);
			return;
		}
		onNextClick();
	}
	
	public abstract void onNextClick();

	private void onRegetVerifyCodePressed() {
		// "Wait" only closes the dialog. "Reacquire" closes it, then calls regetVerifyCode, but
		// only when a network connection is available; otherwise a toast is shown and no request
		// is made.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.register_reget_sms_dialog_content));
		builder.setPositiveButton(getString(R.string.wait), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!BaseVerifyV3Activity.this.isFinishing()) {
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton(getString(R.string.reacquire), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!BaseVerifyV3Activity.this.isFinishing()) {
					dialog.dismiss();
				}
				if (!ConnectionDetector.isNetworkAvailable(BaseVerifyV3Activity.this)) {
					showToast(R.string.hardware_fail_network_exception);
					return;
				}
				regetVerifyCode();
			}
		});
		builder.create().show();

	}
	
	public abstract void regetVerifyCode();

    /**
     * Both overloads skip sending while the handler does not exist yet. obtainMessage takes a
     * Message from the shared pool.
     */
    private void sendMessage(int msg_id) {
        if (mMsgHandler != null) {
            Message msg = mMsgHandler.obtainMessage();
            msg.what = msg_id;
            mMsgHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int msg_id, int arg1) {
        if (mMsgHandler != null) {
            Message msg = mMsgHandler.obtainMessage();
            msg.what = msg_id;
            msg.arg1 = arg1;
            mMsgHandler.sendMessage(msg);
        }
    }

	protected void setTip(CharSequence tip) {
		tipTextView.setText(tip);
	}
	
	protected void setSubTip(CharSequence tip) {
		// Null or empty text hides the sub-tip and clears it; any other text shows it.
		if (TextUtils.isEmpty(tip)) {
			mSubTipView.setVisibility(View.GONE);
			mSubTipView.setText("");
		} else {
			mSubTipView.setVisibility(View.VISIBLE);
			mSubTipView.setText(tip);
		}
	}

	protected void setTitleText(String titleStr) {
		titleView.setText(titleStr);
	}
	
	protected TitleBar getTitleBar() {
		return mTitleBar;
	}

	protected void setTitleText(int id) {
		titleView.setText(id);
	}
	
	protected void setNext(int id) {
		verifyNextButton.setText(id);
	}
	
	protected String getVerifyCode() {
		return verifyCodeEditText.getText().toString();
	}

	private void updateTime(int time) {
		regetVerifyCodeTextView.setTextColor(Color.GRAY);
		// For example, time 42 shows the resend text followed by （42） in full-width parentheses,
		// in grey.
		regetVerifyCodeTextView.setText(getString(R.string.register_reget_verify_code) + "（" + time + "）");
	}

	/**
	 * Undoes what startTimer and updateTime changed: the label becomes clickable again and loses
	 * its count and grey colour.
	 */
	public void enableRegetVerifyCode() {
		regetVerifyCodeTextView.setClickable(true);
		regetVerifyCodeTextView.setTextColor(getResources().getColor(R.color.c1));
		regetVerifyCodeTextView.setText(getString(R.string.register_reget_verify_code));
	}

	@Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

	@Override
	public void onDestroy() {
		// Stops the countdown so it no longer posts ticks once the screen is gone. The null check
		// covers the case where startTimer was never called.
		if (regetVerifyCodetimer != null) {
			regetVerifyCodetimer.cancel();
			regetVerifyCodetimer = null;
		}
		super.onDestroy();
	}

}
