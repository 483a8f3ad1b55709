/*
 * Builds the account-management screen of the main tab and sends each row's tap to another screen,
 * a web page, or a background task. onCreate must run its steps in order: ButterKnife binding,
 * view lookup, reading cached user and config singletons, title bar, initial visibility, then the
 * shared click listener. Row badges come from LocalInfo flags and are refreshed on each resume,
 * and a version-update broadcast toggles the update notice between registration in initData and
 * removal in onDestroy. While the screen is between onResume and onPause it owns the shared
 * DownloadHelper listener, which turns on the image badge once no downloads are pending. Logout
 * and quit run LogoutTask, and account unbinding chains GetOAuthListTask into a picker dialog
 * whose choices start UnbindOAuthTask.
 */
package com.oblatix.localmgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.accountmgt.AccountMgtActivity;
import com.oblatix.discovery.WebUtils;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.localmgt.about.AboutActivity;
import com.oblatix.localmgt.about.SuggestionActivity;
import com.oblatix.localmgt.accountsecurity.AccountSecurityActivity;
import com.oblatix.localmgt.flow.FlowActivity;
import com.oblatix.localmgt.set.SetActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.CloudAdUtil;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikAsyncTask;
import com.videogo.constant.UrlManager;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.eventbus.UpdateShareStatusEvent;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.localmgt.download.DownloadHelper;
import com.videogo.localmgt.download.MyDownloadListener;
import com.videogo.localmgt.download.TaskBean;
import com.videogo.login.LoginCtrl;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.pre.model.user.RegionalGraySwitch;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.OAuthUnbindRequest;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.OAuthInfo;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.social.GetOAuthListResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.update.CheckUpateCtrl;
import com.videogo.util.AnimationUtil;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class LocalMgtActivity extends RootActivity {
    private TitleBar mTitleBar;

    /**
     * Filled in by ButterKnife.bind in onCreate, so it is valid only after that call; findViews
     * relies on this because it sets this row's visibility.
     */
    @BindView(R.id.question_layout)
    ViewGroup mQuestionLayout;
    /**
     * One listener shared by every row and button in setListener; it picks the action by the
     * clicked view's id.
     */
    private View.OnClickListener mOnClickListener;

    private ViewGroup mImageManageLayout;
    private ViewGroup mAccountManageLayout;
    private ViewGroup mSettingLayout;
    private ViewGroup mStatisticsLayout;
    private ViewGroup mHelpLayout;
    private ViewGroup mCustomerServiceLayout;
    private ViewGroup mFeedbackLayout;
    private ViewGroup mAboutLayout;
    private ViewGroup mMallLayout;
    private ViewGroup mUnbindLayout;
    private ViewGroup mCloudLayout;
    private ViewGroup mIftttLayout;
    /**
     * Shown or hidden by displayVersionUpdate, which runs both from initViews and from the
     * version-update broadcast receiver.
     */
    private View mVersionNoticeView;
    private Button mLogoutButton;
    private Button mQuitButton;
    /**
     * Settings badge; refreshDot sets its visibility from LocalInfo.settingNoticeVisible.
     */
    private View mBtnSettingLayoutNotice;
    /**
     * Image-manager badge; refreshDot reads LocalInfo.imageManageDotVisible, and the download
     * listener set in onResume can also turn it on.
     */
    private View mImgManageDot;
    private LinearLayout mAccountSafeLayout;
    private LinearLayout mMyShareLayout;

    /**
     * Cached user read once in initData; initViews and the help URL read its area id without a
     * null check, so the screen expects a cached user to exist.
     */
    private UserInfo mUserInfo;
    private UrlManager mUrlManager;
    private LocalInfo mLocalInfo;
    /**
     * Shared download singleton; this activity sets its listener field in onResume and clears it
     * in onPause.
     */
    private DownloadHelper mDownloadHelper;

    /**
     * Registered in initData and unregistered in onDestroy; both calls must stay paired, or
     * unregistering fails or the receiver outlives the activity.
     */
    private BroadcastReceiver mVersionUpdateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localmgt_page);
        // Must run before findViews, which sets mQuestionLayout's visibility, and it also hooks up
        // the @OnClick handler for the question row.
        ButterKnife.bind(this);

        // Views are looked up before initData because refreshDot, called inside initData, changes
        // the two badge views.
        findViews();

        // Runs before initViews, which reads mUserInfo's area id and needs it set.
        initData();

        initTitleBar();

        initViews();

        // Runs last so every row field is already filled when the listener is attached.
        setListener();

    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mImageManageLayout = (ViewGroup) findViewById(R.id.image_manage_layout);
        mAccountManageLayout = (ViewGroup) findViewById(R.id.account_manage_layout);
        mSettingLayout = (ViewGroup) findViewById(R.id.setting_layout);
        mStatisticsLayout = (ViewGroup) findViewById(R.id.statistics_layout);
        mMallLayout = (ViewGroup) findViewById(R.id.mall_layout);
        mHelpLayout = (ViewGroup) findViewById(R.id.help_layout);
        mCustomerServiceLayout = (ViewGroup) findViewById(R.id.customer_service_layout);
        mFeedbackLayout = (ViewGroup) findViewById(R.id.feedback_layout);
        mFeedbackLayout.setVisibility(View.GONE);
        mAboutLayout = (ViewGroup) findViewById(R.id.about_layout);
        mUnbindLayout = (ViewGroup) findViewById(R.id.unbind_layout);
        mUnbindLayout.setVisibility(View.GONE);
        mCloudLayout = (ViewGroup) findViewById(R.id.cloud_layout);
        mIftttLayout = (ViewGroup) findViewById(R.id.ifttt_layout);
        mVersionNoticeView = findViewById(R.id.version_notice);
        mLogoutButton = (Button) findViewById(R.id.logout_button);
        mQuitButton = (Button) findViewById(R.id.quit_button);
        mBtnSettingLayoutNotice = findViewById(R.id.setting_layout_notice);
        mImgManageDot = findViewById(R.id.img_manage_dot);
        //帐号安全
        mAccountSafeLayout = (LinearLayout) findViewById(R.id.account_security_layout);
        mMyShareLayout = (LinearLayout) findViewById(R.id.my_share_layout);
        // Read here so the questionnaire check below can consult the account's config.
        UserConfig userConfig = AccountMgtCtrl.getInstance().userConfig;

        new HashMap<String, String>();

        UserInfo userInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
        // The row appears only when a cached user exists and the questionnaire enable value is
        // positive. Because of short-circuiting, userConfig is read only when userInfo is
        // non-null. For example, an enable value of 0 hides the row even for a logged-in user.
        if (userInfo != null && userConfig.getQuestionnaireEnable() > 0) {
            mQuestionLayout.setVisibility(View.VISIBLE);
        } else {
            mQuestionLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mUserInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
        mLocalInfo = LocalInfo.getInstance();
        mUrlManager = UrlManager.getInstance();
        mDownloadHelper = DownloadHelper.getInstance();

        // Receiver that refreshes the update notice; the intent filter already limits it to this
        // action, and onReceive checks the action again.
        mVersionUpdateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.vedeogo.action.VERSION_UPDATE_BROADCAST_ACTION")) {
                    displayVersionUpdate();
                }
            }

        };

        // Sets the badges from the current LocalInfo flags; onResume calls it again so flags
        // changed on other screens show up on return.
        refreshDot();
        registerReceiver(mVersionUpdateReceiver, new IntentFilter("com.vedeogo.action.VERSION_UPDATE_BROADCAST_ACTION"));
    }

    /**
     * Maps each LocalInfo flag straight to VISIBLE or GONE, so a badge cleared elsewhere
     * disappears on the next call.
     */
    private void refreshDot(){
        if(mLocalInfo.settingNoticeVisible){
            mBtnSettingLayoutNotice.setVisibility(View.VISIBLE);
        }else{
            mBtnSettingLayoutNotice.setVisibility(View.GONE);
        }
        if(mLocalInfo.imageManageDotVisible){
            mImgManageDot.setVisibility(View.VISIBLE) ;
        }else{
            mImgManageDot.setVisibility(View.GONE);
        }
    }

    /**
     * 添加客服入口
     */
    public void addRightTitleView() {
        // 获取客服入口开关
        RegionalGraySwitch regionalGraySwitch = GlobalVariable.REGIONAL_GRAY_SWITCH.get();

        // The icon is added only when a switch object exists and its customer-service value is
        // exactly 1; a null switch, or a value of 0 or 2, leaves the title bar unchanged.
        if (regionalGraySwitch != null && regionalGraySwitch.getCustomerServiceEnable() == 1) {
            // 显示客服
            ImageView kefuImg = new ImageView(this);
            kefuImg.setImageResource(R.drawable.icon_kefu);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 20dp is converted to pixels so the gap from the title bar's right edge stays the
            // same physical size on any screen density.
            params.rightMargin = Utils.dip2px(this, 20.0F);


            kefuImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the icon opens the chat web view with this activity as the host.
                    WebUtils.openYschatWebView(LocalMgtActivity.this);
                }
            });
            mTitleBar.addRightView(kefuImg, params);
        }
    }

    private void initTitleBar() {
        // Sets the title, then addRightTitleView may append the customer-service icon to the
        // right.
        mTitleBar.setTitle(R.string.localmgt_management_txt);
        // 添加右边按钮添加客服
        addRightTitleView();
    }

    private void initViews() {
        // Gives the update notice its starting state; later changes arrive through the broadcast
        // receiver.
        displayVersionUpdate();

        if (mUserInfo.getAreaId() != 314
                && mUserInfo.getAreaId() != 315
                && mUserInfo.getAreaId() != 312) {
            mIftttLayout.setVisibility(View.GONE);
        } else {
            mIftttLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Decides cloud-row visibility off the main thread and applies it on the main thread; onResume
     * calls it each time the screen comes back.
     */
    private void updateCloudLayoutUI() {
        // defer postpones the decision until subscription, so the cache check and any network call
        // run on the background executor and not on the calling thread.
        Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // When LocalInfo says to hide cloud, the row is hidden without checking devices.
                if (LocalInfo.getInstance().shouldHideCloud()) {
                    return Observable.just(false);
                }
                List<CloudDeviceInfo> list = null;
                // A non-null cached device list wins without a network call: a non-empty list
                // shows the row and an empty list hides it. Only a null cache leads to fetching
                // the devices from the server.
                if(CloudStateHelper.cloudDeviceInfos != null){
                   if(CloudStateHelper.cloudDeviceInfos.size()>0){
                       return Observable.just(true);
                   }else{
                       return Observable.just(false);
                   }
                }else{
                    // A failed fetch is logged and leaves list null, which falls to the false
                    // branch; for example, an exception hides the row.
                    try {
                        list = VideoGoNetSDK.getInstance().getCloudDevices();
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                    }
                    if (list != null && list.size() > 0) {
                        return Observable.just(true);
                    } else {
                        return Observable.just(false);
                    }
                }
            }
        }).subscribeOn(Schedulers.from(ThreadManager.getInstance().getBackgroundExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // observeOn moved delivery to the Android main thread, so the view can be
                        // changed here.
                        if (aBoolean) {
                            mCloudLayout.setVisibility(View.VISIBLE);
                        } else {
                            mCloudLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void setListener() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids with no case are ignored; a new row needs both a case here and a
                // setOnClickListener call below.
                switch (view.getId()) {
                    case R.id.image_manage_layout:
                        // Tracked rows send a HikStat event before launching their screen. The
                        // account security, cloud, IFTTT, share, customer service and unbind rows
                        // send none.
                        HikStat.onEvent(   HikAction.ACTION_MORE_imageManage);
                        Intent imageManageIntent = new Intent(LocalMgtActivity.this, ImagesManagerActivity.class);
                        startActivity(imageManageIntent);
                        break;
                    case R.id.account_manage_layout:
                        HikStat.onEvent(   HikAction.MORE_accMgt);
                        Intent accountManageIntent = new Intent(LocalMgtActivity.this, AccountMgtActivity.class);
                        startActivity(accountManageIntent);
                        break;
                    case R.id.account_security_layout:
                        Intent accountSecurityIntent = new Intent(LocalMgtActivity.this, AccountSecurityActivity.class);
                        startActivity(accountSecurityIntent);
                        break;
                    case R.id.cloud_layout:
                        Intent intent = new Intent(LocalMgtActivity.this, CloudServerActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.setting_layout:
                        HikStat.onEvent(   HikAction.MORE_funSet);
                        Intent settingIntent = new Intent(LocalMgtActivity.this, SetActivity.class);
                        startActivity(settingIntent);
                        break;
                    case R.id.statistics_layout:
                        HikStat.onEvent(   HikAction.MORE_flowMgt);
                        Intent flowManageIntent = new Intent(LocalMgtActivity.this, FlowActivity.class);
                        startActivity(flowManageIntent);
                        break;
                    case R.id.mall_layout:
                        HikStat.onEvent(   HikAction.ACTION_MORE_mall);
                        Intent intentMall = new Intent(LocalMgtActivity.this, WebViewActivity.class);
                        // WebViewActivity reads this extra to decide what the web view shows.
                        intentMall.putExtra("com.mculaviewone.EXTRA_WEBVIEW_TYPE", 0x4);
                        startActivity(intentMall);
                        break;
                    case R.id.ifttt_layout: {
                        // Fixed external address opened through the app's own web view helper.
                        String urlIfttt = "https://ifttt.com/oblatix/embed";
                        WebUtils.openWebView(LocalMgtActivity.this, urlIfttt, null);
                        break;
                    }
                    case R.id.my_share_layout: {
                        // Built from the server base URL with the device locale code added as a
                        // query inside the URL fragment, so the page shows in the user's language.
                        String urlShare = mLocalInfo.getServerUrl(false) + "/front_static/mobile_share/h5/views/share-manage.html#/manage?C_LOCAL=" + Utils.getLocaleCode();
                        WebUtils.openWebView(LocalMgtActivity.this, urlShare, null);
                        break;
                    }
                    case R.id.help_layout:
                        HikStat.onEvent(   HikAction.MORE_help);
                        // The cached user's area id is sent as a query parameter so the help page
                        // can match the account's region.
                        String url = mLocalInfo.getServerUrl(false) + "/ysMobile/view/help.html?areaId="
                                + mUserInfo.getAreaId();
                        WebUtils.openWebView(LocalMgtActivity.this, url, null);
                        break;
                    case R.id.customer_service_layout:
                        Intent customerIntent = new Intent(
                                LocalMgtActivity.this, CustomerServiceActivity.class);
                        // The animation pair is set just before startActivity, as with the
                        // feedback row below.
                        AnimationUtil.setOffset(R.anim.fade_up, R.anim.alpha_fake_fade);
                        startActivity(customerIntent);
                        break;
                    case R.id.feedback_layout:
                        HikStat.onEvent(   HikAction.MORE_suggest);
                        Intent feedbackIntent = new Intent(LocalMgtActivity.this, SuggestionActivity.class);
                        AnimationUtil.setOffset(R.anim.fade_up, R.anim.alpha_fake_fade);
                        startActivity(feedbackIntent);
                        break;
                    case R.id.about_layout:
                        HikStat.onEvent(   HikAction.MORE_about);
                        Intent aboutIntent = new Intent(LocalMgtActivity.this, AboutActivity.class);
                        startActivity(aboutIntent);
                        break;
                    case R.id.unbind_layout:
                        // Only fetches the bound third-party accounts; the picker dialog and each
                        // unbind are started from GetOAuthListTask.onPostExecute.
                        GetOAuthListTask task = new GetOAuthListTask();
                        task.execute();
                        break;
                    case R.id.logout_button:
                        HikStat.onEvent(   HikAction.MORE_logout);
                        // Logout and quit both ask for confirmation first; they differ only in the
                        // flag they pass to LogoutTask.
                        logout();
                        break;
                    case R.id.quit_button:
                        HikStat.onEvent(   HikAction.ACTION_MORE_QUIT);
                        quit();
                        break;
                }
            }
        };
        // Every row shares the same listener. The questionnaire row is absent here because it is
        // handled by the @OnClick method instead.
        mImageManageLayout.setOnClickListener(mOnClickListener);
        mAccountManageLayout.setOnClickListener(mOnClickListener);
        mSettingLayout.setOnClickListener(mOnClickListener);
        mStatisticsLayout.setOnClickListener(mOnClickListener);
        mMallLayout.setOnClickListener(mOnClickListener);
        mHelpLayout.setOnClickListener(mOnClickListener);
        mCustomerServiceLayout.setOnClickListener(mOnClickListener);
        mFeedbackLayout.setOnClickListener(mOnClickListener);
        mCloudLayout.setOnClickListener(mOnClickListener);
        mAboutLayout.setOnClickListener(mOnClickListener);
        mUnbindLayout.setOnClickListener(mOnClickListener);
        mLogoutButton.setOnClickListener(mOnClickListener);
        mQuitButton.setOnClickListener(mOnClickListener);
        mIftttLayout.setOnClickListener(mOnClickListener);
        mAccountSafeLayout.setOnClickListener(mOnClickListener);
        mMyShareLayout.setOnClickListener(mOnClickListener);
    }

    @OnClick(R.id.question_layout)
    void OnQuestionClick() {
        WebUtils.openQuestionWeb(this);
    }

    /**
     * The notice appears only when a remote version is known and its update type is exactly 1. A
     * null version or any other type hides it.
     */
    private void displayVersionUpdate() {
        RemoteVersion remoteVersion = CheckUpateCtrl.getInstance().remoteVersion;
        boolean showNotice = remoteVersion != null
                && remoteVersion.getUpdateType() == 1;

        mVersionNoticeView.setVisibility(showNotice ? View.VISIBLE : View.GONE);
    }

    /**
     * Confirming runs LogoutTask with true, which ends on the login screen; cancelling only
     * records a stat event.
     */
    private void logout() {
        new AlertDialog.Builder(this).setTitle(R.string.localmgt_affirm_exit_txt)
                .setMessage(R.string.localmgt_logout_user_txt)
                .setPositiveButton(R.string.confirm
                        , new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                HikStat.onEvent(   HikAction.MORE_logout_confirm);
                                LogoutTask task = new LogoutTask();
                                task.execute(true);
                            }
                        })
                .setNegativeButton(R.string.cancel
                        , new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                HikStat.onEvent(   HikAction.MORE_logout_cancel);
                            }
                        }).show();
    }


    /**
     * Confirming runs LogoutTask with false, which closes the app's screens instead of showing
     * login; the cancel handler does nothing beyond AlertDialog's own dismissal.
     */
    private void quit() {
        AlertDialog.Builder isQuit = new AlertDialog.Builder(this);
        isQuit.setTitle(R.string.exit);
        isQuit.setMessage(R.string.exit_tip);
        isQuit.setPositiveButton(R.string.confirm, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogoutTask task = new LogoutTask();
                        task.execute(false);
                    }
                });
        isQuit.setNegativeButton(R.string.cancel, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        isQuit.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When this screen is hosted inside MainTabActivity, tab index 4 is marked as selected so
        // the tab bar matches the visible page.
        if (getParent() != null && getParent() instanceof MainTabActivity) {
            ((MainTabActivity) getParent()).setTabClicked(4);
        }

        // Re-reads the badge flags each time the screen returns.
        refreshDot();

        // Cloud visibility is re-evaluated on every resume, so device changes made elsewhere show
        // up.
        updateCloudLayoutUI();

        // The listener is installed in onResume and cleared in onPause, so the shared
        // DownloadHelper calls into this activity only while it is in the foreground.
        mDownloadHelper.listener = new MyDownloadListener() {
            @Override
            public void canceled(TaskBean bean) {
            }

            @Override
            public void finished(TaskBean bean) {
                // The work is posted to the UI thread because it changes a view. The badge appears
                // only once no downloads are pending; for example, with three queued downloads it
                // appears after the third ends. The flag is also stored in LocalInfo so refreshDot
                // keeps showing it later.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mDownloadHelper.getPendingCount() == 0) {
                            LocalInfo.getInstance().setImageManageDotVisible(true);
                            mImgManageDot.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void error(TaskBean bean, int status) {
                // A failed download counts the same as a finished one: once nothing is pending,
                // the image badge is turned on and stored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mDownloadHelper.getPendingCount() == 0) {
                            LocalInfo.getInstance().setImageManageDotVisible(true);
                            mImgManageDot.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onCoverDownloadFinished(TaskBean bean) {
            }

            @Override
            public void onProgressChanged(TaskBean bean, long totalSize, long downloadSize) {
            }

            public void paused(TaskBean bean) {
            }

            @Override
            public void ready(TaskBean bean) {
            }

            @Override
            public void resumed(TaskBean bean) {
            }

            @Override
            public void started(TaskBean bean) {
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches from the shared helper so callbacks stop reaching this activity's views once it
        // leaves the foreground.
        mDownloadHelper.listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in initData.
        unregisterReceiver(mVersionUpdateReceiver);
    }

    /**
     * The Boolean argument picks the outcome: true logs out to the login screen, false quits by
     * closing named activities.
     */
    class LogoutTask extends HikAsyncTask<Boolean, Void, Void> {
        private Dialog mWaitDialog;
        /**
         * Stays false when execute is called with no arguments, which gives quit behaviour.
         */
        private boolean isLogout = false;

        private LogoutTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A non-cancellable wait dialog blocks input until onPostExecute dismisses it.
            mWaitDialog = new WaitDialog(LocalMgtActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            if (params != null && params.length > 0) {
                isLogout = params[0];
            }
            // Runs on the task's background thread and passes the same flag to LoginCtrl.
            LoginCtrl.getInstance().logout(LocalMgtActivity.this, isLogout);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The wait dialog is dismissed and the cloud ad state reset before either branch
            // leaves the screen.
            mWaitDialog.dismiss();
            CloudAdUtil.resetCloudAdState();
            if (isLogout) {
                // On logout, an UpdateShareStatusEvent with value 0 is posted to EventBus
                // subscribers before switching to the login screen.
                EventBus.getDefault().post(new UpdateShareStatusEvent(0));
                ActivityUtils.goToLogin(LocalMgtActivity.this);
            } else {
                // On quit, the named activities are finished; if handleLG returns false, the task
                // is also moved to the background.
                ActivityStack.getInstance().finishAllNamedActivities();
                if (!ActivityUtils.handleLG(LocalMgtActivity.this,false)) {
                    LocalMgtActivity.this.moveTaskToBack(true);
                }
            }
            // This activity finishes in both branches.
            finish();
        }
    }

    class UnbindOAuthTask extends HikAsyncTask<OAuthInfo, Void, Boolean> {
        private Dialog mWaitDialog;
        /**
         * 100000 marks that no error was recorded; it changes only when doInBackground catches an
         * exception, so onPostExecute calls onError only after a failed request.
         */
        private int mErrorCode = 100000;

        private UnbindOAuthTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(LocalMgtActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(OAuthInfo... oAuthInfos) {
            try {
                // Expects exactly one OAuthInfo; the picker dialog passes the chosen account as
                // the only argument.
                OAuthInfo oAuthInfo = oAuthInfos[0];
                VideoGoNetSDK sdk = VideoGoNetSDK.getInstance();
                String oAuthId = oAuthInfo.oAuthId;
                String oAuthType = oAuthInfo.oAuthType;
                // Sends the account's id and type to the unbind endpoint and unwraps the
                // BooleanResponse result into a primitive.
                return ((Boolean) RestfulUtils.request(new OAuthUnbindRequest(sdk, oAuthId, oAuthType),
                        "/api/social/oauth/unbind", new BooleanResponse(), false)).booleanValue();
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();

            // A request that returns false without throwing leaves mErrorCode unchanged, so
            // neither a toast nor onError follows.
            if (result) {
                showToast(R.string.third_party_account_unbind_success);
            }
            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
        }

        /**
         * Error code 99991 shows the network-failure toast, 99997 goes to the session handler,
         * 106002 goes to the hardware-error handler, and any other code shows the generic
         * unbind-failure toast with the code.
         */
        protected void onError(int e) {
            switch (e) {
                case 99991:
                    showToast(R.string.third_party_account_unbind_network_fail);
                    break;
                case 99997:
                    ActivityUtils.handleSessionException(LocalMgtActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(LocalMgtActivity.this, null);
                    break;
                default:
                    showToast(R.string.third_party_account_unbind_fail, e);
                    break;
            }
        }
    }

    class GetOAuthListTask extends HikAsyncTask<Void, Void, List<OAuthInfo>> {
        private Dialog mWaitDialog;
        private int mErrorCode = 100000;

        private GetOAuthListTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(LocalMgtActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected List<OAuthInfo> doInBackground(Void... params) {
            try {
                VideoGoNetSDK.getInstance();
                // The response parser turns the list endpoint's reply into OAuthInfo objects; the
                // cast is unchecked, hence the suppression.
                return (List<OAuthInfo>) RestfulUtils.request(new BaseInfo(), "/api/social/oauth/list",
                        new GetOAuthListResp(), false);
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final List<OAuthInfo> result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();

            // null means the request failed and its error is handled below; an empty list shows
            // the no-account toast instead of the dialog.
            if (result != null) {
                if (result.size() > 0) {
                    final UnbindAccountAdapter listAdapter = new UnbindAccountAdapter(
                            LocalMgtActivity.this, result);

                    // ArrayAdapter keeps a reference to result rather than a copy, so later
                    // removals from result change what the dialog lists.
                    new AlertDialog.Builder(LocalMgtActivity.this)
                            .setTitle(R.string.third_party_account_unbind)
                            .setAdapter(listAdapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // which is the tapped row's position, and because the adapter
                                    // shares result, it indexes the same account.
                                    final OAuthInfo oAuthInfo = result.get(which);

                                    // An anonymous subclass extends the unbind task's completion.
                                    // It calls super first so the wait dialog closes and the toast
                                    // or error appears, then updates the list.
                                    UnbindOAuthTask task = new UnbindOAuthTask() {
                                        @Override
                                        protected void onPostExecute(Boolean success) {
                                            super.onPostExecute(success);

                                            if (success) {
                                                // With two accounts, unbinding one leaves one row
                                                // and refreshes the list; unbinding the last makes
                                                // the size 0 and closes the dialog.
                                                result.remove(oAuthInfo);
                                                if (result.size() == 0) {
                                                    dialog.dismiss();
                                                } else {
                                                    listAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    };
                                    task.execute(oAuthInfo);
                                }
                            }).setCancelable(true).show();

                } else {
                    showToast(R.string.third_party_no_account);
                }

            }
            // Unlike the unbind task, there is no case for 99991 here, so that code falls to the
            // default fetch-failure toast.
            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
        }

        protected void onError(int e) {
            switch (e) {
                case 99997:
                    ActivityUtils.handleSessionException(LocalMgtActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(LocalMgtActivity.this, null);
                    break;
                default:
                    showToast(R.string.third_party_account_fetch_fail, e);
                    break;
            }
        }
    }

    class UnbindAccountAdapter extends ArrayAdapter<OAuthInfo> {

        public UnbindAccountAdapter(Context context, List<OAuthInfo> objects) {
            // Resource id 0 is passed because getView inflates its own row layout and never uses
            // the superclass's.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // stored in the tag is reused, which saves repeated findViewById lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.unbind_account_item, parent, false);

                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.content = (TextView) convertView.findViewById(R.id.content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OAuthInfo oAuthInfo = getItem(position);

            // Read for every row to put the current username into the description text.
            UserInfo userInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();

            // The type is compared case-insensitively. Types other than facebook and google set no
            // icon or title, so the row keeps whatever the layout or the recycled view already
            // had.
            if ("facebook".equalsIgnoreCase(oAuthInfo.oAuthType)) {
                holder.icon.setImageResource(R.drawable.unbind_facebook_ico);
                holder.title.setText(R.string.facebook);

            } else if ("google".equalsIgnoreCase(oAuthInfo.oAuthType)) {
                holder.icon.setImageResource(R.drawable.unbind_google_plus_ico);
                holder.title.setText(R.string.google_plus);
            }

            // Fills the format string third_party_account_unbind_spec with the cached username, so
            // this line requires a cached user.
            holder.content.setText(LocalMgtActivity.this
                    .getString(R.string.third_party_account_unbind_spec,
                            userInfo.getUsername()));

            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView title;
            TextView content;
        }
    }
}
