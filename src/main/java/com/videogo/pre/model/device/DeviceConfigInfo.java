/*
 * Holds a device's capability settings: plain flags and strings, a list of per-serial entries, and
 * two encodings of extended capabilities. supportExt is parsed as a JSON object and read by key
 * name. supportExtShort is split on "|" into supportExtValues and read by 1-based position. Many
 * isSupport* methods merge a boolean field with a JSON value. Per-serial lookups (description,
 * hidden flag, picture URL) drive the static helpers that pick an AP maker string and fill an
 * ImageView or TextView, loading images with Glide and colouring digits in text.
 */
package com.videogo.pre.model.device;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.videogo.restful.annotation.Serializable;
import com.videogo.util.LocalInfo;
import com.renririx.R;

import java.util.List;

import org.json.JSONObject;

@Serializable
@org.parceler.Parcel(org.parceler.Parcel.Serialization.FIELD)
public class DeviceConfigInfo {

    /**
     * May be null. Every per-serial lookup checks for null and then returns null or an empty
     * result.
     */
    List<DeviceBaseCofigVoListBean> deviceBaseConfigInfos;//本配置信息列表

    String supportQrcodeWifiModels;
    String supportExtShort;
    String devicePreUrl;
    String supportExt;
    /**
     * Lazy cache of supportExtShort split on "|", filled by getSupportValue. It is also carried
     * through parcels.
     */
    String[] supportExtValues;
    boolean supportSoundTips;
    boolean supportLightTips;
    boolean supportQrcodeWifi;
    boolean supportLANLine;
    boolean support5GWifi;
    //语音提示新的能力集
    boolean supportNewSoundCapcity;
    String routerNamePre;
    String routerPasswordPre;
    public void setSupportQrcodeWifiModels(String supportQrcodeWifiModels) {
        this.supportQrcodeWifiModels = supportQrcodeWifiModels;
    }

    public String getDevicePreUrl() {
        return devicePreUrl;
    }

    public void setDevicePreUrl(String devicePreUrl) {
        this.devicePreUrl = devicePreUrl;
    }

    public String getSupportExtShort() {
        return supportExtShort;
    }

    public void setSupportExtShort(String supportExtShort) {
        this.supportExtShort = supportExtShort;
    }

    public boolean isSupportQrcodeWifi() {
        // True if the JSON key support_qr_add is 1 or the field is set. A missing key reads as 0,
        // so the field decides.
        return getSupportQrCode() == 1 || supportQrcodeWifi;
    }

    public boolean isSupportSoundTips() {
        // If the key text appears in supportExt, the JSON value overrides the field, even to
        // false. Example: {"support_device_sound":0} with supportSoundTips true gives false.
        if(containsSupportDeviceSound()){
            return getSupportDeviceSound() == 1;
        }
        return supportSoundTips;
    }

    public boolean isSupportLightTips() {
        if(containsSupportDeviceLight()){
            return getSupportDeviceLight() == 1;
        }
        return supportLightTips;
    }

    public boolean isSupportNewSoundCapcity() {
        return supportNewSoundCapcity;
    }

    public boolean isSupportLANLine() {
        // JSON support_device_wired equal to 1 or the field gives true.
        return getSupportDeviceWired() == 1 || supportLANLine;
    }

    public void setSupportLANLine(boolean supportLANLine) {
        this.supportLANLine = supportLANLine;
    }

    public boolean isSupport5GWifi() {
        // Either the field or JSON support_wifi_5G equal to 1 gives true.
        return support5GWifi || getSupport5GWifi() == 1;
    }



    /**
     *获取配置信息列表
     */
    public  List<DeviceBaseCofigVoListBean> getDeviceBaseCofigVoList() {
        return deviceBaseConfigInfos;
    }

    public void setDeviceBaseCofigVoList(List<DeviceBaseCofigVoListBean> deviceBaseConfigInfos) {
        this.deviceBaseConfigInfos = deviceBaseConfigInfos;
    }

    public String[] getQrCodeWifiModelsList() {
        // Comma split with no trimming: "A, B" gives ["A", " B"]. Null or empty input gives null,
        // not an empty array.
        if (!TextUtils.isEmpty(supportQrcodeWifiModels)) {
            return supportQrcodeWifiModels.split(",");
        }
        return null;

    }

    /**
     *有snID返回该snID的配置信息,如果不存在,则返回null
     */
    public DeviceBaseCofigVoListBean getDeviceBaseCofigVoList(String snID) {
        // An empty snID never matches. Otherwise the first entry whose sn equals snID is returned.
        if (TextUtils.isEmpty(snID)) {
            return null;
        }
        if (deviceBaseConfigInfos != null) {
            for (DeviceBaseCofigVoListBean deviceBaseCofigVoList : deviceBaseConfigInfos) {
                if (snID.equals(deviceBaseCofigVoList.getSn())) {
                    return deviceBaseCofigVoList;
                }
            }
        }
        return null;
    }

    /**
     *APmode : 0-不支持ap,1-支持普通ap,2-支持日夕热点

     * support_ap_allseries : 0-apmode只支持指定支持的sn,1-全支持
     */


