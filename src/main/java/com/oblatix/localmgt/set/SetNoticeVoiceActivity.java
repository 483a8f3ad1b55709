/*
 * Lets the user choose a slight or strong notification sound, saves the choice to LocalInfo and
 * plays a preview. The "new" marker for the strong option is cleared once the strong sound is
 * picked. Every call to finish marks the feature as seen, so the marker shown in SetActivity goes
 * away. onDestroy stops any preview still playing.
 */
package com.oblatix.localmgt.set;

import android.os.Bundle;
import android.view.View;

import com.oblatix.R;
import com.oblatix.androidpn.NoticeVoiceUtil;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LocalInfo;

public class SetNoticeVoiceActivity extends RootActivity implements View.OnClickListener {

	private View noticeCheckSlight;
	private View noticeCheckStrong;
	private View mNoticeStrongNew;
	/**
	 * Mirrors the stored choice; onCreate loads it and each option click overwrites it.
	 */
	private boolean mNoticeVoiceStrong = false;
	private LocalInfo loacalInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_notice_voice_page);
		loacalInfo = LocalInfo.getInstance();
		mNoticeVoiceStrong = loacalInfo.isNoticeVoiceStrong;
		mNoticeStrongNew = findViewById(R.id.notice_strong_new);
		noticeCheckSlight = findViewById(R.id.notice_check_slight);
		noticeCheckStrong = findViewById(R.id.notice_check_strong);
		// Exactly one of the two check marks is visible, matching the stored choice.
		if(loacalInfo.isNoticeVoiceStrong) {
			noticeCheckSlight.setVisibility(View.INVISIBLE);
			noticeCheckStrong.setVisibility(View.VISIBLE);
		} else {
			noticeCheckSlight.setVisibility(View.VISIBLE);
			noticeCheckStrong.setVisibility(View.INVISIBLE);
		}
		// Only shows the marker; hiding it is left to the strong option and to finish.
		if(loacalInfo.isNoticeVoiceNew) {
			mNoticeStrongNew.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.lly_notice_slight:
			HikStat.onEvent(HikAction.ACTION_FUNCTION_SET_NOTIFY_SOFT);
			mNoticeVoiceStrong = false;
			loacalInfo.setNoticeVoiceStrong(mNoticeVoiceStrong);
			noticeCheckSlight.setVisibility(View.VISIBLE);
			noticeCheckStrong.setVisibility(View.INVISIBLE);
			// Plays a preview of the chosen sound; false selects the slight sound and true the
			// strong one.
			NoticeVoiceUtil.play(SetNoticeVoiceActivity.this, false);

			break;
		case R.id.lly_notice_strong:
			HikStat.onEvent(HikAction.ACTION_FUNCTION_SET_NOTIFY_LOUD);
			mNoticeVoiceStrong = true;
			loacalInfo.setNoticeVoiceStrong(mNoticeVoiceStrong);
			noticeCheckSlight.setVisibility(View.INVISIBLE);
			noticeCheckStrong.setVisibility(View.VISIBLE);
			NoticeVoiceUtil.play(SetNoticeVoiceActivity.this, true);
			// Picking the strong option removes its "new" marker on this screen at once.
			mNoticeStrongNew.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	@Override
	public void finish() {
		// Clears the "new" flag in memory and, when an editor exists, saves it, whether the screen
		// is closed by the back button or by any other finish call.
		loacalInfo.isNoticeVoiceNew = false;
		if (loacalInfo.editor != null) {
			loacalInfo.editor.putBoolean("is_notice_voice_new", false);
			loacalInfo.editor.commit();
		}
		super.finish();
	}
	@Override
	public void onDestroy() {
		// Stops a preview that may still be playing when the screen is destroyed.
		NoticeVoiceUtil.stop();
		super.onDestroy();
	}
}
