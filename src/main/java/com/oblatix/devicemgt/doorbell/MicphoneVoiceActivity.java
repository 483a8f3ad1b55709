/*
 * Shows a doorbell audio level on a TrackBarView and lets the user change it: the microphone level
 * when the intent's type extra is 0, the loudspeaker level otherwise. onCreate binds the views,
 * then initData wires the bar listener, reads the serial and type, builds the presenter and
 * requests the current levels. initTitle then picks the title and hint from type. The presenter
 * answers through the get/set success and fail callbacks, each of which moves the bar thumb. A
 * released drag reaches onGetSiteClick, which asks the presenter to store the chosen level.
 */
package com.oblatix.devicemgt.doorbell;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.pre.http.bean.device.GetBeelVoiceResp;
import com.videogo.ui.BaseActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

public class MicphoneVoiceActivity extends BaseActivity implements MicphoneVoiceActivityContract.View, TrackBarView.OnGetSiteClickListener {

    @BindView(R.id.ratation_main_layout)
    LinearLayout mMainLayout;
    @BindView(R.id.jump_left_iv)
    TextView mLeftIv;
    @BindView(R.id.jump_right_iv)
    TextView mRightIv;
    @BindView(R.id.hint_tv)
    TextView mHintTv;
    @BindView(R.id.track_bar)
    TrackBarView mTrackBar;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    MicphoneVoiceActivityContract.Presenter mPresenter;
    private String deviceSerial;
    /**
     * Last level the device confirmed for the chosen channel; setBeelVoiceFail returns the thumb
     * here after a rejected change.
     */
    private int mCurrentAuIn;
    private boolean isFirstTime = true;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micphone_voice_activity);
        ButterKnife.bind(this);
        initData();
        initTitle();
    }

    @Override
    public void loadingMode(int state) {

    }

    public void initData() {
        mTrackBar.setOnGetSiteClickListener(this);
        // The thumb is placed only after the first layout pass, because bar positions depend on
        // the cell width computed in onSizeChanged; it shows site 5 until the device reply moves
        // it.
        mTrackBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirstTime) {
                    mTrackBar.setCurrentSite(5);
                    isFirstTime = false;
                }
            }
        });
        // type has to be read before initTitle runs, which is why onCreate calls initData first.
        deviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        type = getIntent().getIntExtra("com.mculaviewone.EXTRA_BEEL_VOICE_TYPE", 0);
        mPresenter = new MicphoneVoiceActivityPresenter(this);
        mPresenter.getBeelVoice(deviceSerial);
    }

    public void initTitle() {
        mTitleBar.addBackButton();
        if (type == 0) {
            mTitleBar.setTitle(R.string.doorbell_microvoice);
            mHintTv.setText(R.string.doorbell_micro_hint);
        } else {
            mTitleBar.setTitle(R.string.doorbell_loudspeakvoice);
            mHintTv.setText(R.string.doorbell_loudspeak_hint);
        }
    }

    @Override
    public void getBeelVoiceSuccess(GetBeelVoiceResp preBeelVoiceEntity) {
        if (type == 0) {
            // Type 0 takes auIn from the response, and any other type takes auOut.
            mCurrentAuIn = preBeelVoiceEntity.auIn;
        } else {
            mCurrentAuIn = preBeelVoiceEntity.auOut;
        }
        LogUtil.debugLog("haha", mCurrentAuIn + "");
        mTrackBar.setCurrentSite(mCurrentAuIn);
    }

    @Override
    public void getBeelVoiceFail(int error) {
        showToast(R.string.operational_fail);
    }

    @Override
    public void setBeelVoiceSuccess(int currentVoice) {
        mCurrentAuIn = currentVoice;
        mTrackBar.setCurrentSite(mCurrentAuIn);
    }

    @Override
    public void setBeelVoiceFail(int error) {
        mTrackBar.setCurrentSite(mCurrentAuIn);
        showToast(R.string.operational_fail);
    }

    @Override
    public void onGetSiteClick(int site) {
        if (type == 0) {
            // The channel code sent is the reverse of the screen type: 1 for type 0, and 0 for any
            // other type.
            mPresenter.setBeelVoice(deviceSerial, 1, site);
        } else {
            mPresenter.setBeelVoice(deviceSerial, 0, site);
        }
    }
}
