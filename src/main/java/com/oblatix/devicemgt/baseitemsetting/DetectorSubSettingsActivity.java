/*
 * Shows one detector setting (the siren or the device tip) as a pick list built from a
 * DetectorSettingInfo passed in the launching intent. Tapping a row ticks it at once and sends the
 * matching support value through the presenter. On success the info's value is updated, and on
 * failure the tick returns to the stored index. Leaving the screen by any back path returns the
 * info to the caller as the result.
 */
package com.oblatix.devicemgt.baseitemsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.bean.device.DetectorSettingInfo;

import java.util.ArrayList;

public class DetectorSubSettingsActivity extends BaseDetectorItemSettingActivity {

    /**
     * Null when the intent had no info; initTitleBar and initItems then do nothing, so the list
     * stays empty while the activity finishes.
     */
    DetectorSettingInfo detectorSettingInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDate() {
        detectorSettingInfo = getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DETECTOR_SETTING_INFO");
        if (null == detectorSettingInfo) {
            // finish does not stop the base onCreate, which still calls the other hooks; those
            // hooks return early for this reason.
            finish();
            return;
        }
        // Runs before the adapter exists, so it only sets the index, which the first draw then
        // uses.
        onSelected(detectorSettingInfo.mCurrentIndex);
    }

    @Override
    public void initTitleBar() {
        if (detectorSettingInfo == null) {
            return;
        }
        // The key is compared without regard to case; any other key leaves the title unchanged.
        if ("sirea".equalsIgnoreCase(detectorSettingInfo.getKey())) {
            mTitleBar.setTitle(R.string.string_audible_alarm_setting);
        } else if ("devicetip".equalsIgnoreCase(detectorSettingInfo.getKey())) {
            mTitleBar.setTitle(R.string.device_alart_tone_setting);
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns the info, including any value changed by a successful save, under the same extra key
     * it was read from.
     */
    private void resultFinish() {
        Intent intent = new Intent();
        intent.putExtra("com.mculaviewone.EXTRA_DETECTOR_SETTING_INFO", detectorSettingInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The system back key and the title bar back button both end here, so the result is always set
     * before finishing.
     */
    @Override
    public void onBackPressed() {
        resultFinish();
    }

    @Override
    public ArrayList<String> initItems() {
        if (detectorSettingInfo == null) {
            return null;
        }
        // Row labels come from getDisplaySupport, while the values sent come from getSupport at
        // the same index.
        return detectorSettingInfo.getDisplaySupport();
    }

    @Override
    public void onItemsClick(int position) {
        onSelected(position);
        // The tick moves before the size check. For example, with 3 labels and 2 support values,
        // tapping row 2 ticks that row but sends no request.
        if (position < detectorSettingInfo.getSupport().size()) {
            getPresenter().setDetectorInfo(detectorSettingInfo.getDeviceSerial(),
                    detectorSettingInfo.getDetectoreSerial(),
                    detectorSettingInfo.getKey(), detectorSettingInfo.getSupport().get(position));
        }
    }

    @Override
    public void setDetectorInfoSuccess(String deviceSerial, int currentIndex) {
        if (detectorSettingInfo != null) {
            // The tick is then re-read from mCurrentIndex after setValue rather than taken from
            // the tapped position.
            detectorSettingInfo.setValue(currentIndex);
            onSelected(detectorSettingInfo.mCurrentIndex);

        }
    }


    @Override
    public void getDetectorInfoSuccess(DetectorSettingInfo info) {

    }

    @Override
    public void setDetectorInfoFail(VideoGoNetSDKException e) {
        // Moves the tick back to the stored mCurrentIndex, undoing the selection that onItemsClick
        // made before the request.
        onSelected(detectorSettingInfo.mCurrentIndex);
        int errorCode = e.getErrorCode();
        e.getResultDes();
        switch (e.getErrorCode()) {
            // session no longer valid
            case 99997:
                ActivityUtils.handleSessionException(DetectorSubSettingsActivity.this);
                break;
            // device hardware does not support the operation
            case 106002:
                ActivityUtils.handleHardwareError(DetectorSubSettingsActivity.this,null);
                break;
            default:
                // Any other code shows a generic failure message together with the error code.
                showToast(R.string.operational_fail, errorCode);
        }
    }
}
