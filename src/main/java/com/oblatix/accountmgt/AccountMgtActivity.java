/*
 * Shows the signed-in user's account page (username, masked phone, area, nickname, contact name,
 * masked email and avatar) and lets the user open edit screens or replace the avatar. User info
 * starts from the AccountMgtCtrl cache and is refreshed on a background pool in onResume, and
 * updateUI repaints the views on the UI thread. Edits are started with startActivityForResult,
 * carrying the shared mUserInfo with a flag set on it. A location change comes back through
 * onNewIntent and is saved on a worker. An avatar change runs camera or gallery, then a crop, then
 * a JPEG/Base64 upload on a worker; the result is posted to mHandler as an MSG_* code that closes
 * the wait dialog and updates the view.
 */
package com.oblatix.accountmgt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.bean.req.UpdateAvatar;
import com.videogo.restful.model.accountmgr.UpdateAvatarReq;
import com.videogo.restful.model.accountmgr.UpdateAvatarResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ImageUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.MMAlert;
import com.videogo.widget.WaitDialog;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;

import org.apache.commons.net.util.Base64;

/**
 * Acts as the click and touch listener for its own views; onTouch only recolors rows while they
 * are pressed and returns false, so the event still reaches the view's normal handling.
 */
public class AccountMgtActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener{

    private static final String TAG = "AccountMgtActivity";

    private TextView usernameTv;
    private TextView telphoneTv;
    private TextView areaTv;

    private TextView mNickNameTv = null;
    private TextView mTypeValueTv = null;
    private LinearLayout mFamilyUserLyt = null;
    private RelativeLayout mFamilyTrueNameRyt = null;
    private RelativeLayout mFamilyEmailRyt = null;
    private RelativeLayout mFamilyPhoneRyt = null;
    private RelativeLayout mPhoneRyt = null;
    private TextView mFamilyTrueNameTv = null;
    private TextView mFamilyTrueNameValueTv = null;
    private TextView mFamilyEmailTv = null;
    private TextView mFamilyEmailValueTv = null;
    private TextView mCompanyEmailValueTv = null;
    private TextView mCompanyEmailTv = null;
    private RelativeLayout mCompanyEmailRyt = null;
    private TextView mFamilyPhoneValueTv = null;
    private LinearLayout mCompanyUserLyt = null;
    private RelativeLayout mCompanyAddrRyt = null;
    private RelativeLayout mCompanyFixPhoneRyt = null;
    private RelativeLayout mCompanyContactRyt = null;
    private RelativeLayout mCompanyPhoneRyt = null;
    private TextView mCompanyAddrTv = null;
    private TextView mCompanyDetailAddrTv = null;
    private TextView mCompanyFixPhoneTv = null;
    private TextView mCompanyFixPhoneValueTv = null;
    private TextView mCompanyContactTv = null;
    private TextView mCompanyContactValueTv = null;
    private TextView mCompanyPhoneValueTv = null;
    private RelativeLayout mModifyPswRyt = null;
    private RelativeLayout mUserInfoFailRyt;
    private ImageView mHeadshotIv = null;
    private WaitDialog mWaitDlg = null;
    /**
     * Created in init on the main thread, so handleMessage runs there; worker threads reach it
     * only through sendMessage.
     */
    private Handler mHandler = null;

    private Button mCancleBtn = null;

    private Bundle mBundle = null;
    /**
     * Read and replaced from more than one thread: onResume's fetch and updateAvater reassign it
     * on worker pools, and onNewIntent's worker changes its location, while updateUI and onClick
     * read it on the UI thread.
     */
    private UserInfo mUserInfo = null;
    private Intent mIntent = null;

    /**
     * Used as the request code for both AccountModifyActivity and AccountModifyConfirmActivity;
     * onActivityResult has no case for it, so those results take no action here.
     */
    private static final int ACOUNT_MODIFY = 1;			// 1.账户管理
    /**
     * What-values that workers post through sendMessage and handleMessage dispatches. The FAIL
     * codes carry an error code in arg1, and MSG_SET_HEAD_SHOT_SUCCESS carries the uploaded bitmap
     * in obj.
     */
    private static final int MSG_SET_USER_INFO_SUCCESS = 3;
    private static final int MSG_SET_USER_INFO_FAIL = 4;
    private static final int MSG_PARSER_AREA_INFO_SUCCESS = 5;
    private static final int MSG_SET_HEAD_SHOT_SUCCESS = 6;
    private static final int MSG_SET_HEAD_SHOT_FAIL = 7;

