/*
 * Binds the door video item layout and serves it to the player. It hands out the main and second
 * texture views and forwards their surface lifecycle, plus play, decrypt and retry clicks, to one
 * listener. It switches which of the loading, decrypt, play and failure overlays is shown as play
 * state changes. initView, called with the call's alarm, sizes the play area from the screen and
 * loads the call cover picture. Many player view hooks have no effect here, and the root and
 * surface views come back null.
 */
package com.oblatix.play.doorvideo.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.oblatix.play.base.item.OperationType;
import com.oblatix.play.base.item.PlayerItemViewHolder;
import com.oblatix.play.base.item.PlayerItemViewListener;
import com.videogo.alarm.DoorBellPushAlarm;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.glide.decrypt.DecryptPasswordInfo;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;
import com.videogo.widget.loading.RealPlayLoadingTextView;
import com.videogo.widget.ratioview.RatioDatumMode;
import com.videogo.widget.ratioview.RatioRelativeLayout;

/**
 * @description 播放持有者
 **/
public final class DoorVideoItemViewHolder implements PlayerItemViewHolder<PlayerItemViewListener>, TextureView.SurfaceTextureListener, View.OnClickListener {

    //来电封面
    @BindView(R.id.call_cover)
    ImageView surfaceCover;

    //解密
    @BindView(R.id.decrypt)
    ImageView decrypt;

    //播放
    @BindView(R.id.play)
    ImageView play;

    //显示加载状态
    @BindView(R.id.loading)
    RealPlayLoadingTextView loading;

    //播放画面
    @BindView(R.id.play_texture)
    TextureView textureView;

    /**
     * Second playback surface, reported to the listener as index 0. initView shows it only for
     * full doorbell models in a ratio layout.
     */
    @BindView(R.id.fec_texture)
    TextureView fecTextureView;

    //显示播放失败
    @BindView(R.id.failure)
    LinearLayout failure;

    //重试
    @BindView(R.id.retry)
    TextView retry;

    /**
     * Container of the whole item, resized by initView. It is not bound by id.
     */
    View playLayout;

    /**
     * Receives clicks and surface events; until it is set, both are ignored.
     */
    private PlayerItemViewListener viewListener;
    private Activity activity;
    /**
     * Shared cover loader that uses the default call cover as both placeholder and error image.
     */
    private RequestBuilder<Bitmap> mImageRequestBuilder;


    public DoorVideoItemViewHolder(Activity activity, View view) {
        this.playLayout = view;
        this.activity = activity;
        mImageRequestBuilder = Glide.with(activity)
                .asBitmap()
                .apply(new RequestOptions().placeholder(R.drawable.default_call_cover_1).error(R.drawable.default_call_cover_1));

        // Binding fills the view fields, so it must run before the listeners below are attached.
        ButterKnife.bind(this, view);
        // One listener serves both textures, and each callback tells them apart by comparing
        // surface textures.
        textureView.setSurfaceTextureListener(this);
        fecTextureView.setSurfaceTextureListener(this);
    }


    @Override
    public final void init() {

    }

    @Override
    public final void setPlayerItemViewListener(PlayerItemViewListener viewListener) {
        this.viewListener = viewListener;

    }

    @Override
    public final TextureView getPlayerTextureView() {

        return textureView;
    }

    @Override
    public final TextureView[] getFecView() {
        // Builds a new single-element array on each call; its index matches the 0 passed in the
        // second surface's events.
        return new TextureView[]{fecTextureView};
    }

    @Override
    public final Bitmap getPlayerTextureBitmap() {
        // TextureView.getBitmap gives null while its surface is not yet available.
        return textureView.getBitmap();
    }

    @Override
    public final SurfaceView getPlaySurfaceView() {
        // This item renders into TextureViews, so callers get null here.
        return null;
    }

    @Override
    public final void showLoadingPercent(int percent) {
        // Each state method sets all four overlays, so only one of them is visible at a time.
        loading.setVisibility(View.VISIBLE);
        loading.showProgress(percent);
        decrypt.setVisibility(View.GONE);
        play.setVisibility(View.GONE);
        failure.setVisibility(View.GONE);
    }

