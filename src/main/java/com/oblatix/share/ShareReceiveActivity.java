/*
 * Lists the share invitations the user has received and lets the user accept or reject each one.
 * The list starts from InvitationManager's cached invitations, and the same list object is handed
 * to ShareReceiveListAdapter, so refreshes replace its contents in place instead of reassigning
 * it. GetInviteInfoListTask refreshes the list from the server when the screen opens. The
 * adapter's accept and reject buttons start AcceptInviteTask or RejectInviteTask with the row
 * position. On success the row is removed with an animation, the header count of distinct senders
 * is recomputed, and the screen closes once no invitations remain. Each task records a failure in
 * its mErrorCode and hands it to its own onError after the UI work.
 */
package com.oblatix.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.cameralist.InvitationManager;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.InviteIdInfo;
import com.videogo.restful.bean.resp.DeviceCameraInfo;
import com.videogo.restful.bean.resp.InviteInfo;
import com.videogo.restful.model.social.AcceptInviteReq;
import com.videogo.restful.model.social.AcceptInviteResp;
import com.videogo.restful.model.social.RejectInviteReq;
import com.videogo.restful.model.social.RejectInviteResp;
import com.videogo.share.ShareCtrl;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.widget.AnimatedDismissAdapter;
import com.videogo.widget.TitleBar;
import com.videogo.widget.TouchToRetryView;
import com.videogo.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareReceiveActivity extends RootActivity {
    private TitleBar mTitleBar;
    private ListView mShareReceiveListView;
    private TextView mShareReceiveNumberView;
    private ImageView mProgressView;
    private ShareReceiveListAdapter mAdapter;
    private List<InviteInfo> mInviteInfos;
    private ShareCtrl mShareCtrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_receive_page);

        // Views are looked up before the other steps use them, and initViews creates mAdapter
        // before setListner attaches the click callbacks to it.
        findViews();
        initData();
        initTitleBar();
        initViews();
        setListner();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mShareReceiveListView = (ListView) findViewById(R.id.share_receive_list);
        mShareReceiveNumberView = (TextView) findViewById(R.id.share_receive_from_friend_number);
    }

    private void initData() {
        mShareCtrl = ShareCtrl.getInstance();
        // Held by reference: the adapter receives this same list, and later changes go through
        // clear, addAll or the adapter's remove rather than a new assignment.
        mInviteInfos = InvitationManager.getInstance().getReceiveInviteList();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.video_share);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title bar's progress view serves as the refresh spinner for GetInviteInfoListTask
        // and stays hidden until that task starts.
        mProgressView = mTitleBar.getProgressView();
        mProgressView.setVisibility(View.GONE);
    }

    private void initViews() {
        mAdapter = new ShareReceiveListAdapter(this, mShareReceiveListView, mInviteInfos);
        mShareReceiveListView.setAdapter(mAdapter);
        // The count is first shown from the cached list, then recomputed when the server list
        // arrives.
        setShareReceiveNumber();
        new GetInviteInfoListTask().execute();
    }

    private void setListner() {
        mAdapter.setOnClickListener(new ShareReceiveListAdapter.OnClickListener() {
            @Override
            public void onRejectButtonClick(BaseAdapter adapter, View v, int position) {
                HikStat.onEvent(HikAction.ACTION_SHARE_FRIEND_reject);
                // Passes the clicked row position; the task looks up the invitation by that
                // position on its background thread.
                new RejectInviteTask().execute(position);
            }

            @Override
            public void onAcceptButtonClick(BaseAdapter adapter, View v, int position) {
                HikStat.onEvent(HikAction.ACTION_SHARE_FRIEND_accept);
                // Same flow as rejection, through AcceptInviteTask.
                new AcceptInviteTask().execute(position);
            }
        });
    }

    /**
     * 设置收到的分享数量
     */
    private void setShareReceiveNumber() {
        // Counts distinct sender user ids with a linear search per invitation: invitations from
        // users A, B and A give a count of 2, and an empty list gives 0.
        List<String> userIdList = new ArrayList<String>();
        for (InviteInfo inviteInfo : mInviteInfos) {
            String userId = inviteInfo.getUserId();
            boolean isExist = false;
            for (String str : userIdList) {
                if (str.equals(userId)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist)
                userIdList.add(userId);
        }
        // The count is put into the localized template, and the first occurrence of its digits
        // gets a colored span: for a count of 12 found at index 5, the span covers characters 5
        // and 6 (end index 7 is exclusive).
        String number = String.valueOf(userIdList.size());
        String text = getString(R.string.share_receive_from_friend_number, number);
        int start = text.indexOf(number);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new CharacterStyle() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Opaque ARGB color, applied only to the count digits.
                ds.setColor(0xff56abff);
            }
        }, start, start + number.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mShareReceiveNumberView.setText(spannableString);
    }

    /**
     * 获取分享信息列表
     *
     */
    class GetInviteInfoListTask extends HikAsyncTask<String, Void, List<InviteInfo>> {
        /**
         * Stays 0 on success; any nonzero value left after doInBackground is handed to onError in
         * onPostExecute.
         */
        private int mErrorCode = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Spins the title-bar progress view while the list loads; onPostExecute stops the
            // animation and hides the view.
            mProgressView.startAnimation(AnimationUtils.loadAnimation(ShareReceiveActivity.this, R.anim.rotate_clockwise));
            mProgressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<InviteInfo> doInBackground(String... param) {
            if (!ConnectionDetector.isNetworkAvailable(ShareReceiveActivity.this)) {
                // Without a network no request is sent, and the failure goes through the same
                // error path as a server error.
                mErrorCode = 99991;
                return null;
            }

            try {
                VideoGoNetSDK.getInstance();
                return VideoGoNetSDK.getInviteList();
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();

                return null;
            }
        }

        @Override
        protected void onPostExecute(List<InviteInfo> result) {
            super.onPostExecute(result);

            mProgressView.clearAnimation();
            mProgressView.setVisibility(View.GONE);
            if (result != null) {
                // Replaces the contents in place so the adapter, which holds the same list, sees
                // the new rows.
                mInviteInfos.clear();
                mInviteInfos.addAll(result);
                mAdapter.notifyDataSetChanged();

                setShareReceiveNumber();
            }
            // Errors are handled after the list update; a null result with code 0 changes nothing
            // on screen.
            if (mErrorCode != 0) {
                onError(mErrorCode);
            }
        }

        /**
         * 错误处理
         */
        protected void onError(int errorCode) {
            // Session and hardware error codes go to the shared ActivityUtils handlers, and 99998
            // empties the list and resets the count to 0.
            switch(errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(ShareReceiveActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(ShareReceiveActivity.this, null);
                    break;
                case 99998:
                    // 没有分享信息
                    mInviteInfos.clear();
                    mAdapter.notifyDataSetChanged();
                    setShareReceiveNumber();
                    break;
                default:
                    // Any other code shows a toast with the code appended, and adds a full-screen
                    // retry view only when no invitations are shown.
                    showToast(getText(R.string.get_invite_list_fail) + " (" + errorCode + ")");
                    if (mInviteInfos.size() == 0) {
                        TouchToRetryView touchToRetryView = new TouchToRetryView(ShareReceiveActivity.this);
                        touchToRetryView.retryListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retries with a fresh task instance rather than running this one
                                // again.
                                new GetInviteInfoListTask().execute();
                            }
                        };
                        Activity activity = (Activity) touchToRetryView.getContext();
                        // Skips adding the retry view once the activity is finishing.
                        if (!activity.isFinishing()) {
                            activity.addContentView(touchToRetryView, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 接受分享
     *
     */
    class AcceptInviteTask extends HikAsyncTask<Integer, Void, Integer> {
        private Dialog mWaitDialog;
        private int mErrorCode = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            mWaitDialog = new WaitDialog(ShareReceiveActivity.this);
            // Non-cancelable, so the dialog stays up until onPostExecute dismisses it, whatever
            // the outcome.
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Integer doInBackground(Integer... param) {
            if (!ConnectionDetector.isNetworkAvailable(ShareReceiveActivity.this)) {
                mErrorCode = 99991;
                return null;
            }

            try {
                // The position comes from the button tag at click time and is turned into an
                // invitation here, on the background thread.
                InviteInfo inviteInfo = (InviteInfo) mAdapter.getItem(param[0]);
                String inviteId = inviteInfo.getId();
                InviteIdInfo inviteIdInfo = new InviteIdInfo();
                inviteIdInfo.setInviteId(inviteId);
                AcceptInviteReq req = new AcceptInviteReq();
                // The accept call returns the shared camera and its device. A null response ends
                // in a null result with no error code, so nothing is reported.
                DeviceCameraInfo acceptInviteResp = (DeviceCameraInfo)
                        RestfulUtils.sendRequest(req.buidParams(inviteIdInfo), "/api/invite/accept", new AcceptInviteResp());
                if (acceptInviteResp != null) {
                    // 相机
                    CameraInfoEx cameraInfo = null;
                    if (acceptInviteResp.getCameraItem() != null) {
                        cameraInfo = acceptInviteResp.getCameraItem().convToCameraInfo();
                    }
                    // 设备
                    DeviceInfoEx deviceInfo = null;
                    if (acceptInviteResp.getDeviceItem() != null) {
                        deviceInfo = acceptInviteResp.getDeviceItem().convToDeviceInfo();

                        // The device's shared flag is copied from the camera, and the camera is
                        // stored only when a device item came back as well.
                        if (cameraInfo != null) {
                            deviceInfo.setShared(cameraInfo.getShared());

                            CameraInfoEx cameraInDb = CameraManager.getInstance().getCameraInfoEx(cameraInfo.getDeviceID(), cameraInfo.getChannelNo());
                            // A camera not yet known to CameraManager gets groupId STATUS_FAILED
                            // before it is added; a known one keeps the groupId from its
                            // conversion.
                            if (cameraInDb == null) {
                                cameraInfo.groupId = CameraGroupEx.STATUS_FAILED;
                            }
                            CameraManager.getInstance().addCameraInfo(cameraInfo);
                        }

                        DeviceInfoEx deviceInDb = DeviceManager.getInstance().getDeviceInfoExById(deviceInfo.getDeviceID());
                        // Same rule for the device: one not yet known to DeviceManager gets group
                        // STATUS_FAILED before addDeviceInfo.
                        if (deviceInDb == null) {
                            deviceInfo.setGroupId(CameraGroupEx.STATUS_FAILED);
                        }
                        DeviceManager.getInstance().addDeviceInfo(deviceInfo, true);

                        // Records the id of the device just added in LocalInfo's shared state.
                        LocalInfo.getInstance().addedDeviceId = deviceInfo.getDeviceID();
                    }
                }
                // Returns the position only for a non-null response, so onPostExecute knows which
                // row to remove.
                if (acceptInviteResp != null) {
                    return param[0];
                }
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            mWaitDialog.dismiss();
            if (result != null) {
                // Animates the row out. The dismiss callback then recomputes the count and closes
                // the screen if mInviteInfos is empty; the adapter's remove(int) deletes from that
                // same list object.
                mAdapter.dismiss(result, new AnimatedDismissAdapter.OnDismissListener() {
                    @Override
                    public void onDismiss(AnimatedDismissAdapter adapter) {
                        setShareReceiveNumber();
                        if (mInviteInfos.size() == 0) {
                            onBackPressed();
                            return;
                        }
                    }
                });
            }
            // A failure leaves the row in place and is reported after the dialog closes.
            if (mErrorCode != 0) {
                onError(mErrorCode);
            }
        }

        /**
         * Same session and hardware routing as the list task; other codes, including the
         * no-network one set in doInBackground, show an accept-failure toast with the code.
         */
        protected void onError(int errorCode) {
            switch(errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(ShareReceiveActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(ShareReceiveActivity.this, null);
                    break;
                default:
                    showToast(getText(R.string.accept_share_fail) + " (" + errorCode + ")");
                    break;
            }
        }
    }

    /**
     * 拒绝分享
     *
     */
    class RejectInviteTask extends HikAsyncTask<Integer, Void, Integer> {
        private Dialog mWaitDialog;
        private int mErrorCode = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            mWaitDialog = new WaitDialog(ShareReceiveActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Integer doInBackground(Integer... param) {
            if (!ConnectionDetector.isNetworkAvailable(ShareReceiveActivity.this)) {
                mErrorCode = 99991;
                return null;
            }

            try {
                InviteInfo inviteInfo = (InviteInfo) mAdapter.getItem(param[0]);
                String inviteId = inviteInfo.getId();
                InviteIdInfo inviteIdInfo = new InviteIdInfo();
                inviteIdInfo.setInviteId(inviteId);
                RejectInviteReq req = new RejectInviteReq();
                Boolean rejectInviteResp = (Boolean)
                        RestfulUtils.sendRequest(req.buidParams(inviteIdInfo), "/api/invite/reject", new RejectInviteResp());
                // A null reply counts as false. Only an explicit true returns the position, so a
                // false reply leaves the row in place and shows no error.
                if (rejectInviteResp != null ? rejectInviteResp : false) {
                    return param[0];
                }
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            mWaitDialog.dismiss();
            if (result != null) {
                // Same removal and close-when-empty handling as for an accepted invitation.
                mAdapter.dismiss(result, new AnimatedDismissAdapter.OnDismissListener() {
                    @Override
                    public void onDismiss(AnimatedDismissAdapter adapter) {
                        setShareReceiveNumber();
                        if (mInviteInfos.size() == 0) {
                            onBackPressed();
                            return;
                        }
                    }
                });
            }
            if (mErrorCode != 0) {
                onError(mErrorCode);
            }
        }

        /**
         * Mirrors the accept error routing, with a reject-failure toast for other codes.
         */
        protected void onError(int errorCode) {
            switch(errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(ShareReceiveActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(ShareReceiveActivity.this, null);
                    break;
                default:
                    showToast(getText(R.string.reject_share_fail) + " (" + errorCode + ")");
                    break;
            }
        }
    }
}
