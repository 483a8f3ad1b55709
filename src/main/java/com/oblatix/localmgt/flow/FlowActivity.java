/*
 * Shows four traffic counters kept in the LocalInfo singleton (current, today, this month, total)
 * and lets the user zero them after a confirmation dialog. onCreate inflates the layout, gets the
 * singletons and binds the views. initUI then resets the today and month counters when the stored
 * date no longer matches, and formats all four through calcFlow. The clear button opens the
 * dialog, whose confirm action writes zero into LocalInfo and the labels; the cancel button closes
 * the screen.
 */
package com.oblatix.localmgt.flow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.main.CustomApplication;
import com.videogo.main.RootActivity;
import com.videogo.util.LocalInfo;

import java.util.Calendar;

/**
 * 本地管理——流量管理界面
 */
public class FlowActivity extends RootActivity implements
		android.view.View.OnClickListener {
	private TextView mCurrentFlowsTv = null;

	private TextView mTodayFlowsTv = null;

	private TextView mCurrentMonthFlowsTv = null;

	private TextView mTotalFlowsTv = null;

	private Button mClearBtn = null;

	private Button mCancelBtn = null;

	private CustomApplication mAppObj = null;

	private LocalInfo mLocalInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flow_page);

		init();

		findViews();

		initUI();
	}

	private void init() {
		mAppObj = (CustomApplication) getApplication();

		mLocalInfo = LocalInfo.getInstance();
	}

	private void findViews() {
		mCurrentFlowsTv = (TextView) findViewById(R.id.current_flow_value_tv);

		mTodayFlowsTv = (TextView) findViewById(R.id.today_flow_value_tv);

		mCurrentMonthFlowsTv = (TextView) findViewById(R.id.current_month_flow_value_tv);

		mTotalFlowsTv = (TextView) findViewById(R.id.total_flow_value_tv);

		mClearBtn = (Button) findViewById(R.id.clear_btn);
		mClearBtn.setOnClickListener(this);

		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		mCancelBtn.setOnClickListener(this);
	}

	private void initUI() {
		if (mLocalInfo != null) {
			long currentFlow = mLocalInfo.currentFlow;

			long todayFlow = mLocalInfo.todayFlow;

			long currentMonthFlow = mLocalInfo.currentMonthFlow;

			long totalFlow = mLocalInfo.totalFlow;

			/** 当前日期 */
			Calendar c = Calendar.getInstance();

			// Builds an eight-character string from a four-digit year, a two-digit month field and
			// a two-digit day, zero padded, to compare against LocalInfo.savedDate.
			String currentDate = String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

			/** 流量统计中的日期 */
			String flowsDate = mLocalInfo.savedDate;

			// Today's counter is kept only when the current date string ends with the saved date.
			// Otherwise it is zeroed both in the displayed value and in LocalInfo.
			if (!currentDate.endsWith(flowsDate)) {
				todayFlow = 0;

				mLocalInfo.setTodayFlow(todayFlow);
			}

			// The first six characters hold the year and month. When they differ, or either string
			// is shorter than six, the month counter is reset in the same way.
			if (currentDate.length() >= 6 && flowsDate.length() >= 6) {
				if (!(currentDate.substring(0, 6)).equalsIgnoreCase(flowsDate.substring(0, 6))) {
					currentMonthFlow = 0;

					mLocalInfo.setCurrentMonthFlow(currentMonthFlow);
				}
			} else {
				currentMonthFlow = 0;

				mLocalInfo.setCurrentMonthFlow(currentMonthFlow);
			}

			mCurrentFlowsTv.setText(calcFlow(currentFlow));

			mTodayFlowsTv.setText(calcFlow(todayFlow));

			mCurrentMonthFlowsTv.setText(calcFlow(currentMonthFlow));

			mTotalFlowsTv.setText(calcFlow(totalFlow));
		}
	}

	/**
	 * 计算流量
	 */
	private String calcFlow(long flow) {
		// KB uses 1000 bytes while MB and GB multiply by 1024, so m is 1,024,000 and g is
		// 1,048,576,000. For example, 2,048,000 bytes takes the MB branch and prints " 2.00MB ",
		// while 500 bytes, or zero, stays in the KB branch as " 0.50KB " or " 0.00KB ".
		long k = 1000;

		long m = 1024 * k;

		long g = 1024 * m;

		String flowStr = "";

		if (flow >= g) {
			flowStr = String.format(" %.2fGB ", (float) flow / g);
		} else if (flow >= m) {
			flowStr = String.format(" %.2fMB ", (float) flow / m);
		} else {
			flowStr = String.format(" %.2fKB ", (float) flow / k);
		}

		return flowStr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_btn:
			clearData();
			break;
		case R.id.cancel_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private void clearData() {
		// 弹出对话框
		popClearDataDialog();
	}

	/**
	 * 弹出清除数据对话框
	 */
	private void popClearDataDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.clear_flow_txt);
		builder.setMessage(R.string.confirm_clear_flow_content);

		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 清除数据
						if (mLocalInfo != null) {
							// currentFlow is written directly while the other three counters go
							// through setters. The labels get a fixed "0.00KB" text instead of a
							// calcFlow result.
							mLocalInfo.currentFlow = 0;

							mCurrentFlowsTv.setText("0.00KB");

							mLocalInfo.setTodayFlow(0);

							mTodayFlowsTv.setText("0.00KB");

							mLocalInfo.setCurrentMonthFlow(0);

							mCurrentMonthFlowsTv.setText("0.00KB");

							mLocalInfo.setTotalFlow(0);

							mTotalFlowsTv.setText("0.00KB");
						}
					}
				});

		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					// The empty listener does nothing itself; the button press just closes the
					// dialog and leaves the counters untouched.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.show();
	}
}