    /**
     * Used as request codes for startActivityForResult and matched in onActivityResult. The camera
     * and gallery results both lead into the crop step, and only the crop result goes on to the
     * upload.
     */
    private static final int RESULTCODE_PHOTOSHOP = 1001;
    private static final int RESULTCODE_PHONEFILE = 1002;
    private static final int RESULTCODE_ZOOM_RESULT=1003;
    /**
     * Built once in init and reused by getHeadshot for each avatar load, so every load gets the
     * same default images.
     */
    private RequestBuilder<Drawable> mRequestBuilder;
    /**
     * File name for the camera capture output and the crop input, also sent as the file name of
     * the upload.
     */
    private final String PIC_PATH = "avater.jpg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manage_page);

        // init comes first because it creates the handler, wait dialog, cached user info and Glide
        // builder that later steps use.
        init();
        //设置监听事件
        findViews();
        // Depends on findViews having run; each view it registers on must have been found, or the
        // call throws.
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts a fresh fetch off the UI thread. When the fetch returns, mUserInfo is replaced
        // and updateUI repaints, even if the cached pass below has already painted.
        ThreadManager.getUserInfoPool().execute(new Runnable() {
            @Override
            public void run() {
                mUserInfo = AccountMgtCtrl.getInstance().fetchUserInfoWithRetry();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        });

        // Paints the cached copy right away, while the fetch above is still running.
        mUserInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();

        if (mUserInfo != null) {
            // A cached record with no username is treated as a failed load: it shows the unknown
            // type and the failure row, hides both user sections and shows a toast.
            if (TextUtils.isEmpty(mUserInfo.getUsername())) {
                mTypeValueTv.setText(R.string.unknow);
                mUserInfoFailRyt.setVisibility(View.VISIBLE);
                mFamilyUserLyt.setVisibility(View.GONE);
                mCompanyUserLyt.setVisibility(View.GONE);
                showToast(R.string.get_user_info_fail);
            } else {
                updateUI();
            }
        } else {
            // Reads the cache again; if it is still null, updateUI returns at once and the views
            // stay as they are.
            mUserInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
            //不强制重新获取，这样避免每次都更新UI
            updateUI();
        }
    }

    private void init() {

        mHandler = createHandler();
        mWaitDlg = new WaitDialog(this);
        // Cannot be dismissed by the user while an upload or save is running; the handler closes
        // it when a result arrives.
        mWaitDlg.setCancelable(false);
        mUserInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
        // The head_shot image is used for the placeholder while loading, for a failed load, and
        // for a null avatar path.
        mRequestBuilder = Glide.with(this).asDrawable().apply(new RequestOptions().placeholder(R.drawable.head_shot)
                .error(R.drawable.head_shot).fallback(R.drawable.head_shot));

    }

