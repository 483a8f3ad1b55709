/*
 * Screen for choosing a device channel's indicator light setting among four fixed string values.
 * It reads the current value from the DeviceInfoEx cached by DeviceManager and shows only the
 * image of the matching row. It keeps the choice in lightValue while the user taps rows. The save
 * text in the title bar sends lightValue under the key "signal_light". On success it writes the
 * value back into the cache and closes; on failure it stays open with the choice intact.
 */
package com.oblatix.devicemgt.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BaseActivity;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class IndicatorLightActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.img_socket_light_high)
    ImageView imgHigh;
    @BindView(R.id.img_socket_light_middle)
    ImageView imgMiddle;
    @BindView(R.id.img_socket_light_low)
    ImageView imgLow;
    @BindView(R.id.img_socket_light_off)
    ImageView imgOff;
    private DeviceInfoEx mDevice;
    private String deviceId;
    private int channelNo;
    /**
     * Current choice. It starts as Light_Off but is not drawn until initView finds a stored value
     * or the user taps a row.
     */
    private String lightValue = Light_Off;
    private Disposable mDisposable;

    /**
     * These exact strings are sent to the server and compared in setupLight. A stored value equal
     * to none of them shows no image.
     */
    public static final String Light_High = "70";
    public static final String Light_Middle = "35";
    public static final String Light_Low = "5";
    public static final String Light_Off = "0";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_light);
        // Binding must come before initView, because setupLight touches the bound images. initData
        // must run before initView to supply deviceId.
        ButterKnife.bind(this);
        initData();
        initTitleBar();
        initView();
    }

    @Override
    public void onDestroy() {
        // Disposing the pending save means its result is not delivered after the activity is
        // destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * initData reads both extras back under the same keys, and a missing channel number defaults
     * to 0.
     */
    public static void launchFromSetting(Context context, String deviceId, int channelNo) {
        Intent intent = new Intent(context, IndicatorLightActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", channelNo);
        context.startActivity(intent);
    }

    private void initData() {
        deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        channelNo = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 0);
        mDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.socket_light);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView t = new TextView(this);
        t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        t.setTextColor(getResources().getColorStateList(R.color.next_step_selector));
        t.setText(getString(R.string.save_txt));
        t.setPadding(0, 0, Utils.dip2px(this, 15), 0);
        mTitleBar.addRightView(t);
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIndicatorLight();
            }
        });
    }

    private void initView() {
        // Returns without drawing anything when the device is not cached, has no extended status,
        // or its stored light value is empty.
        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
        if (deviceInfoEx == null || deviceInfoEx.getDeviceExtStatus() == null) {
            return;
        }
        String light = deviceInfoEx.getDeviceExtStatus().getSignalLight();
        if (!TextUtils.isEmpty(light)) {
            lightValue = light;
            setupLight();
        }
    }

    @OnClick({R.id.socket_light_high,
            R.id.socket_light_middle,
            R.id.socket_light_low,
            R.id.socket_light_off,
    })
    public void onItemSelect(View view) {
        // Any clicked id other than the first three, which here means the off row, selects
        // Light_Off.
        int id = view.getId();
        if (id == R.id.socket_light_high) {
            lightValue = Light_High;
        } else if (id == R.id.socket_light_middle) {
            lightValue = Light_Middle;
        } else if (id == R.id.socket_light_low) {
            lightValue = Light_Low;
        } else {
            lightValue = Light_Off;
        }
        setupLight();
    }

    private void setupLight() {
        // All four images are hidden first, so exactly one stays visible, or none for an unknown
        // value.
        imgHigh.setVisibility(View.GONE);
        imgMiddle.setVisibility(View.GONE);
        imgLow.setVisibility(View.GONE);
        imgOff.setVisibility(View.GONE);
        switch (lightValue) {
            case Light_High:
                imgHigh.setVisibility(View.VISIBLE);
                break;
            case Light_Middle:
                imgMiddle.setVisibility(View.VISIBLE);
                break;
            case Light_Low:
                imgLow.setVisibility(View.VISIBLE);
                break;
            case Light_Off:
                imgOff.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The save sends whatever lightValue holds, even when it equals the stored value.
     */
    private void setIndicatorLight() {
        showWaitDialog(R.string.socket_waiting_message);
        Observable<BaseRespV3> http = RetrofitFactory.createV3()
                .create(DeviceApi.class)
                .setCommonKeyValue(deviceId, channelNo, "signal_light", lightValue);
        http.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseRespV3>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                dismissWaitDialog();
                showToast(R.string.setup_succeed);
                // Updating the cached DeviceInfoEx lets initView show the saved value the next
                // time this screen opens.
                if (mDevice != null && mDevice.getDeviceExtStatus() != null) {
                    mDevice.getDeviceExtStatus().setSignalLight(lightValue);
                }
                finish();
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitDialog();
                // On failure the screen stays open and lightValue keeps the choice, so saving
                // again resends it.
                showToast(R.string.settings_failure);
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
