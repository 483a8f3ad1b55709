/*
 * Shows three night vision modes (color, black-white and smart) as checkbox rows, plus a luminance
 * seek bar, for the device whose id arrives in the intent. onCreate binds the views and fills
 * mCheckList before initData runs, because initData's call to setChecked walks mCheckList. Tapping
 * an unchecked row, or letting go of the bar, sends a type and a luminance through
 * setNightVisionModel. That method shows a wait dialog and hands the outcome to a caller-supplied
 * listener. On success, the caller updates the checked row, whether the bar is shown and the
 * cached ext status of mDevice. On failure, the caller shows a toast and, for the bar, restores
 * the earlier value.
 */
package com.oblatix.devicemgt.nightvision;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.widget.ValuableSeekBar;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.pre.data.device.DeviceRepository;
import com.videogo.widget.TitleBar;

public class NightVisionModeActivity extends RootActivity {

    @BindView(value = R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(value = R.id.color_night_vision_ly)
    View mColorLayout;
    @BindView(value = R.id.color_night_vision_cb)
    CheckBox mColorCB;
    @BindView(value = R.id.black_white_night_vision_ly)
    View mBlackWhiteLayout;
    @BindView(value = R.id.black_white_night_vision_cb)
    CheckBox mBlackWhiteCB;
    @BindView(value = R.id.smart_night_vision_ly)
    View mSmartLayout;
    @BindView(value = R.id.smart_night_vision_cb)
    CheckBox mSmartCB;
    @BindView(value = R.id.light_control_ly)
    ViewGroup mLightLayout;
    @BindView(value = R.id.light_control_seekbar)
    ValuableSeekBar mLightControlBar;

    /**
     * These are positions in mCheckList, not the mode values sent to the device; typeToIndex
     * converts between the two.
     */
    private static final int COLOR_INDEX = 0;
    private static final int BLACK_WHITE_INDEX = 1;
    private static final int SMART_INDEX = 2;
    /**
     * Holds the bar value captured when a drag starts, so a failed request can put the bar back.
     */
    private int mLastLight;

    private DeviceInfoEx mDevice;
    /**
     * Holds the color, black-white and smart checkboxes at COLOR_INDEX, BLACK_WHITE_INDEX and
     * SMART_INDEX; initView fills it.
     */
    private CheckBox mCheckList[] = new CheckBox[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_vision_mode);

        ButterKnife.bind(this);

        initView();
        setListener();

        initData();

        // A missing device closes the screen, since every request path reads mDevice.
        if (mDevice == null) {
            finish();
        }
    }

