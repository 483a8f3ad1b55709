/*
 * Shows the app's local settings screen and saves each change to the shared LocalInfo singleton.
 * onCreate reads the stored flags, finds the views, draws every switch from those flags and then
 * wires the clicks. Each switch handler flips its flag, writes it back and redraws its own row.
 * Some handlers also start or stop push, send a broadcast or clear per-user cached data. Two
 * helper screens return to this one: the flow-limit screen hands back its value in
 * onActivityResult, and the notice-voice screen's choice is picked up again in onResume.
 */
package com.oblatix.localmgt.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.changeskin.SkinManager;
import com.oblatix.changeskin.callback.ISkinChangingCallback;
import com.oblatix.localmgt.landevice.LandevicePrepareActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.add.ActivityUtil;
import com.videogo.add.device.confwifi.GatherWifiInfoActivity;
import com.videogo.androidpn.EZPushManager;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.AddPramasManage;
import com.videogo.util.AnimationUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.io.File;

/**
 * 设置界面
 *
 */
public class SetActivity extends RootActivity implements View.OnClickListener

{

    /**
     * Log tag used by the skin-change callbacks in onClick.
     */
    private final String TAG = "SetActivity";

    private TitleBar mTitleBar;
    private Button mSetMessagePushBtn = null;
    private View mStopOptimize;
    private Button mSetDeviceUpgradeAutoDownloadBtn = null;
    private Button mDeviceInfoSwitch = null;

    private Button mBootReceivePush = null;

    private View mLanNetEeviceView;

    /**
     * Local copies of the stored switches; init overwrites them from LocalInfo, so these defaults
     * only hold when no instance is returned.
     */
    private boolean mIsSaveDeviceInfo = true;
    private boolean mIsMessagePush = true;
    private boolean mIsBootReceivePush = true;
    private boolean mIsDeviceUpgradeAutoDownload = true;

    private boolean mIsNetWarn = false;
    /**
     * Data limit in megabytes; it is shown with an "MB" suffix, sent to the flow-limit screen and
     * replaced by that screen's result.
     */
    private int mLimitFlow = 0;

    /**
     * Shared settings singleton; fields written here are the same values other screens read.
     */
    private LocalInfo info = null;

    private Button mSetFlowLimitBtn = null;
    private TextView mFlowTv = null;
    private TextView mFlowTvNotice = null;
    private RelativeLayout mFlowSetRl = null;
    private RelativeLayout mAllFlowSetRl = null;
    private ViewGroup messageTabRlt = null;
    private View messagePushFollow;
    private View mMessagePushFollowNew;
    private View mStorageNotice;

    private View mView = null;

    /**
     * Cached account whose username prefixes the per-user preference files cleared in
     * cleanSavedDevInfo.
     */
    private UserInfo mUserInfo = null;