    @Override
    public final void changeFecView(int model) {

    }

    @Override
    public final void playSuccess() {
        loading.setVisibility(View.GONE);
        decrypt.setVisibility(View.GONE);
        play.setVisibility(View.GONE);
        // Only success hides the call cover; failure and encryption leave it as it was behind
        // their overlay.
        surfaceCover.setVisibility(View.GONE);
        failure.setVisibility(View.GONE);
    }


    @Override
    public final void playFail(String errCode, int status) {
        loading.setVisibility(View.GONE);
        decrypt.setVisibility(View.GONE);
        play.setVisibility(View.GONE);
        // Shows the retry row. errCode and status are not used.
        failure.setVisibility(View.VISIBLE);

    }

    @Override
    public final void playStop() {

    }

    @Override
    public final void playEncrypt() {
        loading.setVisibility(View.GONE);
        decrypt.setVisibility(View.VISIBLE);
        play.setVisibility(View.GONE);
        failure.setVisibility(View.GONE);
    }

    @Override
    public final void playPrivacy(boolean isPrivacyStand) {

    }

    @Override
    public final void deviceOffline(boolean withoutEc, boolean isIPC3Cloud, String deviceSerial) {

    }

    @Override
    public final void deviceStandby(int withoutBattery) {

    }

    @Override
    public final void setPlayCover(Bitmap coverPic) {

    }

    @Override
    public final View getRootView() {
        // Callers get null here, not playLayout.
        return null;
    }

    @Override
    public final void updateBatterOperationCountDown(OperationType type, int countDown) {

    }


    @Override
    public final void updateLimitLayout(boolean isShowReturnReal, int hour, int minute, boolean cloudVideoFlag) {

    }

    @Override
    public final void updatePrivacyStatus(boolean isNeedUpdataLayout, boolean openPrivacyMode) {

    }

    @Override
    public final void updateScale(float scale) {

    }

    @Override
    public final void updatePtzDirection(boolean original, int direction) {

    }

    @Override
    public final void updatePtzAngle(boolean needLayout, boolean refresh, int cmd, int delayTime, int vChannelCount) {

    }

    @Override
    public final void updateAlarmStatus(boolean needUpdate, int alarmCount) {

    }

    @Override
    public final void updateRecordStatus(boolean executeStartLocalRecord, long vodTime) {

    }

    @Override
    public final void updateTalkStatus(boolean executeStartRealPlay) {

    }

    @Override
    public final void updateFloatName(String channelName) {

    }

    /**
     * Carries no ids; the binding class wires the decrypt, play and retry views to this method.
     */
    @OnClick
    @Override
    public final void onClick(View v) {
        if (viewListener == null) {
            return;
        }
        int id = v.getId();

        // Retry reuses the play action, so after a failure play restarts the same way as a first
        // start.
        if (id == R.id.play) {
            viewListener.onPlayClick();
        } else if (id == R.id.decrypt) {
            viewListener.onDecryptClick();
        } else if (id == R.id.retry) {
            viewListener.onPlayClick();
        }
    }