    private void initData() {
        String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
        // With no ext status, the bar keeps its default value, no box is checked and the bar and
        // smart row keep their layout visibility.
        if (mDevice != null && mDevice.getDeviceExtStatus() != null) {
            mLightControlBar.setValue(mDevice.getDeviceExtStatus().getNightLuminance());
            // For example, graphic type 0 maps to index 1, which checks the black-white box.
            setChecked(typeToIndex(mDevice.getDeviceExtStatus().getGraphicType()));
            setLightLayout(mDevice.getDeviceExtStatus().getGraphicType());
            // The smart row is only ever made visible here; if smart mode is unsupported, its
            // layout visibility is left as it is.
            if (mDevice.isSupportSmartNightVision()) {
                mSmartLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        mTitleBar.addBackButton(v -> finish());
        mCheckList[COLOR_INDEX] = mColorCB;
        mCheckList[BLACK_WHITE_INDEX] = mBlackWhiteCB;
        mCheckList[SMART_INDEX] = mSmartCB;
    }

    private void setListener() {
        // second argument is the night vision type sent to the device
        mColorLayout.setOnClickListener(new Listener(COLOR_INDEX, 1));
        mBlackWhiteLayout.setOnClickListener(new Listener(BLACK_WHITE_INDEX, 0));
        mSmartLayout.setOnClickListener(new Listener(SMART_INDEX, 2));

        // With max 800, progress 800 maps to 800/10+20 = 100 and progress 0 to 20. Integer
        // division makes ten progress steps share one value, so 795 also gives 99.
        mLightControlBar.setMax(800);
        // progress 0..800 maps to luminance values starting at 20
        mLightControlBar.setConverter(new ValuableSeekBar.ValueConverter() {
            @Override
            public int progressToValue(int progress) {
                return (progress / 10) + 20;
            }

            @Override
            public int valueToProgress(int value) {
                // This is the inverse of the mapping above: value 55 gives (55-20)*10 = 350, and a
                // value below 20 would give negative progress.
                return (value - 20) * 10;
            }
        });
        mLightControlBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The value is captured at touch start so onError can restore it.
                mLastLight = mLightControlBar.getValue();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A request goes out only when the drag ends, not on each progress change.
                setLight(mLightControlBar.getValue());
            }
        });
    }

    private void setLight(final int light) {
        // Without an ext status the mode is the checked row; the bar shows only for color (1) and
        // smart (2).
        int type = mDevice.getDeviceExtStatus() != null ? mDevice.getDeviceExtStatus().getGraphicType() : isChecked(SMART_INDEX) ? 2 : 1;
        // On success, the cached status keeps its current type and takes the new luminance; on
        // failure, the bar returns to mLastLight.
        setNightVisionModel(type, light, new AsyncListener<Boolean, VideoGoNetSDKException>() {
            @Override
            public void onResult(Boolean aBoolean, From from) {
                if (mDevice.getDeviceExtStatus() != null) {
                    mDevice.getDeviceExtStatus().setNightVision(mDevice.getDeviceExtStatus().getGraphicType(), light);
                }
            }

            @Override
            public void onError(VideoGoNetSDKException e) {
                showToast(R.string.setup_failed);
                mLightControlBar.setValue(mLastLight);
            }
        });
    }

    /**
     * Click handler for one mode row; index picks the checkbox and type is the mode value sent to
     * the device.
     */
    class Listener implements View.OnClickListener {
        private int index;
        private int type;

        public Listener(int index, int type) {
            this.index = index;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            // Tapping the row that is already checked sends nothing.
            if (isChecked(index)) return;

            // The current bar value goes out with the new mode so the luminance is kept across the
            // switch.
            final int currentLight = mLightControlBar.getValue();
            setNightVisionModel(type, currentLight, new AsyncListener() {
                @Override
                public void onResult(Object o, From from) {
                    // Check state changes only after the device confirms; on error, the old row
                    // stays checked.
                    setChecked(index);
                    setLightLayout(type);
                    //更新设备信息
                    if (mDevice.getDeviceExtStatus() != null) {
                        mDevice.getDeviceExtStatus().setNightVision(type, currentLight);
                    }
                }

                @Override
                public void onError(Object o) {
                    showToast(R.string.setup_failed);
                }
            });
        }
    }


    /**
     * Checks the box at index and unchecks the others; an index outside 0..2 leaves all three
     * unchecked.
     */
    private void setChecked(int index) {
        for (int i = 0; i < mCheckList.length; i ++) {
            mCheckList[i].setChecked(i == index);
        }
    }

    private boolean isChecked(int index) {
        return mCheckList[index].isChecked();
    }

    /**
     * Mode 0 (black-white) hides the luminance bar, and any other mode shows it.
     */
    private void setLightLayout(int type) {
        if (type == 0) showLightLayout(false);
        else showLightLayout(true);
    }

    private void showLightLayout(boolean show) {
        mLightLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The wait dialog is dismissed on both paths before the caller's listener runs.
     */
    private void setNightVisionModel(int type, int light, final AsyncListener listener) {
        showWaitDialog(R.string.setting);
        DeviceRepository.setNightVisionModel(mDevice.getDeviceID(), type, light)
                .asyncGet(new AsyncListener<Boolean, VideoGoNetSDKException>() {
                    @Override
                    public void onResult(Boolean aBoolean, From from) {
                        dismissWaitDialog();
                        listener.onResult(aBoolean, from);
                    }

                    @Override
                    public void onError(VideoGoNetSDKException e) {
                        dismissWaitDialog();
                        listener.onError(e);
                    }
                });
    }

    /**
     * Device mode 0 maps to the black-white row (1), mode 1 to color (0) and mode 2 to smart (2);
     * any other value falls back to the color row.
     */
    private int typeToIndex(int type) {
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 0;
            case 2:
                return 2;
        }
        return 0;
    }

}