    /*
     * 换肤验证入口
     */
    private Button mSkinConfigBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_page);

        // The order matters: init fills the flags and info before initUI reads them, and findViews
        // must run before initTitleBar, initUI and setListener touch the view fields.
        init();
        findViews();
        initTitleBar();
        initUI();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs again when the user comes back from SetNoticeVoiceActivity, so the voice label and
        // the "new" markers are redrawn from info rather than from the onCreate state.
        if(info.isNoticeVoiceStrong) {
            mFlowTvNotice.setText(R.string.set_notice_voice_strong);
        }else {
            mFlowTvNotice.setText(R.string.set_notice_voice_slight);
        }
        // When push is on, the storage notice is hidden and the "new" marker sits on the follow
        // row; when push is off, the storage notice carries the marker instead.
        if(mIsMessagePush) {
            mStorageNotice.setVisibility(View.GONE);
            if(info.isNoticeVoiceNew) {
                mMessagePushFollowNew.setVisibility(View.VISIBLE);
            } else {
                mMessagePushFollowNew.setVisibility(View.GONE);
            }
        } else {
            if(info.isNoticeVoiceNew) {
                mStorageNotice.setVisibility(View.VISIBLE);
            } else {
                mStorageNotice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the stored switch values into the local flags and loads the cached account used later
     * for clearing device data.
     */
    private void init() {
        info = LocalInfo.getInstance();
        if(info != null) {
            mIsMessagePush = info.isMessagePush;
            mIsDeviceUpgradeAutoDownload = info.isDeviceUpgradeAutoDownload;
            mIsNetWarn = info.isNetWarn;
            mLimitFlow = info.limitFlow;
            mIsSaveDeviceInfo = info.isSaveDeviceInfo;
            mIsBootReceivePush = info.isBootReceivePush;
        }
        AccountMgtCtrl.getInstance();
        mUserInfo = AccountMgtCtrl.getCachedUserInfo();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // 消息推送
        mSetMessagePushBtn = (Button) findViewById(R.id.set_message_push_btn);
        mStopOptimize = findViewById(R.id.stop_optimize);
        mSetDeviceUpgradeAutoDownloadBtn = (Button) findViewById(R.id.deviceUpgradeAutoDownloadBtn);
        mDeviceInfoSwitch = (Button) findViewById(R.id.deviceInfo_setting_btn);
        mBootReceivePush = (Button) findViewById(R.id.auto_boot_receive_push_btn);
        mSetFlowLimitBtn = (Button) findViewById(R.id.set_flow_limit_btn);
        mFlowTv = (TextView) findViewById(R.id.flow_tv);
        mFlowTvNotice = (TextView) findViewById(R.id.flow_tv_notice);
        mFlowSetRl = (RelativeLayout) findViewById(R.id.flow_set_rl);
        mAllFlowSetRl = (RelativeLayout) findViewById(R.id.all_net_warm_rl);
        mView = findViewById(R.id.input_view1);
        messageTabRlt = (ViewGroup) findViewById(R.id.message_tab_rlt);
        messagePushFollow = findViewById(R.id.message_push_follow);
        mStorageNotice = findViewById(R.id.storage_notice);
        mMessagePushFollowNew = findViewById(R.id.message_push_follow_new);

        mLanNetEeviceView = findViewById(R.id.lan_net_device_view);

    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.localmgt_set_txt);

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initUI() {
        // Draws each switch as an on or off image from its flag and shows or hides the rows that
        // depend on it.
        if (mIsMessagePush) {
            mSetMessagePushBtn.setBackgroundResource(R.drawable.autologin_on);
            messagePushFollow.setVisibility(View.VISIBLE);
            mStorageNotice.setVisibility(View.GONE);
            if(info.isNoticeVoiceNew) {
                mMessagePushFollowNew.setVisibility(View.VISIBLE);
            } else {
                mMessagePushFollowNew.setVisibility(View.GONE);
            }
        } else {
            mSetMessagePushBtn.setBackgroundResource(R.drawable.autologin_off);
            messagePushFollow.setVisibility(View.GONE);
            // The message block starts with the follow row visible; halving its height when push
            // is off matches hiding that row. setMessagePush later doubles or halves it again,
            // e.g. 200 px starts at 100 px and goes back to 200 px when push is turned on.
            messageTabRlt.getLayoutParams().height = messageTabRlt.getLayoutParams().height / 2;
            messageTabRlt.invalidate();
            if(info.isNoticeVoiceNew) {
                mStorageNotice.setVisibility(View.VISIBLE);
            } else {
                mStorageNotice.setVisibility(View.GONE);
            }
        }

        if (mIsDeviceUpgradeAutoDownload) {
            mSetDeviceUpgradeAutoDownloadBtn.setBackgroundResource(R.drawable.autologin_on);
        } else {
            mSetDeviceUpgradeAutoDownloadBtn.setBackgroundResource(R.drawable.autologin_off);
        }

        if (mIsSaveDeviceInfo) {
            mDeviceInfoSwitch.setBackgroundResource(R.drawable.autologin_on);
        } else {
            mDeviceInfoSwitch.setBackgroundResource(R.drawable.autologin_off);
        }

        if (mIsBootReceivePush) {
            mBootReceivePush.setBackgroundResource(R.drawable.autologin_on);
        } else {
            mBootReceivePush.setBackgroundResource(R.drawable.autologin_off);
        }

        if (mIsNetWarn) {
            mSetFlowLimitBtn.setBackgroundResource(R.drawable.autologin_on);
            mFlowSetRl.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
            mFlowTv.setText(mLimitFlow + "MB");
        } else {
            mSetFlowLimitBtn.setBackgroundResource(R.drawable.autologin_off);
            mFlowSetRl.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            // The same halving rule as the message block: the flow row is hidden, so the block is
            // drawn at half height, and setNetWarn doubles it back when the warning is enabled.
            mAllFlowSetRl.getLayoutParams().height = mAllFlowSetRl.getLayoutParams().height / 2;
            mAllFlowSetRl.invalidate();
        }
        // 显示消息推送、设备信息缓存、开机接收推送，隐藏换肤入口
        findViewById(R.id.message_push_ly).setVisibility(View.VISIBLE);
        findViewById(R.id.device_info_storage).setVisibility(View.VISIBLE);
        findViewById(R.id.auto_login_receive_push).setVisibility(View.VISIBLE);
        findViewById(R.id.skin_config_layout).setVisibility(View.GONE);
        mSkinConfigBtn = (Button) findViewById(R.id.skin_config_btn);
        // The skin switch shows on whenever a skin is currently applied, even though its layout
        // row is hidden above.
        mSkinConfigBtn.setBackgroundResource(SkinManager.getInstance().needChangeSkin()?R.drawable.autologin_on:R.drawable.autologin_off);
    }

    private void setListener() {
        mSetMessagePushBtn.setOnClickListener(this);
        mStopOptimize.setOnClickListener(this);
        mSetDeviceUpgradeAutoDownloadBtn.setOnClickListener(this);
        mSetFlowLimitBtn.setOnClickListener(this);
        mDeviceInfoSwitch.setOnClickListener(this);
        mBootReceivePush.setOnClickListener(this);
        mFlowSetRl.setOnClickListener(this);
        messagePushFollow.setOnClickListener(this);

        mLanNetEeviceView.setOnClickListener(this);

        mLanNetEeviceView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered view to its handler by view id; ids that are not matched
        // fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.stop_optimize:
                HikStat.reportEvent(1400307);
                // The help page address is the current server base URL plus a fixed path.
                ActivityUtil.openWebPage(LocalInfo.getInstance().getServerUrl(false)
                        + "/front_static/front/help_alarm/help_alarm.html");
                break;
            case R.id.set_flow_limit_btn:
                setNetWarn();
                break;
            case R.id.flow_set_rl:
                gotoFlowSetPage();
                break;
            case R.id.set_message_push_btn:
                setMessagePush();
                break;
            case R.id.message_push_follow:
                setNoticeVoice();
                break;
            case R.id.deviceUpgradeAutoDownloadBtn:
                setDeviceUpgradeAutoDownload();
                break;
            case R.id.deviceInfo_setting_btn:
                setDevinfoIsSave();
                break;
            case R.id.auto_boot_receive_push_btn:
                setBootReceivePush();
                break;
            case R.id.wifi_config_layout:
                HikStat.onEvent(HikAction.ACTION_MORE_WIFI_config);
                Intent intent = new Intent(SetActivity.this, GatherWifiInfoActivity.class);
                // The extra is read by GatherWifiInfoActivity; its meaning is defined there.
                intent.putExtra("com.mculaviewone.EXTRA_IS_SHOW_DONE",true);
                AnimationUtil.setOffset(R.anim.fade_up, R.anim.alpha_fake_fade);
                startActivity(intent);
                break;
            case R.id.config_ap_mode:
                // The add mode is stored in the shared parameter holder before the capture screen
                // opens, so the later add flow can read it.
                AddPramasManage.getInstance().addWayMode = AddPramasManage.AP_CONNECT;
                ActivityUtils.goToCaptureActivity(SetActivity.this, AddPramasManage.AP_CONNECT);
                break;
            case R.id.lan_net_device_view:
                Intent landIntent = new Intent(SetActivity.this,
                        LandevicePrepareActivity.class);
                AnimationUtil.setOffset(R.anim.fade_up, R.anim.alpha_fake_fade);
                startActivity(landIntent);
                break;

            case R.id.skin_config_btn:
                // Toggles the skin: if one is applied it is removed right away; otherwise a
                // resource package is loaded from external storage, and the button follows the
                // result in the callbacks.
                if(SkinManager.getInstance().needChangeSkin()) {
                    SkinManager.getInstance().removeAnySkin();
                    mSkinConfigBtn.setBackgroundResource(R.drawable.autologin_off);
                } else {
                    SkinManager.getInstance().changeSkin(Environment.getExternalStorageDirectory() + File.separator + "oblatix-lang-debug.apk", "1.0",
                            new ISkinChangingCallback() {
                                @Override
                                public void onChangingStart() {
                                    LogUtil.debugLog(TAG, "资源包替换开始");
                                }

                                @Override
                                public void onChangingError(Exception e) {
                                    e.printStackTrace();
                                    LogUtil.debugLog(TAG, "资源包替换失败");
                                    // On a failed load the button returns to off, so it keeps
                                    // matching needChangeSkin.
                                    mSkinConfigBtn.setBackgroundResource(R.drawable.autologin_off);
                                }

                                @Override
                                public void onChangingComplete() {
                                    LogUtil.debugLog(TAG, "资源包替换成功");
                                    mSkinConfigBtn.setBackgroundResource(R.drawable.autologin_on);
                                }
                            });
                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens the voice chooser with request code 1000; onActivityResult does not handle that code,
     * and the new choice is shown by onResume instead.
     */
    private void setNoticeVoice() {
        Intent intent = new Intent(SetActivity.this, SetNoticeVoiceActivity.class);
        startActivityForResult(intent, 1000);
    }

    /*
     * 开机自启动接收消息
     */
    private void setBootReceivePush() {
        // Flips the flag, sets it in memory and saves it under "is_boot_receive_push"; if the
        // editor is null the change lasts only in memory.
        mIsBootReceivePush = !mIsBootReceivePush;
        info.isBootReceivePush = mIsBootReceivePush;
        if (info.editor != null) {
            info.editor.putBoolean("is_boot_receive_push", mIsBootReceivePush);
            info.editor.commit();
        }
        if(mIsBootReceivePush) {
            mBootReceivePush.setBackgroundResource(R.drawable.autologin_on);
        } else {
            mBootReceivePush.setBackgroundResource(R.drawable.autologin_off);
        }
    }

    /**
     * Turning saving off deletes cached data, so it first asks for confirmation; turning it on
     * takes effect at once.
     */
    private void setDevinfoIsSave() {
        if (mIsSaveDeviceInfo) {
            showCleanInfoDialog();
        } else {
            mIsSaveDeviceInfo = !mIsSaveDeviceInfo;
            info.setSaveDeviceInfo(mIsSaveDeviceInfo);
            mDeviceInfoSwitch.setBackgroundResource(R.drawable.autologin_on);
        }
    }

    private void showCleanInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this);
        builder.setMessage(R.string.set_device_info_warn);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // 清除保存的缓存数据
                cleanSavedDevInfo();
                // Runs only when the user confirms, so the cache is cleared before the flag flips
                // to false.
                mIsSaveDeviceInfo = !mIsSaveDeviceInfo;
                info.setSaveDeviceInfo(mIsSaveDeviceInfo);
                mDeviceInfoSwitch.setBackgroundResource(R.drawable.autologin_off);
            }
        });
        // Cancel does nothing, so the flag and the switch stay on.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.create().show();
    }

    /**
     * 清除已经保存的数据
     */
    private void cleanSavedDevInfo() {
        // Clears two preference files named after the account, e.g. user "user" gives
        // "user_devinfo" and "user_devinfosafemode". This relies on mUserInfo from init.
        SharedPreferences sp = getSharedPreferences(
                mUserInfo.getUsername() + "_devinfo",
                MODE_PRIVATE);
        sp.edit().clear().commit();
        sp = getSharedPreferences(mUserInfo.getUsername() + "_devinfosafemode", MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    /**
     * Flips message push, saves it, redraws the row and starts or stops the push service to match.
     */
    private void setMessagePush() {
        mIsMessagePush = !mIsMessagePush;
        // 设置后台是否保留消息推送
        info.setMessagePush(mIsMessagePush, true);
        if (mIsMessagePush) {
            mSetMessagePushBtn.setBackgroundResource(R.drawable.autologin_on);
            messagePushFollow.setVisibility(View.VISIBLE);
            // Doubling undoes the halving done when push was off, so the block goes back to the
            // height it had with the follow row shown.
            messageTabRlt.getLayoutParams().height = messageTabRlt.getLayoutParams().height * 2;
            messageTabRlt.invalidate();
            mStorageNotice.setVisibility(View.GONE);
            if(info.isNoticeVoiceNew) {
                mMessagePushFollowNew.setVisibility(View.VISIBLE);
            } else {
                mMessagePushFollowNew.setVisibility(View.GONE);
            }

            // Starting push runs on the calling thread. Stopping it below, together with clearing
            // the notifications already shown, runs on a background pool thread.
            EZPushManager.getInstance().startPush();
        } else {
            mSetMessagePushBtn.setBackgroundResource(R.drawable.autologin_off);
            messagePushFollow.setVisibility(View.GONE);
            messageTabRlt.getLayoutParams().height = messageTabRlt.getLayoutParams().height / 2;
            messageTabRlt.invalidate();
            if(info.isNoticeVoiceNew) {
                mStorageNotice.setVisibility(View.VISIBLE);
            } else {
                mStorageNotice.setVisibility(View.GONE);
            }
            ThreadManager.getBackgroundPool().execute(new Runnable() {
                @Override
                public void run() {
                    EZPushManager.getInstance().stopPush();
                    Utils.cancelNotifications(SetActivity.this);
                }
            });
        }
    }

    /**
     * Flips automatic firmware download, saves it, logs the matching statistics event and
     * broadcasts a start or stop action to whatever receivers listen for it.
     */
    private void setDeviceUpgradeAutoDownload() {
        mIsDeviceUpgradeAutoDownload = !mIsDeviceUpgradeAutoDownload;
        info.setDeviceUpgradeAutoDownload(mIsDeviceUpgradeAutoDownload, true);
        Intent intent = new Intent();
        if (mIsDeviceUpgradeAutoDownload) {
            // 打开
            HikStat.onEvent(HikAction.FS_openDownload);
            mSetDeviceUpgradeAutoDownloadBtn.setBackgroundResource(R.drawable.autologin_on);
            intent.setAction("com.videogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START");
        } else {
            HikStat.onEvent(HikAction.FS_closeDownload);
            mSetDeviceUpgradeAutoDownloadBtn.setBackgroundResource(R.drawable.autologin_off);
            intent.setAction("com.videogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP");
        }
        sendBroadcast(intent);
    }

    /**
     * 设置网络提醒
     */
    private void setNetWarn() {
    	
        // Flips the mobile-data warning and saves it under "is_net_warn"; without an editor the
        // change stays in memory only.
        mIsNetWarn = !mIsNetWarn;
        info.isNetWarn = mIsNetWarn;
        if (info.editor != null) {
            info.editor.putBoolean("is_net_warn", mIsNetWarn);
            info.editor.commit();
        }
        if (mIsNetWarn) {
            HikStat.onEvent(HikAction.FS_open3gRemind);
            mSetFlowLimitBtn.setBackgroundResource(R.drawable.autologin_on);
            mFlowSetRl.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
            // Doubles or halves the block height as the flow row is shown or hidden, matching the
            // halving in initUI.
            mAllFlowSetRl.getLayoutParams().height = mAllFlowSetRl.getLayoutParams().height * 2;
            mAllFlowSetRl.invalidate();
        } else {
            HikStat.onEvent(HikAction.FS_close3gRemind);
            mSetFlowLimitBtn.setBackgroundResource(R.drawable.autologin_off);
            mFlowSetRl.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            mAllFlowSetRl.getLayoutParams().height = mAllFlowSetRl.getLayoutParams().height / 2;
            mAllFlowSetRl.invalidate();
        }
    }

    /**
     * 跳转至流量页面
     */
    private void gotoFlowSetPage() {
        // Opens the flow-limit screen with request code 0 and passes the current limit under
        // "flow_value"; the answer comes back in onActivityResult under the same key.
        Intent intent = new Intent(SetActivity.this, NetWarnActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("flow_value", mLimitFlow);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the flow-limit result (request 0) is handled; a missing intent or missing extras
        // leave the limit unchanged.
        if (requestCode == 0) {
            if (data == null) {
                return;
            }
            Bundle datas = data.getExtras();
            if (null == datas) {
                return;
            }
            // Bundle.getInt returns 0 when the key is absent, so extras without "flow_value" set
            // the limit to 0 MB.
            mLimitFlow = datas.getInt("flow_value");
            mFlowTv.setText(mLimitFlow + "MB");

            // The new limit is kept in memory and, when an editor exists, saved under
            // "limit_flow".
            info.limitFlow = mLimitFlow;
            if (info.editor != null) {
                info.editor.putInt("limit_flow", mLimitFlow);
                info.editor.commit();
            }
        }
    }

}
