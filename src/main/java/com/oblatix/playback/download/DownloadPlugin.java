/*
 * Puts a download button with a pending-task count into both the portrait and landscape playback
 * controls, and turns user actions on it into calls on a DownloadContract.Presenter. onCreate
 * builds a DownloadPresenter for the current device and camera. That presenter starts downloads
 * and reports back through displayVideoDownload, displayStartDownloadingVideo and
 * displayDownloadSpaceFull; the first two update both view holders together. startDownloadVideo
 * screens the network before handing a cloud file to the presenter, and a click on the button
 * hides it and opens the file manager. onActivityResult rechecks the presenter's pending count to
 * hide or refresh the button.
 */
package com.oblatix.playback.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.playback.PlaybackActivity;
import com.oblatix.playback.PlaybackPlugin;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.dialog.EZDialog;

/**
 * 视频下载插件，增加下载按钮
 *
 * @see {@link com.oblatix.playback.download.DownloadContract.Presenter}
 */
public class DownloadPlugin extends PlaybackPlugin<DownloadContract.Presenter> implements View.OnClickListener, DownloadContract.View {

    private static final String TAG = DownloadPlugin.class.getName();

    /**
     * Request code whose result hides the button in both orientations when no download is still
     * pending.
     */
    private static final int REQUEST_CODE_DOWNLOAD = 1;

    /**
     * Request code whose result refreshes the button with the pending count when any downloads
     * remain.
     */
    private static final int REQUEST_CODE_START_DOWNLOAD = 2;

    /**
     * Starts true, so the non-Wi-Fi prompt below shows before the first metered download.
     */
    private boolean mFirstNonWifiAlert = true;

    /**
     * Holders for the two orientations, filled by the two create...View methods; the display
     * methods and onClick write to both, so both must exist before they run.
     */
    private ViewHolder mPortraitViewHolder;

    private ViewHolder mLandscapeViewHolder;

    public DownloadPlugin(@NonNull final PlaybackActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The presenter's constructor immediately pushes the current pending count back through
        // displayVideoDownload.
        setPresenter(new DownloadPresenter(this, getDeviceCameraInfo()));
    }

    @Override
    public View createControlView(final LayoutInflater inflater, final ViewGroup container) {
        mPortraitViewHolder = new ViewHolder(this, false, inflater, container);
        return mPortraitViewHolder.mRootView;
    }

    @Override
    public View createLandscapeView(final LayoutInflater inflater, final ViewGroup container) {
        mLandscapeViewHolder = new ViewHolder(this, true, inflater, container);
        return mLandscapeViewHolder.mRootView;
    }


    @Override
    public void updateWindowSize() {

    }


    @Override
    public void startDownloadVideo(final String videoUrl, final int videoId, final long checkCode,
                                   final int duration, final int encryptionType, final String encryptionPwd) {
    }

    @Override
    public void startDownloadVideo(final CloudFile cloudFile, final long beginTime) {
        // A null file is ignored with no message.
        if (cloudFile == null) {
            return;
        }

        // 如果是流量，而且第一次提醒的话
        if (!ConnectionDetector.isWifiConnected(getActivity()) && mFirstNonWifiAlert) {
            mFirstNonWifiAlert = false;
            new EZDialog.Builder(getActivity())
                    .setMessage(R.string.wifi_status_prompt)
                    .addButton(R.string.cancel, null)
                    .addButton(DialogInterface.BUTTON_POSITIVE, R.string.goon, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Connectivity is checked again at the moment of confirming, so a link
                            // lost while the dialog was open gives the no-network toast instead of
                            // a download.
                            if (!ConnectionDetector.isNetworkAvailable(getActivity())) {
                                showToast(R.string.device_upgrade_no_network);
                            } else {
                                getPresenter().startVideoDownload(cloudFile);
                            }
                        }
                    })
                    .showDialog();
            return;
        }
        // On Wi-Fi, or once the one-time prompt has been used, the file goes to the presenter
        // whenever any network is available.
        if (!ConnectionDetector.isNetworkAvailable(getActivity())) {
            showToast(R.string.device_upgrade_no_network);
        } else {
            getPresenter().startVideoDownload(cloudFile);
        }


    }

    @Override
    public void displayVideoDownload(final int count) {
        // Posted to the UI thread so the count can be reported from any thread, including the
        // download helper's count listener.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPortraitViewHolder.displayVideoDownload(count);
                mLandscapeViewHolder.displayVideoDownload(count);
            }
        });
    }

    @Override
    public void displayDownloadSpaceFull() {
        new EZDialog.Builder(getActivity())
                .setMessage(R.string.sd_memory_full_tip)
                .addButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, null).showDialog();
    }

    @Override
    public void displayStartDownloadingVideo() {
        mPortraitViewHolder.displayStartDownloadingVideo();
        mLandscapeViewHolder.displayStartDownloadingVideo();
    }

    @Override
    public void onClick(final View v) {
        // Only the download layout is wired to this listener through both holders; tapping it
        // hides the button in both orientations and opens the image manager, with
        // FLAG_ACTIVITY_CLEAR_TOP clearing activities above an existing instance instead of
        // stacking a new one.
        if (v.getId() == R.id.download_layout) {
            mPortraitViewHolder.mDownloadLayout.setVisibility(View.GONE);
            mLandscapeViewHolder.mDownloadLayout.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), ImagesManagerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_DOWNLOAD) {
            LogUtil.debug(TAG, "REQUEST_CODE_DOWNLOAD");
            // A count of zero or less means nothing is pending, so the button is hidden; otherwise
            // it is left as it was.
            if (getPresenter().getDownloadingCount() <= 0) {
                mPortraitViewHolder.mDownloadLayout.setVisibility(View.GONE);
                mLandscapeViewHolder.mDownloadLayout.setVisibility(View.GONE);
            }
        } else if (requestCode == REQUEST_CODE_START_DOWNLOAD) {
            LogUtil.debug(TAG, "REQUEST_CODE_START_DOWNLOAD");
            // Refreshes only when downloads remain; a zero count leaves the current display
            // untouched.
            if (getPresenter().getDownloadingCount() > 0) {
                displayVideoDownload(getPresenter().getDownloadingCount());
            }
        }
    }
}
