package com.videogo.add.logScene;

import com.videogo.log.scene.SceneInfo;

/**
 * Scene tags logged for each step of the device-adding and network-configuration flows. Each
 * constant carries the name reported for that step.
 */
public enum AddOpt implements SceneInfo {
    /********************   发起配网 *********************/
    CONFIG_WIFI_START("config_wifi_start",true),

    /********************   选择配置方式页面 *********************/
    SEARCH_CLICK_SEARCH("search-click_search",true),    //快速搜索
    /**
     * The tag string, not the constant name, is what getSceneName returns. Editing its spelling
     * changes the reported scene name.
     */
    SEARCH_CLICK_ADD("search-click_add",true),    //选择设备
    SEARCH_CLICK_CONNECT("search-click_connect",true),    //立即连接
    SEARCH_CLICK_OFFLINE_CONFIG("search-offline_config",true),    //离线配置
    SEARCH_SEARCH("search-search",true),    //进入快速搜索界面
    SEARCH_CONFIGRATION("search-configration",true),    //进入离线配置单品登录界面

    /********************   reset 重置设备 *********************/
    PREPARE_NEXT("prepare-next",true),    //提示音重设（跳过）
    PREPARE_RESET("prepare-reset",true),    //手动重置（下一步）
    RESET1_NEXT("reset1-next",true),    //提示音重设（下一步）
    RESET2_NEXT("reset2-next",true),    //声波配网（下一步）

    /********************   声波配网 选择*********************/
    SELCET_MODE_AP("selcet_mode-ap",true), //洗化WiFi配置方式
    SELCET_MODE_WIFI("selcet_mode-wifi",true), //有线网配置方式
    SELCET_MODE_WIRELESS("selcet_mode-wireless",true), //声波配置方式

    /********************  声波配网中心页面 Wi-Fi Config *********************/
    CONFIG_WIFI_CHANGGE_NET("config_wifi-changge_net",true),    //换一个Wi-Fi
    CONFIG_WIFI_WIFI_HELP("config_wifi-wifi_help",true),    //如何加入Wi-Fi
    CONFIG_WIFI_NEXT("config_wifi-next",true),    //下一步
    CONFIG_WIFI_CHECK_WIFI("config_wifi-check_wifi",true),    //检查wifi
    CONFIG_WIFI_CONNECT_WIFI("config_wifi-connect_wifi",true),    //开始连接wifi
    CONFIG_WIFI_HIDE_PWD("config_wifi-hide_pwd",true),    //手机 wifi is hidden
    CONFIG_WIFI_LOGIN_DEVICE("config_wifi-login_device",true),    //登录单品 server device
    CONFIG_WIFI_SEND_WIFIINFO("config_wifi-send_wifiinfo",true),    //发送 wifi info device
    CONFIG_WIFI_AUTO_CHANGE_WIFI("config_wifi-auto_change_wifi",true),    //更换wifi
    CONFIG_WIFI_LOCATION_PERMISSION("config_wifi-location_permission",true),    //检查位置权限
    CONFIG_WIFI_LOCATION_SWITCH("config_wifi-location_switch",true),    //检查位置服务开关

    /********************   软件开关机 *********************/
    SOUNDWAVE_PREPARE_NEXT("soundwave_prepare-next",true),    //请长按设备按钮
    /********************   wifi 重置设备 录像机*********************/
    AP_CONFIG_REPUT_VEFIFYCODE("ap_config-reput_vefifycode",true),    //输入设备当前验证码 键盘点击安全验证码
    AP_CONFIG_RESET("ap_config-reset",true),    //查看观看说明 点击通过安全重置设备
    AP_CONFIG_CLOSE_CHOOSE_DIALOG("ap_config-close_choose_dialog",true),    //确认弹窗 点击取消
    AP_CONFIG_CLOSE_AP_CONNECT("ap_config-close_ap_connect",true),    //the hotspot connect page is closed
    AP_CONFIG_DIALOG_NOT_FOUND_AP("ap_config-dialog_not_found_ap",true),   //在找不到wifi上点击没有找到wifi
    AP_CONFIG_RECONNECT_AP("ap_config-reconnect_ap",true),    //找到 AP 点击重新找ap
    AP_CONFIG_QUIT("ap_config-quit",true),    //找到 AP 点击退出
    AP_CONFIG_NOT_FOUND_AP("ap_config-not_found_ap",true),    //找到 AP 点击找不到热点
    AP_CONFIG_LOGIN_DEVICE("ap_config-login_device",true),    //登录 单品 server device
    AP_CONFIG_SEND_WIFIINFO("ap_config-send_wifiinfo",true),    //发送 wifi device

    /********************   综合配网中心 *********************/
    CONFIG_CENTER_QUIT("config_center-quit",true),    //选择配置方式 点击退出
    CONFIG_CENTER_CLICK_T14("config_center-click_t14",true),    //选择配置方式 点击T14
    CONFIG_CENTER_CLICK_SCIENCE("config_center-click_science",true),    //选择配置方式 点击科技
    CONFIG_CENTER_WIFI_RETRY("config_center-wifi_retry",true),    //wifi_failure点击重试
    CONFIG_CENTER_REGIST_RETRY("config_center-regist_retry",true),    //超时界面点击重试
    CONFIG_CENTER_ADD_RETRY("config_center-add_retry",true),    //添加失败点击重试
    CONFIG_CENTER_CHOOSE_WIRELESS("config_center-choose_wireless",true),    //点击无线旁边的勾
    CONFIG_CENTER_CHOOSE_ERECTION_SERVICE("config_center-choose_erection_service",true),    //点击加装服务旁边的勾
    CONFIG_CENTER_CHOOSE_SCAN_QRCODE("config_center-choose_scan_qrcode",true),    //点击扫一扫旁边的勾
    CONFIG_CENTER_CHOOSE_AP_CONFIG("config_center-choose_ap_config",true),    //选择 ap 配置方式
    CONFIG_CENTER_RESET("config_center-reset",true),    //连接说明 点击安全重置
    CONFIG_CENTER_MORE_HELP("config_center-more_help",true),    //更多问题 点击帮助
    CONFIG_CENTER_MORE_CONFIG_METHOD("config_center-more_config_method",true),    //更多方式连接
    CONFIG_CENTER_SEARCH("config_center-search",true),    //进行搜索
    CONFIG_CENTER_ADD_DEVICE("config_center-add_device",true),    //添加设备
    CONFIG_CENTER_WIFI_SUCCESS("config_center-wifi_success",true),    //wifi成功
    CONFIG_CENTER_REGIST_SUCCESS("config_center-regist_success",true),    //配置成功

    /********************   ap 配网中心 *********************/
    AP_PREPARE_NEXT("ap_prepare_next",true),    //下一步

    /********************   end *********************/
    ;
    /**
     * Set only by the constructor and never reassigned.
     */
    private String sceneName;
    /**
     * Every constant in this enum passes true, so isAutoGenerateId always returns true here.
     */
    private boolean concurrent;

    /**
     * The second argument is exposed through isAutoGenerateId, not under its own name.
     */
    private AddOpt(String operationTag, boolean concurrent) {
        this.sceneName = operationTag;
        this.concurrent = concurrent;
    }

    @Override
    public final String getSceneName() {
        return sceneName;
    }

    /**
     * Returns the per-constant concurrent flag. A constant added with false would be the first to
     * return false.
     */
    @Override
    public final boolean isAutoGenerateId() {
        return concurrent;
    }
}
