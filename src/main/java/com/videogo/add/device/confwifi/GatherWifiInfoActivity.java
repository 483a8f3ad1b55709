/*
 * Collects the Wi-Fi name, password and encryption type that a device will join, then hands them
 * to GenQRCodePrepareActivity. onCreate pre-fills the SSID from the connected network and guesses
 * the encryption type from the matching saved network configuration. It shows the encryption
 * selector only when the config parameter's QR-add value is 2. The encryption field drives the
 * password box through refreshEncryptionType; the selector can change it, and an empty password
 * forces it to NONE on submit. The next screen's result code is relayed to this activity's caller,
 * and this screen then closes.
 */
package com.videogo.add.device.confwifi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.Constant;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.MMAlert;
import com.videogo.widget.TitleBar;

import java.util.List;

import org.parceler.Parcels;

public class GatherWifiInfoActivity extends RootActivity implements View.OnClickListener {

    /**
     * Extra keys under which the collected values are put on the intent for the next screen.
     */
    public static String SSID_KEY = "ssid_key";
    public static String PWD_KEY = "pwd_key";
    public static String BSSID_KEY = "bssid_key";
    public static String PWD_TYPE_KEY = "pwd_type_key";
    public static String ENCRYPTION_KEY = "enctyption";

    private TitleBar titleBar;

    private EditText ssidEdit;
    private EditText passwordEdit;
    private Button nextButton;
    private Button backButton;
    /**
     * Quote-stripped SSID of the network connected at creation time; onClick compares the typed
     * SSID with it to decide whether the BSSID and detected type can be attached.
     */
    private String currentSsid;

    @BindView(R.id.encryption_type_tablerow)
    LinearLayout mEncryptionTypeTablerow;

    @BindView(R.id.encryption_type_textview)
    TextView mEncryptionTypeTextview;

