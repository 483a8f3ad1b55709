package com.oblatix.localmgt.about;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.oblatix.open.ShareDialog;
import com.oblatix.open.common.IOpenShare;
import com.oblatix.open.common.OpenService;
import com.oblatix.update.UpdateActivity;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.constant.UrlManager;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.reactnative.RnBundleActivity;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.update.CheckUpateCtrl;
import com.videogo.update.CheckVersionAsyncTask;
import com.videogo.update.ICheckVersionTaskCallBack;
import com.videogo.util.LocalInfo;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

import java.util.Calendar;

/**
 * Serves as both the row click listener and the version-check callback, so onClick and callback
 * both run on this one instance.
 */
public class AboutActivity extends RootActivity implements View.OnClickListener, ICheckVersionTaskCallBack {
    private TitleBar mTitleBar = null;
    private TextView mVersionTv = null;
    /**
     * Same view that applyCustomRequirements looks up again by id: initDate shows or hides it by
     * area id, and onResume hides it.
     */
    private View mServiceInfoLayout = null;
    private ViewGroup mShareToFriendLayout = null;
    private ViewGroup mServiceWebLayout = null;
    private ViewGroup mServicePhoneLayout = null;
    private TextView mCopyRightTv = null;
    private ViewGroup rnBundleLayout = null;

    private UrlManager mUrlManager;
    /**
     * Checked for null and for IOpenShare before each use, so sharing and result forwarding do
     * nothing while it is unset.
     */
    private OpenService mOpenService;

