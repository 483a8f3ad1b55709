/*
 * Asks the user to grant fine location access, which this app's Wi-Fi setup flow waits on. Tapping
 * Next asks through Permissions4M, and the result is posted as an AddLocationPermisionEvent, true
 * or false, before the screen closes. Tapping "not now" posts false and closes. The screen is
 * registered in ActivityStack under its class name before super.onCreate runs.
 */
package com.videogo.add.device.wificonfig;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.videogo.add.R;
import com.videogo.common.ActivityStack;
import com.videogo.eventbus.add.AddLocationPermisionEvent;
import com.videogo.main.RootActivity;
import com.videogo.permission.PermissionHelper;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

public class AutowifiOpenLocationPermissionActivity extends RootActivity {
    @BindView(R.id.icon_img)
    ImageView mIconImg;
    @BindView(R.id.not_now)
    TextView mNotNow;
    @BindView(R.id.btnNext)
    Button mBtnNext;
    /**
     * Set when Permissions4M reports a rationale and cleared on each Next tap; it picks which
     * denial path runs.
     */
    boolean rationaleShown=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().putNamedActivity(AutowifiOpenLocationPermissionActivity.class.getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_permission);
        ButterKnife.bind(this);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.add_open_location_permision);
        titleBar.setTitleBarClickListener(new TitleBar.TitleBarClickListener(){

            @Override
            public final void onLeftTextClick() {
            }

            @Override
            public final void onLeftBtnClick() {
                finish();
            }

            @Override
            public final void onRightBtnClick() {
            }

            @Override
            public final void onRightTextClick() {
            }
        });

        // The text is wrapped in u tags and passed through Html.fromHtml so it shows underlined,
        // like a link.
        mNotNow.setText(Html.fromHtml("<u>"+ getResources().getString(R.string.add_not_now)+"</u>"));
        mBtnNext.setText(R.string.add_open_location);
        mIconImg.setImageResource(R.drawable.icn_location_off);


    }


    @OnClick({R.id.btnNext, R.id.not_now})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btnNext) {
                rationaleShown=false;
                // requestUnderM(true) asks the library to handle the request below Android M as
                // well; code 1000 comes back in each callback, where it is only logged.
                Permissions4M.get(this)
                        .requestUnderM(true)
                        .requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                        .requestCodes(1000).requestNonShowRationale(false)
                        .requestListener(new ListenerWrapper.PermissionRequestListener() {
                            @Override
                            public void permissionGranted(int requestCode) {
                                LogUtil.d("AutowifiOpenLocationPermissionActivity", "permissionGranted:" + requestCode);
                                EventBus.getDefault().post(new AddLocationPermisionEvent(true));
                // RESULT_OK goes to a caller that started this screen for a result, in addition to
                // the event.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void permissionDenied(int requestCode) {
                LogUtil.d("AutowifiOpenLocationPermissionActivity", "permissionDenied:" + requestCode);
                // After a rationale, a denial is checked against the real permission state: if
                // access is in fact granted, the granted path runs, and otherwise false is posted.
                if (rationaleShown) {
                    if (ActivityCompat.checkSelfPermission(AutowifiOpenLocationPermissionActivity.this
                            , Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted(requestCode);
                    } else {
                        EventBus.getDefault().post(new AddLocationPermisionEvent(false));
                        finish();
                    }
                } else {
                    // With no rationale shown, a permission dialog appears; false is posted and
                    // the screen closes only when its button listener fires.
                    PermissionHelper.showPermissionDialog(AutowifiOpenLocationPermissionActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post(new AddLocationPermisionEvent(false));
                            finish();
                        }
                    });
                }
            }

            @Override
            public void permissionRationale(int requestCode) {
                rationaleShown = true;
                LogUtil.d("AutowifiOpenLocationPermissionActivity", "permissionRationale:" + requestCode);
            }
        }).request();
                return;
        }
        // Declining posts false without asking for the permission.
        if (id == R.id.not_now) {
                EventBus.getDefault().post(new AddLocationPermisionEvent(false));
                finish();
        }
    }

}
