/*
 * Drives the door-bell call panel: it binds the panel's views, forwards answer, hang-up and silent
 * taps to a DoorVideoOperationListener, fills the caller hint from a door-bell push alarm, and
 * animates the switch from ringing to talking when talkSuccess is called. The only state it keeps
 * itself is the silent toggle; every other change lives in the bound views. Taps have no effect
 * until setOperationListener has been called. initDoorVideoInfo fills the device name and caller
 * hint apart from the click and animation paths.
 */
package com.oblatix.play.doorvideo.operation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.play.base.item.OperationInfo;
import com.oblatix.play.base.item.PlayStatus;
import com.oblatix.play.base.operation.PlayerOperationViewHolder;
import com.videogo.alarm.AnalysisData;
import com.videogo.alarm.DoorBellPushAlarm;

import java.util.List;

/**
 * 这个是门铃的操作调
 */
public final class DoorVideoOperationViewHolder implements View.OnClickListener, PlayerOperationViewHolder<DoorVideoOperationListener>, OperationViewHolder {

    /**
     * Silent state as last toggled by the user; it starts false and flips after each silent tap.
     */
    private boolean isSilent = false;

    /**
     * Stays null until setOperationListener is called, and onClick drops every tap while it is
     * null.
     */
    private DoorVideoOperationListener operationListener;
    /**
     * Used only to resolve the caller-hint format string in initDoorVideoInfo.
     */
    private Activity mActivity;
    View root;

    @BindView(R.id.call_status)
    TextView status;

    @BindView(R.id.call_desc)
    TextView desc;

    @BindView(R.id.device_name)
    TextView deviceName;

    @BindView(R.id.answer_fl)
    FrameLayout answerLayout;

    @BindView(R.id.silent)
    ImageView silent;

    @BindView(R.id.answer)
    ImageView answer;

    @BindView(R.id.answer_mask)
    ImageView answerMask;

    @BindView(R.id.hang_up)
    ImageView hangUp;

    @BindView(R.id.answer_tv)
    TextView answerDesc;

    @BindView(R.id.hang_up_tv)
    TextView hangUpDesc;


    public DoorVideoOperationViewHolder(Activity activity, View root) {
        this.root = root;
        this.mActivity = activity;
        // ButterKnife fills the @BindView fields and hooks the @OnClick method through the
        // generated binding class, so no bound view can be used before this line runs.
        ButterKnife.bind(this, root);
    }

    @Override
    public final void setOperationListener(DoorVideoOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    @OnClick({R.id.silent, R.id.answer, R.id.hang_up})
    public final void onClick(View v) {

        if (operationListener == null) {
            return;
        }

        final int viewId = v.getId();
        if (viewId == R.id.answer) {
            operationListener.onAnswerClick();
        } else if (viewId == R.id.hang_up) {
            operationListener.onHangUpClick();
        } else if (viewId == R.id.silent) {
            // The listener gets the value from before the toggle: the first tap passes false, then
            // isSilent becomes true and the icon is selected; a second tap passes true and clears
            // the selection.
            operationListener.onSilentClick(isSilent);
            isSilent = !isSilent;
            if (isSilent) {
                silent.setSelected(true);
            } else {
                silent.setSelected(false);
            }
        }
    }

    /**
     * The player callbacks from here through releaseView do nothing in this panel; only
     * talkSuccess changes its views.
     */
    @Override
    public final void playStatusChanged(PlayStatus playStatus) {

    }

    @Override
    public final void showCaptureView(boolean isShow, Bitmap bitmap) {

    }

    @Override
    public final void updateSoundStatus(boolean isOpen) {

    }

    @Override
    public final void updateFlowInfo(long flow, long duration) {

    }

    @Override
    public final void updateOperationStatus(OperationInfo info) {

    }

    @Override
    public final void updateOperationStatus(List<OperationInfo> infoList) {

    }

    @Override
    public final void changeLayoutFecMode(int fecMode) {

    }

    @Override
    public final void releaseView() {

    }

    @Override
    public final void talkSuccess() {

        status.setText(R.string.door_bell_talking);

        // Saved before the slide so the end listener can put the answer button back where it
        // started.
        final float startX = answerLayout.getTranslationX();

        answerMask.setVisibility(View.VISIBLE);


        // Slides the answer button onto the hang-up button, because getX includes any current
        // translation: with answerLayout at x=100 and hangUp at x=500, translationX runs from 0 to
        // 400.
        ObjectAnimator translateHangUpAnimator = ObjectAnimator.ofFloat(answerLayout, "translationX",
                answerLayout.getTranslationX(), hangUp.getX() - answerLayout.getX());

        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(answerLayout, "rotation",
                0.0F, 360F);

        ObjectAnimator answerAlphaAnimator = ObjectAnimator.ofFloat(answer, "alpha",
                1.0f, 0.0f);

        ObjectAnimator maskAlphaAnimator = ObjectAnimator.ofFloat(answerMask, "alpha",
                0.0f, 1.0f);

        ObjectAnimator hangUpAlphaAnimator = ObjectAnimator.ofFloat(hangUp, "alpha",
                1.0f, 0.0f);

        // All five animators start together; the hang-up button fades out in 500 ms while the
        // slide, spin and answer/mask cross-fade take 800 ms.
        translateHangUpAnimator.setDuration(800);
        rotateAnimator.setDuration(800);
        answerAlphaAnimator.setDuration(800);
        maskAlphaAnimator.setDuration(800);
        hangUpAlphaAnimator.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.play(translateHangUpAnimator).with(rotateAnimator).with(answerAlphaAnimator)
                .with(maskAlphaAnimator).with(hangUpAlphaAnimator);

        animatorSet.start();

        // After the set ends, the answer slot is reset and reused. Translation returns to startX,
        // the answer icon and mask are hidden and the silent control appears. The hang-up button
        // becomes opaque again and the two labels switch to hang-up and mute.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                answerLayout.setTranslationX(startX);

                silent.setVisibility(View.VISIBLE);
                answer.setVisibility(View.GONE);
                answerMask.setVisibility(View.GONE);
                hangUp.setAlpha(1.0f);
                hangUpDesc.setText(R.string.hang_up);
                answerDesc.setText(R.string.door_bell__mute);
            }
        });


    }

    public final void initDoorVideoInfo(String deviceNameStr, DoorBellPushAlarm pushAlarm) {
        // A null alarm leaves both the caller hint and the device name unchanged.
        if (pushAlarm == null) {
            return;
        }

        final AnalysisData analysisData = pushAlarm.getAnalysisData();
        // The hint is shown only when the analysis data carries a non-empty name, which goes into
        // the probably_someone format string; otherwise the hint is hidden.
        if (analysisData != null && !TextUtils.isEmpty(analysisData.getBlName())) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(String.format(mActivity.getString(R.string.probably_someone), analysisData.getBlName()));
        } else {
            desc.setVisibility(View.GONE);
        }

        deviceName.setText(deviceNameStr);

    }
}
