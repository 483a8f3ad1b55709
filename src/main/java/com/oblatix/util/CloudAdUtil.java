/*
 * Chooses which cloud-storage banner, if any, a CloudAdView shows on the live view, playback and
 * message pages. initAdView reads the device's disk status and its main cloud entitlement, derives
 * a few flags, and picks an ad content type per page; setAd then fills the view. A static
 * SparseArray records, per page, whether the user closed the ad, and it is seeded false for all
 * three pages when the class loads. That closed state applies only after an ad has been chosen and
 * lasts until resetCloudAdState.
 */
package com.oblatix.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.oblatix.R;
import com.oblatix.widget.CloudAdView;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.restful.bean.resp.CloudDeviceInfo;

/**
 * 云存储广告帮助类，对界面上的多个广告显示与隐藏提供简单的控制
 */
public class CloudAdUtil {
    public static String TAG = CloudAdUtil.class.getSimpleName();
    /**
     * 存放各页面对应的关闭广告按钮被点击状态，true=被点击，false=未被点击
     * key值建议使用该类中的常量
     */
    private static SparseArray<Boolean> closedAds = new SparseArray<Boolean>();

    //广告显示状态
    public static final int AD_SHOW = 1;
    public static final int AD_NOTSHOW = 2;
    public static final int AD_CLOSED = 3;

    //广告页面
    public static final int AD_REALPLAY = 1;
    /**
     * These page keys also serve as closedAds keys. Their values 1–3 overlap the display-state
     * constants above, so the two sets must not be mixed.
     */
    public static final int AD_PLAYBACK = 2;
    public static final int AD_MESSAGE = 3;

    //广告内容
    private static final int CLOUD_AD_1 = 1;//云存储无录像，免费试用云存储
    private static final int CLOUD_AD_2 = 2;//免费试用云存储
    private static final int CLOUD_AD_3 = 3;//您的xxx天后到期

    private static final int CLOUD_AD_4 = 4;//云存储已到期
    private static final int CLOUD_AD_5 = 5;//云存储录像详情
    private static final int CLOUD_AD_6 = 6;//云存储录像详情

    private static final int CLOUD_AD_7 = 7;//云存储未开通
    static {
        // Seeding all three pages to false when the class loads lets closedAds.get return a
        // non-null value for these keys.
        resetCloudAdState();
    }

    /**
     * The view is made visible before the switch, so an unknown type leaves it visible with its
     * earlier content. The first six cases, CLOUD_AD_3 aside, set resource ids, while CLOUD_AD_3
     * builds formatted strings and needs params[0]; without it, an ArrayIndexOutOfBoundsException
     * is thrown.
     */
    private static void setAd(CloudAdView cloudAdView, int type, int... params) {

        cloudAdView.setVisibility(View.VISIBLE);

        switch (type) {
            case CLOUD_AD_1:
                cloudAdView.setButtonType(CloudAdView.TYPE_TRY);
                int[] texts = new int[1];
                texts[0] = R.string.cloud_storage_no_record_try;
                cloudAdView.setAdvertisements(texts);
                break;
            case CLOUD_AD_2:
                cloudAdView.setButtonType(CloudAdView.TYPE_TRY);
                int[] textsTemp = new int[1];
                textsTemp[0] = R.string.cloud_storage_no_try;
                cloudAdView.setAdvertisements(textsTemp);
                break;
            case CLOUD_AD_3:
                cloudAdView.setButtonType(CloudAdView.TYPE_VIEW);
                Context context = cloudAdView.getContext();
                String[] strings = new String[2];
                // For example, params[0] = 7 fills 7 into the expiry-days string.
                strings[0] = String.format(context.getString(R.string.cloud_storage_expired_days), params[0]);
                strings[1] = context.getString(R.string.cloud_storage_introduction);
                cloudAdView.setAdvertisements(strings);
                break;
            case CLOUD_AD_4:
                cloudAdView.setButtonType(CloudAdView.TYPE_VIEW);
                int[] texts3 = new int[2];
                texts3[0] = R.string.cloud_storage_expired;
                texts3[1] = R.string.cloud_storage_introduction;
                cloudAdView.setAdvertisements(texts3);
                break;
            case CLOUD_AD_5:
                cloudAdView.setButtonType(CloudAdView.TYPE_TRY);
                int[] texts4 = new int[1];
                texts4[0] = R.string.cloud_storage_record_details;
                cloudAdView.setAdvertisements(texts4);
                break;
            case CLOUD_AD_6:
                cloudAdView.setButtonType(CloudAdView.TYPE_VIEW);
                int[] texts5 = new int[1];
                texts5[0] = R.string.cloud_storage_record_details;
                cloudAdView.setAdvertisements(texts5);
                break;
            case CLOUD_AD_7:
                cloudAdView.setButtonType(CloudAdView.TYPE_VIEW);
                int[] texts7 = new int[2];
                texts7[0] = R.string.cloud_storage_not_open;
                texts7[1] = R.string.cloud_storage_introduction;
                cloudAdView.setAdvertisements(texts7);
                break;

            default:
                break;
        }
    }