    /**
     * Both edit boxes share this watcher, and only afterTextChanged does any work.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }
    };

    /**
     * Assigned in onCreate before refreshEncryptionType first switches on it; that order is
     * required because switching on a null enum throws.
     */
    private Constant.PASSWORD_ENCRYPTION_TYPE_INDEX encryptionType = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_confwifi);
        ButterKnife.bind(this);

        ssidEdit = (EditText) findViewById(R.id.wifi_ssid);
        passwordEdit = (EditText) findViewById(R.id.wifi_pwd);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        nextButton = (Button) findViewById(R.id.next_btn);
        backButton = (Button) findViewById(R.id.back_btn);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        titleBar.setTitle(R.string.device_add_device_setup);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Context appContext = this.getApplicationContext();
        final WifiManager wm = (WifiManager) appContext
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        // Android reports the SSID wrapped in double quotes, so "\"Home\"" becomes Home after
        // stripQuotes.
        String ssid = info.getSSID();

        currentSsid = (ssid != null) ? stripQuotes(ssid) : null;

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The SSID is pre-filled only when Wi-Fi is connected and a non-empty name was read;
        // otherwise the field is left empty for manual entry.
        if (mWifi.isConnected() && !TextUtils.isEmpty(currentSsid)) {
            ssidEdit.setText(currentSsid);
            ssidEdit.setSelection(currentSsid.length());
        } else {
            ssidEdit.setText("");
        }
        // The watchers are attached after the initial setText, so pre-filling does not trigger
        // them.
        ssidEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        // 1 = WEP
        encryptionType = detectEncryptionType() == 1 ? Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.WEP : Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA;

        Parcelable parcelable = getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA");
        DeviceConfigPrama configPrama = (DeviceConfigPrama) Parcels.unwrap(parcelable);
        if (configPrama != null && configPrama.getDeviceConfigration() != null) {
            // The selector row is made visible only when a device configuration exists and its
            // QR-add value is 2.
            if (configPrama.getSupportQrAdd() == 2) {
                mEncryptionTypeTablerow.setVisibility(View.VISIBLE);
            }
        }

        refreshEncryptionType();

        updateNextButton();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void updateNextButton() {
        // The button is enabled unconditionally; an empty SSID is rejected in onClick instead.
        nextButton.setEnabled(true);
    }

    private static String stripQuotes(String s) {
        // Removes every double quote in the string, not just the surrounding pair.
        return s.replaceAll("\"", "");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever result GenQRCodePrepareActivity returns is passed back to this activity's
        // caller, and this screen closes as well.
        setResult(resultCode);
        finish();
    }

    /**
     * @return 0 = no password, 1 = WEP, 2 = WPA
     */
    private int detectEncryptionType() {
        int type = 0;
        final Context appContext = this.getApplicationContext();
        WifiManager wm = (WifiManager) appContext.getSystemService(WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();

        // Looks for the saved configuration whose quote-stripped SSID and network id both match
        // the current connection; if none match, or the list is null, the result is 0.
        List<WifiConfiguration> conNetList = wm.getConfiguredNetworks();
        if (conNetList != null) {
            for (WifiConfiguration value : conNetList) {
                String conf = value.SSID;
                if (!TextUtils.isEmpty(conf))
                    conf = conf.replace("\"", "");
                if (info.getSSID().replace("\"", "").equals(conf))
                    if (info.getNetworkId() == value.networkId)
                        return encryptionTypeOf(value);
            }
        }
        return type;
    }

    private static int encryptionTypeOf(WifiConfiguration config) {
        int type;
        // WPA-PSK, WPA-EAP and 802.1X all count as 2; otherwise a non-null first WEP key means 1,
        // and anything else means 0.
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
            type = 2;
            return type;
        }

        if (config.allowedKeyManagement.get(KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
            type = 2;
        } else {
            if (config.wepKeys[0] != null) {
                type = 1;
            } else {
                type = 0;
            }
        }
        return type;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            String ssid = ssidEdit.getText().toString().trim();
            // An SSID that is empty after trimming does nothing, so no screen is opened.
            if (!ssid.equals("")) {
                Intent newIntent = new Intent(this, GenQRCodePrepareActivity.class);
                if (getIntent().getExtras() != null) {
                    // All incoming extras, including the config parameter, are copied forward
                    // before the Wi-Fi values are added.
                    newIntent.putExtras(getIntent().getExtras());
                }
                newIntent.putExtra("com.mculaviewone.EXTRA_IS_SHOW_DONE", getIntent().getBooleanExtra("com.mculaviewone.EXTRA_IS_SHOW_DONE", false));
                newIntent.putExtra(SSID_KEY, ssid);
                newIntent.putExtra(PWD_KEY, passwordEdit.getText().toString());
                // An empty password overrides whatever type was chosen, setting it to NONE before
                // the type is sent.
                if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    encryptionType = Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE;
                }
                newIntent.putExtra(ENCRYPTION_KEY, encryptionType);
                // The BSSID and detected password type describe the connected network, so they are
                // attached only when the typed SSID equals it; a different SSID gets neither
                // extra.
                if (ssid.equals(currentSsid)) {
                    String bssid = null;
                    final Context appContext = this.getApplicationContext();
                    final WifiManager wm = (WifiManager) appContext
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wm.getConnectionInfo();
                    bssid = info.getBSSID();
                    newIntent.putExtra(BSSID_KEY, (bssid != null) ? stripQuotes(bssid)
                            : null);
                    newIntent.putExtra(PWD_TYPE_KEY, detectEncryptionType());
                }
                // Request code 1 is not inspected; onActivityResult handles every result the same
                // way.
                startActivityForResult(newIntent, 1);
            }
        } else if (v.getId() == R.id.back_btn) {
            finish();
        }
    }


    @OnClick(R.id.encryption_type_tablerow)
    public void onViewClicked() {
        MMAlert.showAlert(this, new String[] { getString(R.string.wifi_encryption_wep), getString(R.string.wifi_encryption_WPA), getString(R.string.wifi_encryption_none) }, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int which) {
                // Indices follow the order of the option array: 0 is WEP, 1 is WPA, 2 is none;
                // choosing none also clears the password.
                switch (which) {
                    case 0:
                        encryptionType = Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.WEP;
                        break;
                    case 1:
                        encryptionType = Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA;
                        break;
                    case 2:
                        passwordEdit.setText("");
                        encryptionType = Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE;
                        break;
                    default:
                        break;
                }
                refreshEncryptionType();
            }
        });
    }

    private void refreshEncryptionType() {
        // NONE disables the password box, while WEP and WPA enable it.
        switch (encryptionType) {
            case WEP:
                mEncryptionTypeTextview.setText(R.string.wifi_encryption_wep);
                passwordEdit.setEnabled(true);
                break;
            case WPA:
                mEncryptionTypeTextview.setText(R.string.wifi_encryption_WPA);
                passwordEdit.setEnabled(true);
                break;
            case NONE:
                mEncryptionTypeTextview.setText(R.string.wifi_encryption_none);
                passwordEdit.setEnabled(false);
                break;
            default:
                break;
        }
    }
}