    public final void initView(DoorBellPushAlarm doorVideoInfo, boolean isEncrypt, boolean isWifi, boolean isFull) {
        // Height left once Utils.dip2px(activity, 220) is taken off the screen height. For
        // example, if that returns 660 on a 2340 px tall screen, 1680 remains.
        int playViewHeight = LocalInfo.getInstance().screenHeight - Utils.dip2px(activity, 220);
        if (playLayout instanceof RatioRelativeLayout && isFull) {
            // On a 1080 px wide screen the test is 1680 > 1080 * 4 / 3 = 1440, so the width-based
            // 3:4 ratio applies. Otherwise the ratio is cleared and the layout fills the space
            // between header_ll and bottom_ll.
            if (playViewHeight > LocalInfo.getInstance().screenWidth * 4 / 3) {
                ((RatioRelativeLayout) playLayout).setRatio(RatioDatumMode.DATUM_WIDTH, 3, 4);
            } else {
                ((RatioRelativeLayout) playLayout).setRatio(RatioDatumMode.DATUM_WIDTH, 0, 0);
                RelativeLayout.LayoutParams playLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                playLp.addRule(RelativeLayout.ABOVE, R.id.bottom_ll);
                playLp.addRule(RelativeLayout.BELOW, R.id.header_ll);
                playLayout.setLayoutParams(playLp);
            }
            fecTextureView.setVisibility(View.VISIBLE);
        } else {
            // Also taken by full models when playLayout is not a RatioRelativeLayout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.header_ll);
            // Top margin places a 16:9-high area midway in the remaining height. With integer
            // math, 1080 * 9 / 16 = 607, so the margin is (1680 - 607) / 2 = 536 px.
            lp.setMargins(0, (playViewHeight - LocalInfo.getInstance().screenWidth * 9 / 16) / 2, 0, 0);
            playLayout.setLayoutParams(lp);
            fecTextureView.setVisibility(View.GONE);
        }
        // Without a picture URL the cover stays as the layout set it. Crypt 0 loads the picture
        // directly. Crypt 1 decrypts it with the device serial and checksum, and any other value
        // with the checksum alone; both go through OblatixFileLoader's extra option.
        if (doorVideoInfo != null && !TextUtils.isEmpty(doorVideoInfo.getPicUrl())) {
            if (doorVideoInfo.getCrypt() == 0) {
                mImageRequestBuilder.load(doorVideoInfo.getPicUrl())
                        .into(surfaceCover);
            } else if (doorVideoInfo.getCrypt() == 1) {
                mImageRequestBuilder.apply(new RequestOptions().set(OblatixFileLoader.EXTRA_OPTION, new DecryptFileInfo(doorVideoInfo.getDeviceSerial(), doorVideoInfo.getCheckSum())))
                        .load(doorVideoInfo.getPicUrl())
                        .into(surfaceCover);
            } else {
                mImageRequestBuilder.apply(new RequestOptions().set(OblatixFileLoader.EXTRA_OPTION, new DecryptPasswordInfo(doorVideoInfo.getCheckSum())))
                        .load(doorVideoInfo.getPicUrl())
                        .into(surfaceCover);
            }
        }

        // Matches the presenter: encrypted shows decrypt, non-Wi-Fi shows play for a manual start,
        // and Wi-Fi shows neither because play starts at once. The failure row is not touched
        // here.
        if (isEncrypt) {
            loading.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            decrypt.setVisibility(View.VISIBLE);
        } else if (!isWifi) {
            loading.setVisibility(View.GONE);
            decrypt.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
        } else {
            loading.setVisibility(View.GONE);
            decrypt.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (viewListener != null) {
            // The surface is matched to its view. Main texture events carry no index, while the
            // second texture uses 0.
            if (textureView.getSurfaceTexture() == surface) {
                viewListener.textureUpdate(true);
            } else if (fecTextureView != null && fecTextureView.getSurfaceTexture() == surface) {
                viewListener.fecTextureUpdate(0, true);
            }
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (viewListener != null) {
            if (textureView.getSurfaceTexture() == surface) {
                // Only the main texture's size goes to textureSizeChanged; the second one reports
                // through its indexed call.
                viewListener.textureSizeChanged(width, height);
            } else if (fecTextureView != null && fecTextureView.getSurfaceTexture() == surface) {
                viewListener.fecTextureSizeChanged(0, width, height);
            }
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (viewListener != null) {
            if (textureView.getSurfaceTexture() == surface) {
                viewListener.textureUpdate(false);
            } else if (fecTextureView != null && fecTextureView.getSurfaceTexture() == surface) {
                viewListener.fecTextureUpdate(0, false);
            }
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public final void showPlayDebugInfo(String debugInfo) {

    }
}