    /**
     * Non-cancelable wait dialog created in initDate; the failure and no-update branches of
     * callback dismiss it, so initDate must have run before a result arrives.
     */
    private WaitDialog mWaitDlg = null;
    private LocalInfo mLocalInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);
        findViews();
        initDate();
        initTitleBar();
    }

    @Override
    public void onResume() {
        // onResume runs after onCreate and on every return to the screen, so the intro row ends
        // hidden whatever initDate chose from the area id.
        super.onResume();
        applyCustomRequirements();
    }

    @Override
    public void applyCustomRequirements() {
        // Looks the row up by id instead of using the field, and does nothing if the layout lacks
        // it.
        View serviceIntroLayout = findViewById(R.id.service_intro_layout);
        if (serviceIntroLayout != null) {
            serviceIntroLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run first in onCreate, because initDate and initTitleBar dereference the views bound
     * here.
     */
    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mVersionTv = (TextView) findViewById(R.id.version_text);
        mServiceInfoLayout = findViewById(R.id.service_intro_layout);
        mShareToFriendLayout = (ViewGroup) findViewById(R.id.share_to_friend_layout);
        mServiceWebLayout = (ViewGroup) findViewById(R.id.service_web_layout);
        mServicePhoneLayout = (ViewGroup) findViewById(R.id.service_phone_layout);
        mCopyRightTv = (TextView) findViewById(R.id.copy_right_tv);
        rnBundleLayout = (ViewGroup) findViewById(R.id.rn_bundle_layout);
        rnBundleLayout.setOnClickListener(this);
        // The row is hidden right after its listener is set, so its onClick branch runs only if
        // the view is shown again.
        rnBundleLayout.setVisibility(View.GONE);// 不需要要显示
        mLocalInfo = LocalInfo.getInstance();
        // The label is "V" plus the stored version name, e.g. versionName 3.2.1 gives V3.2.1;
        // without a LocalInfo it falls back to New.
        if (mLocalInfo != null) {
            mVersionTv.setText("V" + mLocalInfo.versionName);
        } else {
            mVersionTv.setText("New");
        }

    }

    private void initDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        year = year >= 2018 ? year : 2018;
        mCopyRightTv.setText(String.format(getString(R.string.copyright_txt), year));

        mUrlManager = UrlManager.getInstance();

        // Created here and reused by callback, whose dismiss calls depend on this instance.
        mWaitDlg = new WaitDialog(this);
        mWaitDlg.setCancelable(false);

        // Share, website and phone rows start hidden, so their onClick branches only run if
        // something shows them again.
        mShareToFriendLayout.setVisibility(View.GONE);
        mServiceWebLayout.setVisibility(View.GONE);
        mServicePhoneLayout.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.about_page_web_tv)).setText(UrlManager.formatUrl(UrlManager.WEB_URL_KEY));

        // set update_to_version_txt TextView visible or gone
        RemoteVersion remoteVersion = CheckUpateCtrl.getInstance().remoteVersion;
        // Reads the update record cached in CheckUpateCtrl, which callback overwrites after a
        // successful check. The hint and icon show only for update type 1, and the
        // version_update_to text gets the latest version name appended only when that name is
        // present.
        if (remoteVersion != null && remoteVersion.getUpdateType() == 1) { // 可以更新
            String updateToVersion = remoteVersion.getLatestVersionName();
            if (updateToVersion != null) {
                Resources resources = getResources();
                String updateTo = resources.getString(R.string.version_update_to) + updateToVersion;
                ((TextView) findViewById(R.id.version_update_to)).setText(updateTo);
            }
            ((TextView) findViewById(R.id.version_update_to)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.update_iv)).setVisibility(View.VISIBLE);
        }

        UserInfo userInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();

        // Area ids 314, 315 and 312 show the intro row; any other id hides it.
        if (userInfo.getAreaId() == 314 || userInfo.getAreaId() == 315 || userInfo.getAreaId() == 312) {
            mServiceInfoLayout.setVisibility(View.VISIBLE);
        } else {
            mServiceInfoLayout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.localmgt_about_txt);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Records the stat event first, then hands the formatted website URL to ACTION_VIEW so an app
     * registered for that URL opens it.
     */
    private void gotoSiteStat() {
        HikStat.onEvent(HikAction.ABOUT_gotoshipin7);
        Uri uri = Uri.parse(UrlManager.formatUrl(UrlManager.WEB_URL_KEY));
        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(mIntent);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; several branches record a HikStat event before
        // acting.
        switch (view.getId()) {
            case R.id.service_intro_layout:
                HikStat.onEvent(HikAction.ABOUT_servIntroduce);
                gotoServiceIntroPage();
                break;
            case R.id.version_check_layout:
                HikStat.onEvent(HikAction.ABOUT_checkVersion);
                // The check runs asynchronously and its result comes back through callback on this
                // activity.
                CheckVersionAsyncTask task = new CheckVersionAsyncTask(AboutActivity.this, false);
                task.execute();
                break;
            case R.id.service_terms_layout:
                HikStat.onEvent(HikAction.ABOUT_termOfService);
                gotoServiceTermPage();
                break;
            case R.id.privacy_policy_layout: {
                String url = null;
                // Area id 114 gets a fixed privacy page; every other id gets one built by
                // UrlManager.formatUrl from a pattern with a %s slot.
                if (AccountMgtCtrl.getInstance().getCachedUserInfo().getAreaId() == 114) {
                    url = "https://m.ezvizru.com/p/legal/privacy-policy";
                } else {
                    UrlManager.getInstance();
                    url = UrlManager.formatUrl("https://m.ezvizlife.com/%s/legal/privacy-policy");
                }
                WebUtils.openWebView(AboutActivity.this, url, null);
            }
            break;
            case R.id.cookie_user_policy_layout: {
                if (AccountMgtCtrl.getInstance().getCachedUserInfo().getAreaId() == 114) {
                    WebUtils.openWebView(AboutActivity.this, "https://m.ezvizru.com/p/legal/use-of-cookies", null);
                } else {
                    UrlManager urlManager = UrlManager.getInstance();
                    WebUtils.openWebView(AboutActivity.this, urlManager.formatUrl("https://m.ezvizlife.com/%s/legal/use-of-cookies"), null);
                }
            }
            break;
            case R.id.share_to_friend_layout:
                // Offers four share targets, but whichever item is picked, onShare sends the same
                // page URL, app name and icon.
                ShareDialog.ShareItem[] itemArray = {
                        ShareDialog.ShareItem.WECHAT_FRIEND,
                        ShareDialog.ShareItem.WECHAT_TIMELINE,
                        ShareDialog.ShareItem.SINA_WEIBO,
                        ShareDialog.ShareItem.TENCENT_WEIBO};
                ShareDialog shareDlg = new ShareDialog(this, itemArray);
                shareDlg.setOnShareListener(new ShareDialog.OnShareListener() {

                    @Override
                    public void onShare(DialogInterface dialog, ShareDialog.ShareItem item) {
                        // Sharing happens only when mOpenService implements IOpenShare; otherwise
                        // the picked item is ignored.
                        if (mOpenService instanceof IOpenShare) {
                            IOpenShare openShare = (IOpenShare) mOpenService;
                            openShare.sendWebPage(mUrlManager.formatUrl(UrlManager.SHARE_URL_KEY), getString(R.string.app_name), null,
                                    BitmapFactory.decodeResource(getResources(), R.drawable.weixin_share_icon));
                        }
                    }
                });
                shareDlg.show();
                break;
            case R.id.promotion_layout:
                Intent promotionIntent = new Intent(AboutActivity.this, PromotionActivity.class);
                startActivity(promotionIntent);
                break;
            case R.id.service_web_layout:
                gotoSiteStat();
                break;
            // Tapping the phone row does nothing.
            case R.id.service_phone_layout:
                break;
            case R.id.rn_bundle_layout: {
                Intent mIntent = new Intent(this, RnBundleActivity.class);
                startActivity(mIntent);
            }
            break;
        }
    }

    private void gotoServiceIntroPage() {
        WebUtils.openWebView(AboutActivity.this, "https://m.ezvizlife.com/app3.html", null);
    }

    private void gotoServiceTermPage() {
        String url = null;
        // Same area split as the policy rows: id 114 gets a fixed page, other ids a bundled asset
        // path passed through formatUrl.
        if (AccountMgtCtrl.getInstance().getCachedUserInfo().getAreaId() == 114) {
            url = "https://m.ezvizru.com/p/legal/terms-of-service";
        } else {
            url = UrlManager.getInstance().formatUrl("file:///android_asset/service_terms.html");
        }
        WebUtils.openWebView(AboutActivity.this, url, null);
    }

    /**
     * 版本无更新
     */
    private void showNoUpdateDialog() {
        // Dismisses the wait dialog before the result is shown.
        mWaitDlg.dismiss();

        Dialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.about_page_version_no_update)).setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();

        // The dialog is not shown while the activity is finishing, because showing it then would
        // have no live window.
        if (dialog != null && !this.isFinishing()) {
            dialog.show();
        }
    }

    private void handleLocalNetWorkException() {
        mWaitDlg.dismiss();
        showToast(R.string.offline_warn_text);
    }

    @Override
    public void callback(int code, RemoteVersion remoteVersionInfo, boolean hasNewVerion) {
        // Maps the task's result code: 100 and 1000 give toasts, -1 and 0 the no-update dialog,
        // and 1 the update flow; any other code is ignored.
        switch (code) {
            case 100://LOCAL_NETWORK_EXCEPTION:
                handleLocalNetWorkException();
                break;
            case 1000://UPDATE_FAIL:
                mWaitDlg.dismiss();
                showToast(R.string.version_check_fail);
                break;
            case -1:
            case 0: // NO_UPDATE:
                showNoUpdateDialog();
                break;
            case 1://UPDATE_SUCCESS:
                // Stores the new version globally first, so a later about screen's initDate shows
                // the update hint. It then broadcasts the change and opens UpdateActivity as a
                // non-forced update.
                CheckUpateCtrl.getInstance().setRemoteVersion(remoteVersionInfo); //更新全局版本信息

                Intent intent = new Intent();
                intent.setAction("com.vedeogo.action.VERSION_UPDATE_BROADCAST_ACTION");
                sendBroadcast(intent);

                Intent updateIntent = new Intent(this, UpdateActivity.class);
                updateIntent.putExtra("client_version_info", remoteVersionInfo);
                updateIntent.putExtra("update_force", false);
                updateIntent.putExtra("update_is_exist", hasNewVerion);
                startActivity(updateIntent);
                break;
            default:
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to mOpenService when it is set, so a share flow started
        // through it can complete.
        super.onActivityResult(requestCode, resultCode, data);
        if (mOpenService != null) {
            mOpenService.loadOnActivityResult(requestCode, resultCode, data);
        }
    }

}
