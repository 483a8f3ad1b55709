/*
 * Shows a QR code that carries Wi-Fi credentials for a device to scan. onCreate reads the device
 * config, SSID, password and the optional BSSID, password type and encryption extras from the
 * launching intent. It builds one text payload in one of two formats and renders it with QRutil.
 * After layout, the content block is centred vertically, and the window brightness is raised.
 * Tapping complete returns RESULT_OK to the caller, which drives the next setup step.
 */
package com.videogo.add.device.confwifi;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.videogo.add.Constant;
import com.videogo.add.R;
import com.videogo.localmgt.confwifi.QRutil;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class GenQRCode extends RootActivity implements View.OnClickListener {

	private ImageView qrCodeImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gen_qr_code);

		qrCodeImage = (ImageView) findViewById(R.id.qr_code);

		findViewById(R.id.complete_btn).setOnClickListener(this);

		mTitleBar = (TitleBar) findViewById(R.id.titleBar);
		mTitleBar.setTitle(R.string.device_add_device_setup);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GenQRCode.this.finish();
			}
		});

		// 通过设置 margin，使布局展示在屏幕中间
		contentLayout = findViewById(R.id.layout);
		// Posted so that it runs after layout, when the title bar and the content have measured
		// heights. Run inline here, those heights would still be 0.
		contentLayout.post(new Runnable() {
			@Override
			public void run() {
				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				// Free vertical space is the screen height minus the area above the visible frame,
				// the title bar and the content. For example, 1920 - 72 - 144 - 1200 = 504, which
				// gives 252px margins at the top and bottom.
				int y2 = displayMetrics.heightPixels - frame.top - mTitleBar.getMeasuredHeight()
						- contentLayout.getMeasuredHeight();
				// When the content already fills or overflows the space, the margins the layout
				// set are left untouched.
				if (y2 > 0) {
					// The cast assumes the content view's parent is a FrameLayout; any other
					// parent type throws ClassCastException.
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
					int x = Utils.dp2px(GenQRCode.this, 15.0f);
					int y = y2 / 2;
					lp.setMargins(x, y, Utils.dp2px(GenQRCode.this, 15.0f), y);
					contentLayout.setLayoutParams(lp);
				}
			}
		});

		Parcelable temp = getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA");
		DeviceConfigPrama deviceConfigPrama = Parcels.unwrap(temp);
		String ssid = getIntent().getStringExtra(GatherWifiInfoActivity.SSID_KEY);
		String password = getIntent().getStringExtra(GatherWifiInfoActivity.PWD_KEY);
		StringBuilder qrInfo = new StringBuilder();
		// The WIFI: format is used only when the config and its configuration object are present
		// and the QR support value is 2. Every other case falls to the line-based format.
		if (deviceConfigPrama != null && deviceConfigPrama.getDeviceConfigration() != null
				&& deviceConfigPrama.getSupportQrAdd() == 2) {
			Constant.PASSWORD_ENCRYPTION_TYPE_INDEX encryption
					= (Constant.PASSWORD_ENCRYPTION_TYPE_INDEX) getIntent().getSerializableExtra(
					GatherWifiInfoActivity.ENCRYPTION_KEY);
			// With no encryption extra, an empty or null password means an open network, and any
			// other password is treated as WPA.
			if (encryption == null) {
				encryption = TextUtils.isEmpty(password) ? Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE : Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA;
			}
			// encryptionTypes is indexed by enum ordinal, so its entries must stay in the same
			// order as PASSWORD_ENCRYPTION_TYPE_INDEX.
			String encryptionString
					= Constant.encryptionTypes[encryption.ordinal()];
			// For an SSID of home;net and a password of secret, this gives
			// WIFI:T:<type>;S:home\;net;P:secret; with the type string taken from encryptionTypes.
			qrInfo.append("WIFI:T:").append(encryptionString).append(';');
			qrInfo.append("S:").append(escapeQrField(ssid)).append(';');
			qrInfo.append("P:").append(escapeQrField(password)).append(';');
		}else{
			// Line-based payload: the SSID, CRLF and the password. When a BSSID extra exists, it
			// adds CRLF, the BSSID, CRLF and the password type, which is 0 if absent. Fields in
			// this format are not escaped.
			qrInfo.append(ssid).append("\r\n");
			qrInfo.append(password);
			if(getIntent().hasExtra(GatherWifiInfoActivity.BSSID_KEY)){
				String bssid = getIntent().getStringExtra(GatherWifiInfoActivity.BSSID_KEY);
				int pwdType = getIntent().getIntExtra(GatherWifiInfoActivity.PWD_TYPE_KEY,0);
				qrInfo.append("\r\n").append(bssid).append("\r\n").append(pwdType);
			}
		}
		String qrcData = qrInfo.toString();
		LogUtil.debugLog("qrssid", ssid);
		qrCodeImage.setImageBitmap(QRutil.createQrBitmap(qrcData));
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Sets this window's brightness to 80%; the setting applies only to this activity's
		// window.
		params.screenBrightness = 0.8f;
		window.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.complete_btn) {
			// GenQRCodePrepareActivity.onActivityResult acts only on RESULT_OK.
			this.setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Puts a backslash before each character that delimits fields in the WIFI: format, so a:b"c
	 * becomes a\:b\"c. A null input returns null.
	 */
	private static String escapeQrField(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == ';' || c == ',' || c == ':' || c == '"') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Assigned in onCreate and read later by the posted centring task.
	 */
	View contentLayout;

	TitleBar mTitleBar;
}