    /**
     * 获取用户头像
     */
    private void getHeadshot() {
        // Loads mUserInfo's avatar path into mHeadshotIv. Because onLoadFailed returns false,
        // Glide still applies the error image when a load fails.
        if (mHeadshotIv != null && mUserInfo != null) {
            mRequestBuilder.load(mUserInfo.getAvatarPath()).listener(
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            // Makes the image view visible once a real image arrives; returning
                            // false lets Glide still set the drawable on the target.
                            if (target != null && target instanceof ImageViewTarget) {
                                ImageView mHeadshotIv = (ImageView) ((ImageViewTarget) target).getView();
                                mHeadshotIv.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }
                    }
            ).into(mHeadshotIv);
        }
    }

    private void findViews() {
        mModifyPswRyt = (RelativeLayout) this.findViewById(R.id.modify_psw_ryt);
        mTypeValueTv = (TextView) this.findViewById(R.id.type_value);

        mCancleBtn = (Button) this.findViewById(R.id.cancel_btn);

        mPhoneRyt = (RelativeLayout) this.findViewById(R.id.telphone_layout);
        //家庭版
        mFamilyUserLyt = (LinearLayout) this.findViewById(R.id.familyUserLyt);
        mFamilyTrueNameRyt = (RelativeLayout) this.findViewById(R.id.familyTrueNameRyt);
        mFamilyEmailRyt = (RelativeLayout) this.findViewById(R.id.familyEmailRyt);
        mFamilyPhoneRyt = (RelativeLayout) this.findViewById(R.id.familyPhoneRyt);
        mFamilyTrueNameTv = (TextView) this.findViewById(R.id.familyTrueNameTv);
        mFamilyEmailTv = (TextView) this.findViewById(R.id.familyEmailTv);
        mFamilyTrueNameValueTv = (TextView) this.findViewById(R.id.familyTrueNameValueTv);
        mFamilyEmailValueTv = (TextView) this.findViewById(R.id.familyEmailValueTv);
        mFamilyPhoneValueTv = (TextView) this.findViewById(R.id.familyPhoneValueTv);
        //企业账号
        mCompanyUserLyt = (LinearLayout) this.findViewById(R.id.companyUserLyt);
        mCompanyAddrRyt = (RelativeLayout) this.findViewById(R.id.companyAddrRyt);
        mCompanyFixPhoneRyt = (RelativeLayout) this.findViewById(R.id.companyFixPhoneRyt);
        mCompanyContactRyt = (RelativeLayout) this.findViewById(R.id.companyContactRyt);
        mCompanyPhoneRyt = (RelativeLayout) this.findViewById(R.id.companyPhoneRyt);
        mCompanyDetailAddrTv = (TextView) this.findViewById(R.id.companyDetailAddressValueTv);
        mCompanyFixPhoneValueTv = (TextView) this.findViewById(R.id.companyFixPhoneValueTv);
        mCompanyContactValueTv = (TextView) this.findViewById(R.id.companyContactValueTv);
        mCompanyPhoneValueTv = (TextView) this.findViewById(R.id.companyPhoneValueTv);
        mCompanyAddrTv = (TextView) this.findViewById(R.id.companyAddrTv);
        mCompanyFixPhoneTv = (TextView) this.findViewById(R.id.companyFixPhoneTv);
        mCompanyContactTv = (TextView) this.findViewById(R.id.companyContactTv);
        mCompanyEmailValueTv = (TextView) this.findViewById(R.id.companyEmailValueTv);
        mCompanyEmailTv = (TextView) this.findViewById(R.id.companyEmailTv);
        mCompanyEmailRyt = (RelativeLayout) this.findViewById(R.id.companyEmailRyt);

        mUserInfoFailRyt = (RelativeLayout) this.findViewById(R.id.user_info_fail_ryt);
        mNickNameTv = (TextView) this.findViewById(R.id.nickname_value);
        mHeadshotIv = (ImageView) this.findViewById(R.id.headshot_iv);
        telphoneTv = (TextView) findViewById(R.id.telphone_tv);
        areaTv = (TextView) findViewById(R.id.area_tv);
        usernameTv = (TextView) findViewById(R.id.username_tv);

        // The phone rows inside both sections start hidden; the phone is shown in the top-level
        // telphone_layout row instead.
        mCompanyPhoneRyt.setVisibility(View.GONE);
        mFamilyPhoneRyt.setVisibility(View.GONE);
        // Only the family email row shows an arrow; the company email row is made non-clickable in
        // setListener.
        ImageView mCompanyEmailArrow = (ImageView) this.findViewById(R.id.companyEmailArrow);
        ImageView mfamilyEmailArrow = (ImageView) this.findViewById(R.id.familyEmailArrow);
        mCompanyEmailArrow.setVisibility(View.GONE);
        mfamilyEmailArrow.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        // Only the cancel button and the headshot get click listeners here; the rows get touch
        // listeners, which recolor them in onTouch.
        mCancleBtn.setOnClickListener(this);
        mCompanyAddrRyt.setOnTouchListener(this);
        mFamilyTrueNameRyt.setOnTouchListener(this);
        mFamilyPhoneRyt.setOnTouchListener(this);
        mCompanyAddrRyt.setOnTouchListener(this);
        mCompanyFixPhoneRyt.setOnTouchListener(this);
        mCompanyContactRyt.setOnTouchListener(this);
        mCompanyPhoneRyt.setOnTouchListener(this);
        // updateUI turns this back off when the account has no masked phone.
        mPhoneRyt.setOnTouchListener(this);
        mHeadshotIv.setOnClickListener(this);
        // updateUI may turn this off again when the account has no masked email.
        mFamilyEmailRyt.setOnTouchListener(this);

        // 公司邮箱不可修改
        mCompanyEmailRyt.setOnTouchListener(null);
        mCompanyEmailRyt.setClickable(false);

        // Also hides the view_company_email view.
        View view2 = this.findViewById(R.id.view_company_email);
        view2.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Rows for editable fields go through startModifyContact with a
        // flag for the field, and the email and phone rows open AccountModifyConfirmActivity.
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.headshot_rlt:
            case R.id.headshot_iv:
                showSetHeadshotDialog();
                break;
            case R.id.nickname_rlt:
                // The flag is read by AccountModifyActivity; the family true-name row and the
                // company contact row share flag 10.
                startModifyContact(21);
                break;
            case R.id.companyAddrRyt:
                startModifyContact(13);
                break;
            case R.id.companyFixPhoneRyt:
                startModifyContact(12);
                break;
            case R.id.familyTrueNameRyt:
            case R.id.companyContactRyt:
                startModifyContact(10);
                break;
            case R.id.familyEmailRyt:
            case R.id.companyEmailRyt:
                // Returns without opening anything when the user info or its masked email is
                // missing.
                if (mUserInfo == null
                        || TextUtils.isEmpty(mUserInfo.getConfusedEmail())) {
                    return;
                }
                mIntent = new Intent(this,AccountModifyConfirmActivity.class);
                mBundle = new Bundle();
                // The flag is written on the shared mUserInfo before it is serialized, so it also
                // stays set on the in-memory copy.
                mUserInfo.setFlag(17);
                mBundle.putSerializable("userInfo", mUserInfo);
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, ACOUNT_MODIFY);
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                break;
            case R.id.familyPhoneRyt:
            case R.id.telphone_layout:
                // Same as the email case, but gated on the masked phone and sent with flag 11.
                if (mUserInfo == null
                        || TextUtils.isEmpty(mUserInfo.getConfusedPhone())) {
                    return;
                }
                mIntent = new Intent(this,AccountModifyConfirmActivity.class);
                mBundle = new Bundle();
                mUserInfo.setFlag(11);
                mBundle.putSerializable("userInfo", mUserInfo);
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, ACOUNT_MODIFY);
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                break;
            // The company phone row has no action.
            case R.id.companyPhoneRyt:
                break;
            case R.id.modify_psw_ryt:
                // The event is logged even when mUserInfo is null and nothing opens.
                HikStat.onEvent(HikAction.AM_modPsd);
                if (mUserInfo == null) {
                    return;
                }
                mIntent = new Intent(this,PswSecurityActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                break;
            default:
                break;
        }
    }

    /**
     * 设置头像
     */
    private void showSetHeadshotDialog() {
        // Shows the headshot_update choices. Index 0 starts the camera writing to PIC_PATH and
        // index 1 opens the gallery; both return through onActivityResult with their request code,
        // and any other index does nothing.
        String[] strs = getResources().getStringArray(R.array.headshot_update);
        MMAlert.showAlert(this, strs, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int id) {
                switch (id) {
                    case 0:
                        ActivityUtils.gotoPhotograph(AccountMgtActivity.this,
                                AccountMgtActivity.RESULTCODE_PHOTOSHOP, PIC_PATH);
                        break;

                    case 1:
                        ActivityUtils.gotoPhoneFile(AccountMgtActivity.this,
                                AccountMgtActivity.RESULTCODE_PHONEFILE);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Creates a new intent and bundle on each call. When mUserInfo is null, nothing is started,
     * though mIntent and mBundle are still replaced.
     */
    private void startModifyContact(int flag){
        mIntent = new Intent(this,AccountModifyActivity.class);
        mBundle = new Bundle();

        if(mUserInfo != null){
            mUserInfo.setFlag(flag);
            mBundle.putSerializable("userInfo", mUserInfo);
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, ACOUNT_MODIFY);
            overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.companyAddrRyt:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCompanyAddrTv.setTextColor(getResources().getColor(R.color.white));
                    mCompanyDetailAddrTv.setTextColor(getResources().getColor(R.color.white));
                    // The address row gets a rounded-corner shaded drawable, while the other rows
                    // get plain red.
                    mCompanyAddrRyt.setBackgroundResource(R.drawable.up_circular_corner_red_shade);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mCompanyAddrTv.setTextColor(getResources().getColor(R.color.black_text));
                    mCompanyDetailAddrTv.setTextColor(getResources().getColor(R.color.table_value));
                    mCompanyAddrRyt.setBackgroundResource(R.color.transparent);
                }
                break;
            case R.id.companyFixPhoneRyt:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCompanyFixPhoneTv.setTextColor(getResources().getColor(R.color.white));
                    mCompanyFixPhoneValueTv.setTextColor(getResources().getColor(R.color.white));
                    mCompanyFixPhoneRyt.setBackgroundResource(R.color.red);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mCompanyFixPhoneTv.setTextColor(getResources().getColor(R.color.black_text));
                    mCompanyFixPhoneValueTv.setTextColor(getResources().getColor(R.color.table_value));
                    mCompanyFixPhoneRyt.setBackgroundResource(R.color.transparent);
                }
                break;
            case R.id.companyContactRyt:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCompanyContactTv.setTextColor(getResources().getColor(R.color.white));
                    mCompanyContactValueTv.setTextColor(getResources().getColor(R.color.white));
                    mCompanyContactRyt.setBackgroundResource(R.color.red);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mCompanyContactTv.setTextColor(getResources().getColor(R.color.black_text));
                    mCompanyContactValueTv.setTextColor(getResources().getColor(R.color.table_value));
                    mCompanyContactRyt.setBackgroundResource(R.color.transparent);
                }
                break;
            case R.id.companyEmailRyt:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCompanyEmailTv.setTextColor(getResources().getColor(R.color.white));
                    mCompanyEmailValueTv.setTextColor(getResources().getColor(R.color.white));
                    mCompanyEmailRyt.setBackgroundResource(R.color.red);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mCompanyEmailTv.setTextColor(getResources().getColor(R.color.black_text));
                    // Restores gray text when the account's email is the empty string, and the
                    // normal value color otherwise.
                    if (mUserInfo.getEmail().equals("")) {
                        mCompanyEmailValueTv.setTextColor(getResources().getColor(R.color.gray_text));
                    } else {
                        mCompanyEmailValueTv.setTextColor(getResources().getColor(R.color.table_value));
                    }
                    mCompanyEmailRyt.setBackgroundResource(R.color.transparent);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The anonymous Handler binds to the looper of the calling thread, which is the main thread
     * from init, so all view changes in handleMessage run there.
     */
    private Handler createHandler(){

        return new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case MSG_PARSER_AREA_INFO_SUCCESS:

                        handleParserAreaInfoSuccess();
                        break;
                    case MSG_SET_USER_INFO_SUCCESS:
                        handleSetUserInfoSuccess();
                        break;
                    case MSG_SET_USER_INFO_FAIL:
                        handleSetUserInfoFail(msg.arg1);
                        break;
                    case MSG_SET_HEAD_SHOT_SUCCESS:
                        mWaitDlg.cancel();
                        // Shows the uploaded bitmap straight from obj, without waiting for a
                        // network reload.
                        mHeadshotIv.setImageBitmap((Bitmap) msg.obj);
                        // Downloads the new avatar path into Glide's cache on a cache-pool worker;
                        // get() blocks that worker, not the UI thread, until the download finishes
                        // or fails.
                        ThreadManager.getCachePool().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Glide.with(AccountMgtActivity
                                            .this).downloadOnly().load(mUserInfo.getAvatarPath())
                                            .submit().get();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        showToast(getString(R.string.account_head_upload_success));
                        LogUtil.infoLog(TAG, mUserInfo.getAvatarPath()+"");
                        break;
                    case MSG_SET_HEAD_SHOT_FAIL:
                        mWaitDlg.cancel();
                        // arg1 is the SDK error code, or 0 when the bitmap or user info was
                        // missing, encoding failed, or the refetch returned nothing.
                        showToast(R.string.account_head_upload_fail, msg.arg1);
                        break;

                }
            }

            private void handleParserAreaInfoSuccess(){
                mWaitDlg.dismiss();
            }

            // Repaints from mUserInfo, which the worker has already updated with the new location.
            private void handleSetUserInfoSuccess(){
                mWaitDlg.dismiss();
                updateUI();
            }

            // errorCode is the VideoGoNetSDKException code passed in arg1. The listed codes each
            // get their own handling; any other code gets a generic toast with the code and an
            // error log.
            private void handleSetUserInfoFail(int errorCode){
                mWaitDlg.dismiss();

                switch (errorCode) {
                    case 106002://硬件异常
                        ActivityUtils.handleHardwareError(AccountMgtActivity.this, null);
                        break;
                    case 99997://session失效
                        ActivityUtils.handleSessionException(AccountMgtActivity.this);
                        break;
                    case 99999://修改用户信息失败，服务器异常
                        showToast(R.string.set_user_info_fail_server_exception, errorCode);
                        break;
                    case 99991: //网络通信失败
                        showToast(R.string.get_user_info_fail_network_exception);
                        break;
                    default:
                        showToast(R.string.set_user_info_fail, errorCode);
                        LogUtil.errorLog(TAG,"addUnaddedCameraFail-> unkown error, errCode:" + errorCode);
                        break;
                }
            }

        };
    }

    /**
     * Returns the placeholder text when the input is null or empty, and the input itself
     * otherwise.
     */
    private String getUserInfo(String input){
        return TextUtils.isEmpty(input) ? getString(R.string.account_family_email_value_null) : input;
    }

    /**
     * 更新页面UI显示
     */
    private void updateUI(){

        // Returns early when there is no user info, leaving the views as they were.
        if(mUserInfo == null){
            return;
        }

        if(mUserInfo != null){
            // Starts the avatar load first; it finishes asynchronously after the text fields below
            // are set.
            getHeadshot();
        }

        if(mUserInfo != null){
            String username = getUserInfo(mUserInfo.getUsername());
            usernameTv.setText(username);

            // The phone row responds to touch only when a masked phone is present.
            if(TextUtils.isEmpty(mUserInfo.getConfusedPhone())){
                mPhoneRyt.setOnTouchListener(null);
            }
            else{
                mPhoneRyt.setOnTouchListener(this);
            }

            String phone = getUserInfo(mUserInfo.getConfusedPhone());
            if (TextUtils.isEmpty(phone)) {
                telphoneTv.setText(getString(R.string.retrieve_account_not_bind_phone));
            } else {
                telphoneTv.setText(phone);
            }

            String areaName= getUserInfo(mUserInfo.getAreaName());
            areaTv.setText(areaName);

            mModifyPswRyt.setVisibility(View.VISIBLE);

            // Always shows the family section and hides the company one, whatever the account
            // holds.
            mNickNameTv.setText(mUserInfo.getHomeTitle());
            mFamilyUserLyt.setVisibility(View.VISIBLE);
            mCompanyUserLyt.setVisibility(View.GONE);

            mTypeValueTv.setText(R.string.account_family_user_txt);
            mFamilyTrueNameValueTv.setText(mUserInfo.getContact());

            // The email row is active only when a masked email exists; otherwise it shows the
            // placeholder in gray and stops responding to touch and clicks.
            if (TextUtils.isEmpty(mUserInfo.getConfusedEmail())) {
                mFamilyEmailRyt.setOnTouchListener(null);
                mFamilyEmailRyt.setClickable(false);
                mFamilyEmailValueTv.setText(getString(R.string.account_family_email_value_null));
                mFamilyEmailValueTv.setTextColor(getResources().getColor(R.color.gray_text));
            }else{
                mFamilyEmailRyt.setOnTouchListener(this);
                mFamilyEmailRyt.setClickable(true);
                mFamilyEmailValueTv.setText(mUserInfo.getConfusedEmail());
                mFamilyEmailValueTv.setTextColor(getResources().getColor(R.color.table_value));
            }
            mFamilyPhoneValueTv.setText(phone);
        }
    }

    /**
     * Called from worker threads to pass results to the UI thread; Message.obtain reuses a pooled
     * message. Does nothing if the handler has not been created yet.
     */
    private void sendMessage(int msgId, int arg, Object message) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = msgId;
            msg.arg1 = arg;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        final UserInfo userInfo = (UserInfo) bundle
                .getSerializable("userInfo");
        if (userInfo != null && mUserInfo != null
                && (!TextUtils.isEmpty(userInfo.getLocation()))
                && !userInfo.getLocation().equalsIgnoreCase(
                mUserInfo.getLocation())) {
            mWaitDlg.show();
            ThreadManager.getSettingPool().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The location is written onto the shared mUserInfo before saving, so the
                        // in-memory copy changes even if setUserInfo then throws.
                        mUserInfo.setLocation(userInfo.getLocation());
                        AccountMgtCtrl.getInstance().setUserInfo(mUserInfo);
                        // Both success and failure go through the handler, which closes the wait
                        // dialog on the UI thread.
                        sendMessage(MSG_SET_USER_INFO_SUCCESS, 0, 0);
                        LogUtil.verboseLog(TAG, "success");
                    } catch (VideoGoNetSDKException e) {
                        sendMessage(MSG_SET_USER_INFO_FAIL, e.getErrorCode(), 0);
                        LogUtil.verboseLog(TAG, "failed " + e.getErrorCode());
                    }
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results each start a crop that reports back under
        // RESULTCODE_ZOOM_RESULT; only that crop result leads to the upload.
        switch (requestCode) {
            case RESULTCODE_PHOTOSHOP:// 从相机中获取
                if (resultCode == RESULT_OK) {
                    // Returns without cropping when SDCardUtil reports no card, because the camera
                    // image was written to PIC_PATH.
                    if (!SDCardUtil.isSDCardAvailable()) {
                        return;
                    }
                    ActivityUtils.startphotoZoom(this,
                            RESULTCODE_ZOOM_RESULT,
                            PIC_PATH, 1, 1, 180, 180);

                }
                break;
            case RESULTCODE_PHONEFILE:// 直接从相册获取

                if (resultCode == RESULT_OK && data != null) {
                    LogUtil.infoLog(TAG, "uri:" + data.getData());

                    // The gallery path passes the picked Uri to the crop instead of PIC_PATH.
                    ActivityUtils.startphotoZoom(
                            this,
                            RESULTCODE_ZOOM_RESULT,
                            data.getData(), 1, 1, 180, 180);
                }
                break;
            case RESULTCODE_ZOOM_RESULT:
                if (resultCode == RESULT_OK && data != null) {
                    getImageToView(data);
                }
                break;
        }

    }

    private void getImageToView(Intent data) {
        // Reads the cropped image from the Uri in data. A null bitmap still goes to updateAvater,
        // which reports it as a failure through the handler.
        Bitmap bitmap = ImageUtil.getBitmap(this.getContentResolver(),
                data.getData());
        mWaitDlg.show();
        updateAvater(bitmap);
    }

    /**
     * 修改头像
     */
    private void updateAvater(final Bitmap bitmap) {
        // Runs the whole upload on the upload pool. Each outcome it handles ends in a handler
        // message, which closes the wait dialog.
        ThreadManager.getUploadPool().submit(new Runnable() {

            @Override
            public void run() {
                LogUtil.debugLog(TAG, "doUpLoad");

                if(null == bitmap || null == mUserInfo) {
                    sendMessage(MSG_SET_HEAD_SHOT_FAIL, 0, 0);
                    return;
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compresses to JPEG at quality 85 in memory, then Base64-encodes the bytes and
                // URL-encodes the result as UTF-8 for the request's data field.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                byte[] bytes = baos.toByteArray();
                String data = Base64.encodeBase64String(bytes);
                String encode = null;
                try {
                    encode = URLEncoder.encode(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    sendMessage(MSG_SET_HEAD_SHOT_FAIL, 0, 0);
                    return;
                }
                try {
                    AccountMgtCtrl.getInstance();
                    if (encode == null) {
                        throw new VideoGoNetSDKException("input param error", 100001);
                    }
                    UpdateAvatar avatar = new UpdateAvatar();
                    avatar.setFileName(PIC_PATH);
                    avatar.setData(encode);
                    // Posts the avatar to the upload endpoint. A failure arrives as
                    // VideoGoNetSDKException and is reported with its error code.
                    RestfulUtils.request(new UpdateAvatarReq().buidParams(avatar), "/api/user/avatar/upload",
                            new UpdateAvatarResp());
                    LogUtil.infoLog(TAG, mUserInfo.getAvatarPath()+"");
                    // 修改缓存
                    mUserInfo = AccountMgtCtrl.getInstance()
                            .fetchUserInfoWithRetry();
                    if (mUserInfo == null) {
                        sendMessage(MSG_SET_HEAD_SHOT_FAIL, 0, 0);
                        return;
                    }
                    // The bitmap is passed in obj so the handler can show it without reloading.
                    sendMessage(MSG_SET_HEAD_SHOT_SUCCESS, 0, bitmap);
                } catch (VideoGoNetSDKException e) {
                    LogUtil.debugLog(TAG, e.toString());
                    sendMessage(MSG_SET_HEAD_SHOT_FAIL, e.getErrorCode(), 0);
                }
            }
        });
    }
}