    public boolean isSupportApMode() {

        // Any positive mode counts as supported, so both 1 and 2 pass.
        return getSupportInt("support_ap_mode") > 0;
    }

    public int getSupportApMode(){
        return getSupportInt("support_ap_mode");
    }

    /**
     * 1-支持扫二维码添加,2-不支持扫二维码添加
     */
    public int getSupportQrCode(){
        return getSupportInt("support_qr_add");
    }
    public int getSupportDeviceWired(){
        return getSupportInt("support_device_wired");
    }
    public int getSupportDeviceLight(){
        return getSupportInt("support_device_light");
    }
    public boolean containsSupportDeviceLight(){
        // A raw substring test on the JSON text, not a parse. It only shows that the key name
        // occurs somewhere.
        return !TextUtils.isEmpty(supportExt) && supportExt.contains("support_device_light");
    }
    public int getSupportDeviceDeviceLight(){
        return getSupportInt("support_device_light");
    }
    public boolean containsSupportDeviceSound(){
        return !TextUtils.isEmpty(supportExt) && supportExt.contains("support_device_sound");
    }

    public int getSupportDeviceSound(){
        return getSupportInt("support_device_sound");
    }
    /**
     * 1-支持有线,2-不支持有线
     */
    public int getSupportWired(){
        return getSupportInt("support_device_wired");
    }


