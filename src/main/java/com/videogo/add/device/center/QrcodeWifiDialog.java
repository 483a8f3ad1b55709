/*
 * Shows a dialog that lists the device's QR-code Wi-Fi models, and fetches the device
 * configuration first when none is supplied. The constructor either fills the list at once or
 * starts loadDeviceConfig. That call's callback switches between the list, the loading text and a
 * failure panel with a retry button, and retry reruns the same fetch with the stored serial and
 * password. Confirm dismisses the dialog and then notifies whichever of the two listeners are set.
 */
package com.videogo.add.device.center;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.add.device.step.GetDeviceConfigrationTask;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.widget.loading.LoadingTextView;

@SuppressLint({"HandlerLeak", "InflateParams"})
public class QrcodeWifiDialog extends Dialog implements View.OnClickListener {

    // The loading text, failure panel and list panel act as three mutually exclusive states; every
    // transition sets all three visibilities so that exactly one is shown.
    private LoadingTextView loadingView;
    private ListView devicesList;
    private DeviceConfigInfo configInfo;
    private String deviceSerial;
    private String password = null;
    private View loadingFailLayout;
    private TextView loadingReason;
    private View listLayout;

    // Both listeners are package-visible and assigned directly by callers; either may be left
    // null, and onClick skips a null one.
    OnConfirmClickListener confirmListener;
    OnConfigListener listener;

    public QrcodeWifiDialog(Context context, DeviceConfigInfo configInfo, String deviceSerial, String password) {
        super(context, R.style.ShareDialog);
        this.configInfo = configInfo;
        this.deviceSerial = deviceSerial;
        this.password = password;
        View root = LayoutInflater.from(context).inflate(R.layout.qrcode_wifi_dialog, null);
        setContentView(root);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_comfirm).setOnClickListener(this);
        findViewById(R.id.retry_btn).setOnClickListener(this);

        loadingView = (LoadingTextView) findViewById(R.id.loading_tv);
        devicesList = (ListView) findViewById(R.id.support_devices_list);
        loadingFailLayout = findViewById(R.id.loading_fail_layout);
        loadingReason = (TextView) findViewById(R.id.loading_reason);
        listLayout = findViewById(R.id.list_layout);

        // A null config means there is nothing to show yet, so the dialog opens in the loading
        // state and fetches by serial.
        if (this.configInfo == null) {
            listLayout.setVisibility(View.GONE);
            loadingFailLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadDeviceConfig(this.deviceSerial);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            loadingFailLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            devicesList.setAdapter(new QrcodeAdapter(getContext(), this.configInfo.getQrCodeWifiModelsList()));
        }

    }

    private void loadDeviceConfig(String serial) {
        // The task receives the password captured in the constructor, so a retry uses the same
        // credentials as the first attempt.
        GetDeviceConfigrationTask task = new GetDeviceConfigrationTask(serial, password, new GetDeviceConfigrationTask.OnConfigrationCallBack() {
            @Override
            public void onGetFailed(int codeNum, String msg) {
                // 请求失败
                listLayout.setVisibility(View.GONE);
                loadingFailLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                // The failure message from the task is shown unchanged as the reason text.
                loadingReason.setText(msg);
            }

            /**
             * 请求成功后，显示支持的设备列表
             * @param model DeviceConfigInfo
             */
            @Override
            public void onSuccess(DeviceConfigInfo model) {
                // Storing the fetched model keeps configInfo consistent with what the list
                // displays.
                QrcodeWifiDialog.this.configInfo = model;
                listLayout.setVisibility(View.VISIBLE);
                loadingFailLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                devicesList.setAdapter(new QrcodeAdapter(getContext(), model.getQrCodeWifiModelsList()));
            }
        });
        task.execute();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_cancel) {
            dismiss();
        } else if (id == R.id.dialog_comfirm) {
            // The dialog is dismissed before the listeners run, and the confirm listener is called
            // before the config listener.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if (listener != null) {
                listener.onConfigStart();
            }

        } else if (id == R.id.retry_btn) {
            // Retry returns to the loading state before refetching, so the failure panel stays
            // hidden while the request is in flight.
            listLayout.setVisibility(View.GONE);
            loadingFailLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadDeviceConfig(deviceSerial);
        }
    }

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public interface OnConfigListener {
        void onConfigStart();
    }

}