    /**
     * Returns AD_NOTSHOW with the view hidden when there is no device, no cloud support, no main
     * cloud entitlement or no matching case. It returns AD_CLOSED when an ad was chosen but the
     * user closed it on that page, and AD_SHOW otherwise.
     */
    public static int initAdView(DeviceInfoEx cameraInfoEx, CloudAdView cloudAdView, int displayType) {
        if (cameraInfoEx == null) {
            cloudAdView.setVisibility(View.GONE);
            return AD_NOTSHOW;
        }
        // A value of 0 for either the support flag or the support version hides the ad.
        if(cameraInfoEx.getSupportCloud() == 0 || cameraInfoEx.getSupportCloudVersion() == 0) {
            cloudAdView.setVisibility(View.GONE);
            return AD_NOTSHOW;
        }


        boolean isDeviceContainCloudAbility = false;
        boolean isCloudExpired = false;
        boolean isReachEndTime = false;

        boolean isCloudDiskExisted = false;
        boolean isHaveBasicBag = false;

        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(cameraInfoEx.getBelongSerial());
        // An empty disk status or "9" counts as existing only when DeviceManager finds a device
        // for the belong serial. Any other status counts as existing.
        if (cameraInfoEx.getDiskStatus().length() == 0||"9".equals(cameraInfoEx.getDiskStatus())) {
            if(deviceInfo == null){
                isCloudDiskExisted = false;
            }else{
                isCloudDiskExisted = true;
            }

        }else{
            isCloudDiskExisted = true;
        }

        //云权益
        CloudDeviceInfo mc = CloudStateHelper.getMainCloudDeviceInfo(cameraInfoEx.getDeviceID());
        if (mc == null) {
            cloudAdView.setVisibility(View.GONE);
            return AD_NOTSHOW;
        }
        // Status -1 sets the cloud-ability flag and status 2 the expired flag. For example, status
        // 2 with validDate 40 and totalDays 30 gives isReachEndTime true.
        isDeviceContainCloudAbility = mc.getStatus() == -1;
        isCloudExpired = mc.getStatus() == 2;
        isReachEndTime = isCloudExpired && (mc.getValidDate() > mc.getTotalDays());

        isHaveBasicBag = mc.getStatus() != 2;
        // This assignment replaces the previous one, so the basic-bag flag is true exactly when
        // the try flag or the free flag equals 1.
        isHaveBasicBag = mc.getTryCloud() == 1 || mc.getFreeCloud() == 1;
        // Live view example: status 2 with reach-end and no disk fails both status -1 checks, so
        // it falls to the third branch and shows CLOUD_AD_4.
        if (displayType == AD_REALPLAY) {

            //有试用包，无录像，免费试用
            if (isDeviceContainCloudAbility && isHaveBasicBag && !isCloudDiskExisted) {
                setAd(cloudAdView, CLOUD_AD_1);
            } else if (isDeviceContainCloudAbility && !isHaveBasicBag && !isCloudDiskExisted) {
                setAd(cloudAdView, CLOUD_AD_7);
            } else if (isReachEndTime && !isCloudDiskExisted) {
                //到期，无录像

                setAd(cloudAdView, CLOUD_AD_4);
            } else {
                //有录像或者存在云存储的用户

                cloudAdView.setVisibility(View.GONE);
                return AD_NOTSHOW;
            }
        } else if (displayType == AD_PLAYBACK) {
            // Playback shows CLOUD_AD_4 for an expired plan in both cases, whether or not the end
            // is reached; when it is reached, a disk must exist.
            if (isDeviceContainCloudAbility && isHaveBasicBag && isCloudDiskExisted) {

                //有试用包
                setAd(cloudAdView, CLOUD_AD_1);
            } else if (isCloudExpired && !isReachEndTime) {

                setAd(cloudAdView, CLOUD_AD_4);
            } else if (isReachEndTime && isCloudDiskExisted) {

                setAd(cloudAdView, CLOUD_AD_4);
            } else {

                cloudAdView.setVisibility(View.GONE);
                return AD_NOTSHOW;
            }
        } else if (displayType == AD_MESSAGE) {

            // The message page mirrors the live-view rules but uses its own texts, CLOUD_AD_5 and
            // CLOUD_AD_6.
            if (isDeviceContainCloudAbility && isHaveBasicBag && !isCloudDiskExisted) {

                setAd(cloudAdView, CLOUD_AD_5);
            } else if (isDeviceContainCloudAbility && !isHaveBasicBag && !isCloudDiskExisted) {
                //云存储未开通广告
                setAd(cloudAdView, CLOUD_AD_7);
            } else if (isReachEndTime && !isCloudDiskExisted) {
                //云存储到期消息广告
                setAd(cloudAdView, CLOUD_AD_6);
            } else {
                //有录像或者存在云存储的用户
                cloudAdView.setVisibility(View.GONE);
                return AD_NOTSHOW;
            }
        }

        // setAd has already made the view visible and filled it, so a closed page hides it again
        // here.
        if (closedAds.get(displayType)) {
            cloudAdView.setVisibility(View.GONE);
            return AD_CLOSED;
        } else {
            return AD_SHOW;
        }
    }

    /**
     * 广告关闭按钮点击，对应页面广告不再显示
     */
    public static void clickCloseButton(int displayType) {
        // The closed state is static, so it lasts for the process lifetime or until
        // resetCloudAdState runs.
        closedAds.put(displayType, true);
    }

    /**
     * 重置所有广告状态为未点击关闭按钮状态（APP重新启动触发）
     */
    public static void resetCloudAdState() {
        // Puts false for exactly the three page keys. This is the same seeding the static
        // initializer performs.
        closedAds.put(AD_MESSAGE, false);
        closedAds.put(AD_PLAYBACK, false);
        closedAds.put(AD_REALPLAY, false);
    }
}