    /**
     * 1-支持设备电池管理,2-不支持设备电池管理
     */
    public int getSupportBatteryManage(){
        return getSupportInt("support_battery_manage");
    }
    /**
     *1-支持设备准备激活,2-不支持设备准备激活
     */
    public int getSupportDeviceActivation(){
        return getSupportInt("support_device_activation");
    }
    private int getSupportInt(int type) {
        String content = getSupportValue(type);
        int value = 0;
        // Empty or non-numeric content gives 0. Negative numbers are clamped to 0.
        if(!TextUtils.isEmpty(content)){
            try {
                value = Integer.parseInt(content);
                value = Math.max(value, 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
    private boolean containSupportInt(int type) {
        String content = getSupportValue(type);
        if(!TextUtils.isEmpty(content)){
            try {
                int value = Integer.parseInt(content);
                return value >= 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // type 为 supportExtShort 中按 "|" 分隔后的位置，从 1 开始
    private String getSupportValue(int type){
        // Splits once. After supportExtValues is set, later changes to supportExtShort are not
        // seen.
        if(supportExtValues == null && !TextUtils.isEmpty(supportExtShort)){
            supportExtValues = supportExtShort.split("\\|");
        }

        // Position is 1-based: for "1|0|2", type 3 gives "2". Type 0 or 4 gives "".
        if(supportExtValues != null && type> 0 && type <= supportExtValues.length){
            return supportExtValues[type-1];
        }else{
            return "";
        }
    }


    public boolean isSupportNewSoundWave() {
        // The new-capability flag switches the source from the JSON key to position 93 of the "|"
        // string.
        if (isSupportNewSoundCapcity()) {
            return getSupportInt("support_new_sound_wave") == 1;
        }
        return getSupportInt(93) == 1;
    }
    //添加二维码判断下支持类型的支持字段,1-支持；2-不支持
    public int getSupportQrAdd() {
        return getSupportInt("support_qr_add");
    }



    private int getSupportInt(String type) {
        int value = 0;
        try {
            // A null or malformed supportExt throws and is caught, giving 0. optInt also gives 0
            // for a missing or non-numeric key.
            JSONObject jsonObject = new JSONObject(supportExt);
            value = jsonObject.optInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getDesc(String snID) {
        DeviceBaseCofigVoListBean matchItem = getDeviceBaseCofigVoList(snID);
        if (matchItem != null && !TextUtils.isEmpty(matchItem.getDesc())) {
            return matchItem.getDesc();
        }
        return "";
    }
    /**
     *是否隐藏
     */
    public boolean isHidden(String snID) {
        DeviceBaseCofigVoListBean matchItem = getDeviceBaseCofigVoList(snID);
        // Any non-zero hidden value counts as hidden. An unknown serial is never hidden.
        if (matchItem != null && matchItem.getHidden()!= 0) {
            return true;
        }
        return false;
    }
    public String getPicUrl(String snID) {
        DeviceBaseCofigVoListBean matchItem = getDeviceBaseCofigVoList(snID);
        if (matchItem != null && !TextUtils.isEmpty(matchItem.getFileUrl())) {
            return matchItem.getFileUrl();
        }
        return "";
    }


    public boolean isDepandable() {
        // True whenever the JSON capability text is non-empty, whether or not it parses.
        return !TextUtils.isEmpty(supportExt);
    }

    public String getRouterNamePre() {
        return routerNamePre;
    }

    public String getRouterPasswordPre() {
        return routerPasswordPre;
    }

    public boolean containSupportWired() {
        return !TextUtils.isEmpty(supportExt) && supportExt.contains("support_device_wired");
    }
    public boolean containSupportQrcode() {
        return !TextUtils.isEmpty(supportExt) && supportExt.contains("support_qr_add");
    }

    public boolean containSupportWifi() {
        return !TextUtils.isEmpty(supportExt) && supportExt.contains("support_wifi");
    }

    public int getSupportWifi() {
        return getSupportInt("support_wifi");
    }
    public int getSupport5GWifi() {
        return getSupportInt("support_wifi_5G");
    }
    /**
     * 获取是否支持apmode全部serial
     * 0-apmode只支持指定支持的sn,1-全支持
     */
    public int getSupportApAllseries(){
        return getSupportInt("support_ap_allseries");
    }
    /**
     * 获取是否支持低功耗设备添加子设备
     */
    public int getSupportAddSmartChildDev() {
        return getSupportInt(156);
    }
    /**
     * 获取是否是为低功耗设备
     */
    public int getSupportSmartChildDev() {
        return getSupportInt(155);
    }
    public static String getApMaker(DeviceConfigInfo deviceConfigInfo,String snID, String dftMaker) {
        // Example: mode 2 and snID "T12" with a description gives "T12". With no description or
        // picture, snID is returned unless support_ap_allseries is 1.
        if(TextUtils.isEmpty(snID)){
            return dftMaker;
        }else if(deviceConfigInfo == null || deviceConfigInfo.getSupportApMode() != 2){
            return dftMaker;
        }else if(snID.startsWith("T") && !TextUtils.isEmpty(deviceConfigInfo.getDesc(snID))){
            return snID;
        }else if(!TextUtils.isEmpty(deviceConfigInfo.getPicUrl(snID))){
            return snID;
        }else{
            return deviceConfigInfo.getSupportApAllseries() ==1 ? dftMaker : snID;
        }
    }

    public static boolean isDefaultAP(DeviceConfigInfo deviceConfigInfo) {
        // A null config counts as not default.
        return deviceConfigInfo != null && deviceConfigInfo.getSupportApMode() == 2;
    }

    public static void dealPicView(DeviceConfigInfo deviceConfigInfo, ImageView imageView, String snID, int res, Context context) {
        // Hidden uses INVISIBLE, so the view keeps its layout space, and nothing is loaded.
        boolean isHidden = deviceConfigInfo != null && deviceConfigInfo.isHidden(snID);
        if(isHidden){
            imageView.setVisibility(View.INVISIBLE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        String strUrlWithCache = null;
        if (deviceConfigInfo != null) {
            strUrlWithCache = deviceConfigInfo.getPicUrl(snID);
        }
        if (!TextUtils.isEmpty(strUrlWithCache)) {
            // A configured URL loads with Glide's default caching and res as placeholder.
            // Otherwise the res drawable itself loads with disk caching off.
            Glide.with(context).asDrawable()
                    .apply(new RequestOptions().placeholder(res)).load(strUrlWithCache)
                    .into(imageView);
        } else {
            Glide.with(context).asDrawable()
                    .apply(new RequestOptions().placeholder(res).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .load(Integer.valueOf(res)).into(imageView);
        }
    }

    public static void dealTextView(DeviceConfigInfo deviceConfigInfo, TextView textView, String snID, String dftText) {
        // Same as the five-argument form with underlining off.
        dealTextView(deviceConfigInfo,textView,snID,dftText,false);
    }
    public static void dealTextView(DeviceConfigInfo deviceConfigInfo, TextView textView, String snID, String dftText, boolean isUnderLine) {
        // Hidden views become INVISIBLE and keep their old text.
        boolean isHidden = deviceConfigInfo != null && deviceConfigInfo.isHidden(snID);
        if(isHidden){
            textView.setVisibility(View.INVISIBLE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        // The per-serial description comes first, then dftText. If both are empty the view is
        // hidden.
        String desc = deviceConfigInfo != null ? deviceConfigInfo.getDesc(snID) : "";
        if(TextUtils.isEmpty(desc)){
            desc = dftText;
        }
        if(TextUtils.isEmpty(desc)){
            textView.setVisibility(View.INVISIBLE);
        }else if(isUnderLine){
            // Wraps the text in <u> and renders it as HTML, skipping digit colouring.
            textView.setText(Html.fromHtml("<u>"+ desc+"</u>"));
        }else if(textView instanceof Button){
            // Buttons get plain text with no digit colouring.
            textView.setText(desc);
        }else{
            textView.setText(matchNumberWithColor(desc));
        }
    }

    public static SpannableString matchNumberWithColor(String text) {
        if (TextUtils.isEmpty(text)) {
            // Null is returned for empty input, not an empty span.
            return null;
        }
        SpannableString s = new SpannableString(text);
        for (int i = 0; i < text.length(); i++) {
            // Each character is tested on its own, so the regex matches only single digits. "Press
            // 3" colours index 6 with R.color.c1.
            String s1 = text.substring(i, i + 1);
            if (s1.matches("^[0-9]*$")) {
                s.setSpan(new ForegroundColorSpan(LocalInfo.getInstance().application.getResources().getColor(R.color.c1)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }
}
