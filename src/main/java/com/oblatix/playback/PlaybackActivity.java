/*
 * Hosts one playback view plus a list of plugins, chosen by the intent's index extra, for either
 * cloud or history playback. onCreate reads the intent into device and camera info, a presenter
 * and a relay, and finishes at once if the device or camera lookup fails. Plugins add views to
 * three containers, the play, control and landscape layouts, in list order. Lifecycle, touch,
 * configuration and activity-result calls are then passed on to them, and request codes carry each
 * plugin's list position in their upper bits. Whether the landscape panel is open is kept as a tag
 * on mLandscapeLayout, and full-screen state is kept in isFullScreenMode, which the animation
 * listeners flip.
 */
package com.oblatix.playback;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.playback.capture.CapturePlugin;
import com.oblatix.playback.cloud.CloudPlaybackPlugin;
import com.oblatix.playback.core.PlaybackCallback;
import com.oblatix.playback.core.PlaybackController;
import com.oblatix.playback.core.PlaybackDeviceCameraInfo;
import com.oblatix.playback.core.PlaybackView;
import com.oblatix.playback.core.factory.PlaybackSourceEnum;
import com.oblatix.playback.download.DownloadPlugin;
import com.oblatix.playback.history.HistoryPlaybackPlugin;
import com.oblatix.playback.record.RecordPlugin;
import com.oblatix.widget.realplay.FecPlayPopupWindow;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class PlaybackActivity extends ComPlaybackActivity<PlaybackContract.Presenter> implements View.OnClickListener, PlaybackContract.View {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.landscape_layout)
    ViewGroup mLandscapeLayout;
    @BindView(R.id.play_layout)
    ViewGroup mPlayLayout;
    @BindView(R.id.control_layout)
    ViewGroup mControlLayout;
    @BindView(R.id.playback_portrait_back_button)
    ImageButton mPlaybackBtn;
    @BindView(R.id.playback_view)
    PlaybackView mPlaybackView;

    Button mHelpButton;

    /**
     * Taken from mPlaybackView in initViews, so it is null if initData failed and the activity is
     * finishing.
     */
    PlaybackController mPlaybackController;//播放控制类

    /**
     * Built in initData; the activity only continues when both its deviceInfo and cameraInfo are
     * non-null.
     */
    PlaybackDeviceCameraInfo mDeviceCameraInfo;

    IPlaybackRelay mPlaybackRelay;

    /**
     * Keyed by the plugin's position in mPlugins, the same position used to route activity
     * results.
     */
    SparseArray<PlaybackCallback> mPlaybackCallbacks;
    /**
     * List order decides request-code routing and callback keys. It stays null until initPlugins
     * runs, which is why the lifecycle forwarders check it.
     */
    private List<IPlaybackPlugin> mPlugins;
    /**
     * When set, it replaces the title bar's default back behaviour.
     */
    private View.OnClickListener mCustomOnBackClickListener;
    private PlaybackIndex mIndex;
    //fec全景的切换框
    private FecPlayPopupWindow mFecPlayPopupWindow;

    /**
     * Set only by TranslatorAnimation's callbacks. onBackPressed reads it to decide whether back
     * should leave full screen, and translatorPlaybackView reads it to pick the direction.
     */
    private boolean isFullScreenMode = false;

    /**
     * The EXTRA_INDEX integer is used as the ordinal, so 0 means CLOUD and 1 means HISTORY.
     */
    public enum PlaybackIndex {
        CLOUD, HISTORY
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Only the portrait back button is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.playback_portrait_back_button:
                onBackPressed();
                break;
            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before setContentView. initViews must run before initPlugins so
        // that mPlaybackController exists when plugins are built and their onCreate runs.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // On API 23 and above, the translucent status bar is swapped for a black, drawn status
        // bar, with the layout extended under it. Below 23 only the translucent flag applies.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.BLACK);
        }
        setContentView(R.layout.activity_playback);
        ButterKnife.bind(this);
        if (initData()) {
            initViews();
            initPlugins();
        } else {
            // Leaving here skips initViews and initPlugins, so mPlugins stays null for the
            // remaining lifecycle calls.
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public PlaybackDeviceCameraInfo getPlaybackDeviceCameraInfo() {
        return mDeviceCameraInfo;
    }

    @Override
    public PlaybackController getPlaybackController() {
        return mPlaybackController;
    }

    @Override
    public IPlaybackRelay getIPlaybackRelay() {
        return mPlaybackRelay;
    }

    private boolean initData() {
        String deviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        int cameraNo = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 0);
        int index = getIntent().getIntExtra("com.mculaviewone.EXTRA_INDEX", 0);
        // The index extra defaults to 0 (CLOUD). Any value other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        mIndex = PlaybackIndex.values()[index];
        boolean isLanBack = getIntent().getBooleanExtra("com.mculaviewone.EXTRA_LAN_FLAG", false);
        mDeviceCameraInfo = new PlaybackDeviceCameraInfo(deviceSerial, cameraNo, isLanBack);
        // Returns before the presenter and relay are created, so neither exists when the activity
        // finishes.
        if (mDeviceCameraInfo.deviceInfo == null || mDeviceCameraInfo.cameraInfo == null) {
            return false;
        }
        setPresenter(new PlaybackPresenter(this));

        mPlaybackRelay = new PlaybackRelayImpl(this);
        mPlaybackCallbacks = new SparseArray<>();

        return true;
    }

    private void initViews() {
        // Lets a plugin take over the title bar's back action through setOnTitleBackClickListener.
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomOnBackClickListener != null) {
                    mCustomOnBackClickListener.onClick(v);
                } else {
                    onBackPressed();
                }
            }
        });

        // The landscape panel starts out marked as open; LandAnimation updates this tag once each
        // show or hide ends.
        mLandscapeLayout.setTag(R.id.tag_key_landscape_status, Boolean.TRUE);

        mPlaybackController = mPlaybackView.getController();
        // The speed is 1 when EXTRA_FLAG is true and 0 otherwise.
        mPlaybackController.setPlaybackSpeed(getIntent().getBooleanExtra("com.mculaviewone.EXTRA_FLAG", false) ? 1 : 0);

        RelativeLayout.LayoutParams controlLayoutParam = (RelativeLayout.LayoutParams) mPlaybackBtn.getLayoutParams();
        // Places the button 10dp from the left and 5dp below the status bar, because the window
        // draws under the status bar.
        controlLayoutParam.setMargins(Utils.dip2px(this, 10) , LocalInfo.getInstance().statusBarHeight + Utils.dip2px(this, 5), 0, 0);
        mPlaybackBtn.setLayoutParams(controlLayoutParam);


        mPlaybackView.setDeviceCameraInfo(mDeviceCameraInfo, mIndex == PlaybackIndex.CLOUD ? PlaybackSourceEnum.CLOUD_PLAYBACK : PlaybackSourceEnum.HISTORY_PLAYBACK);
        // Makes the view square in portrait: on a 1080 px wide screen it becomes 1080 px tall.
        mPlaybackView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        // In landscape, a tap toggles the panel. The open or closed state comes from the tag, and
        // each plugin present is asked to animate with a LandAnimation listener built from its own
        // inset sizes. In portrait the tap does nothing here.
        mPlaybackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLandscape()){

                    IPlaybackPlugin mCloudPlaybackPlugin = getPlugin(CloudPlaybackPlugin.class);
                    IPlaybackPlugin mHistoryPlaybackPlugin = getPlugin(HistoryPlaybackPlugin.class);

                    // The tag still holds the state from before the last animation finished, so a
                    // tap during an animation acts on the old state.
                    if((boolean) mLandscapeLayout.getTag(R.id.tag_key_landscape_status)){
                        //执行关闭的动画
                        if(mCloudPlaybackPlugin != null){
                            mCloudPlaybackPlugin.hideLandSpaceAnimation(new LandAnimation(false, mCloudPlaybackPlugin.getLeftLandSpaceWidth(), mCloudPlaybackPlugin.getRightLandSpaceWidth(), mCloudPlaybackPlugin.getButtomLandSpaceHeight()));
                        }
                        if(mHistoryPlaybackPlugin != null){
                            mHistoryPlaybackPlugin.hideLandSpaceAnimation(new LandAnimation(false, mHistoryPlaybackPlugin.getLeftLandSpaceWidth(), mHistoryPlaybackPlugin.getRightLandSpaceWidth(), mHistoryPlaybackPlugin.getButtomLandSpaceHeight()));
                        }
                    }else {
                        //执行打开的动画
                        if(mCloudPlaybackPlugin != null){
                            mCloudPlaybackPlugin.showLandSpaceAnimation(new LandAnimation(true, mCloudPlaybackPlugin.getLeftLandSpaceWidth(), mCloudPlaybackPlugin.getRightLandSpaceWidth(), mCloudPlaybackPlugin.getButtomLandSpaceHeight()));
                        }
                        if(mHistoryPlaybackPlugin != null){
                            mHistoryPlaybackPlugin.showLandSpaceAnimation(new LandAnimation(true, mHistoryPlaybackPlugin.getLeftLandSpaceWidth(), mHistoryPlaybackPlugin.getRightLandSpaceWidth(), mHistoryPlaybackPlugin.getButtomLandSpaceHeight()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the plugin set for mIndex. Both sets use the same order, a playback plugin then
     * download, capture and record, so that order fixes each plugin's request-code slot.
     */
    private void initPlugins() {
        mPlugins = new ArrayList<>();
        switch (mIndex) {
            case CLOUD:
                // The cloud file is unwrapped from a Parceler wrapper; the calendar time defaults
                // to 0 when absent.
                mPlugins.add(new CloudPlaybackPlugin(this, (CloudFile) Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_CLOUDFILE_INFO")), getIntent().getLongExtra("com.mculaviewone.EXTRA_CALENDAR_TIME", 0)));
                mPlugins.add(new DownloadPlugin(this));
                // The sizes are in dp and converted to pixels. Cloud passes 85 dp as the first
                // size where history passes 50 dp.
                mPlugins.add(new CapturePlugin(this,Utils.dip2px(this, 85),Utils.dip2px(this, 75), Utils.dip2px(this, 40)));
                // The final flag is false for cloud and true in the history branch below.
                mPlugins.add(new RecordPlugin(this,Utils.dip2px(this, 85),Utils.dip2px(this, 75), Utils.dip2px(this, 40),false));
                break;
            case HISTORY:
                mPlugins.add(new HistoryPlaybackPlugin(this, getIntent().getLongExtra("com.mculaviewone.EXTRA_CALENDAR_TIME", 0)));
                mPlugins.add(new DownloadPlugin(this));
                mPlugins.add(new CapturePlugin(this,Utils.dip2px(this, 50),Utils.dip2px(this, 75), Utils.dip2px(this, 40)));
                mPlugins.add(new RecordPlugin(this,Utils.dip2px(this, 50),Utils.dip2px(this, 75), Utils.dip2px(this, 40),true));
                break;
        }
        if (mPlugins != null) {
            LayoutInflater inflater = getLayoutInflater();
            // Each plugin may return a view for each of the three containers, or null to add
            // nothing there.
            for (IPlaybackPlugin item : mPlugins) {
                View customView = item.createPlayView(inflater, mPlayLayout);
                if(customView != null){
                    mPlayLayout.addView(customView);
                }
                customView = item.createControlView(inflater, mControlLayout);
                if(customView != null){
                    mControlLayout.addView(customView);
                }
                customView = item.createLandscapeView(inflater, mLandscapeLayout);
                if(customView != null){
                    mLandscapeLayout.addView(customView);
                }
            }
            // onCreate runs only after every plugin's views are attached, so each plugin can rely
            // on all containers being filled.
            for (IPlaybackPlugin item : mPlugins) {
                item.onCreate();
            }
        }
    }

    /**
     * Matches the exact runtime class, so a subclass does not match. It returns the first match,
     * or null when nothing matches or the list is not yet built.
     */
    @SuppressWarnings("unchecked")
    protected <T extends IPlaybackPlugin> T getPlugin(Class<T> tClass) {
        if (null != mPlugins) {
            for (IPlaybackPlugin item : mPlugins) {
                if (item.getClass() == tClass)
                    return (T) item;
            }
        }

        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every plugin sees every touch before normal dispatch. Their return values are ignored,
        // so none of them can consume the event.
        if (mPlugins != null) {
            for (IPlaybackPlugin item : mPlugins) {
                item.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens the panorama mode popup seeded with the controller's current correct and place modes.
     * A change applies the place mode, then the correct mode, and restarts fec play before telling
     * the caller's listener.
     */
    protected void showFecPlayPopupWindow(View v, FecPlayPopupWindow.OnFecModeChangedListener listener) {
        //显示全景模式弹出框
        mFecPlayPopupWindow = new FecPlayPopupWindow(this, mDeviceCameraInfo.isSupportHorizontalPanoramic(), false, mPlaybackController.getFecCorrectMode(), mPlaybackController.getFecPlaceMode());
        mFecPlayPopupWindow.setOnFecModeChangedListener(new FecPlayPopupWindow.OnFecModeChangedListener() {
            @Override
            public void onChanged(int fecPlaceMode, int fecCorrectMode) {
                mPlaybackController.setFecPlaceMode(fecPlaceMode);
                mPlaybackController.setFecCorrectMode(fecCorrectMode);
                mPlaybackController.startFecPlay();
                if (listener != null) {
                    listener.onChanged(fecPlaceMode, fecCorrectMode);
                }
            }
        });
        mFecPlayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the field on dismiss so it only refers to a popup that is showing.
                mFecPlayPopupWindow = null;
            }
        });
        mFecPlayPopupWindow.show(v);
    }

    @Override
    public void registerPlaybackCallback(IPlaybackPlugin plugin, PlaybackCallback callback) {
        // The position from indexOf becomes the key, and the callback is also registered on the
        // view so it receives playback events.
        int index = mPlugins.indexOf(plugin);
        mPlaybackCallbacks.put(index, callback);
        mPlaybackView.registerPlaybackCallback(callback);
    }

    @Override
    public void unregisterPlaybackCallback(IPlaybackPlugin plugin) {
        // Looks the callback up by the same position to unregister it from the view before
        // dropping it from the map.
        int index = mPlugins.indexOf(plugin);
        mPlaybackView.unregisterPlaybackCallback(mPlaybackCallbacks.get(index));
        mPlaybackCallbacks.remove(index);
    }

    @Override
    public void setTitleText(CharSequence text) {
        mTitleBar.setTitle(text);
    }

    @Override
    public void setHelpButtonVisible(int visibility) {
        // Does nothing while mHelpButton is null.
        if (mHelpButton != null)
            mHelpButton.setVisibility(visibility);
    }

    public void setOnTitleBackClickListener(View.OnClickListener listener) {
        mCustomOnBackClickListener = listener;
    }

    @Override
    public void onBackPressed() {
        // Back first returns landscape to portrait, then leaves full screen with the slide
        // animation, and only otherwise leaves the activity.
        if (isLandscape()) {
            screenOrientationPortrait();
        }else if (isFullScreenMode){
            translatorPlaybackView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view resumes before the plugins, so they find it already running.
        mPlaybackView.onResume();

        if (mPlugins != null) {
            for (IPlaybackPlugin item : mPlugins) {
                item.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mPlugins != null) {
            for (IPlaybackPlugin item : mPlugins) {
                item.onPause();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the orientation helper from the superclass react to the start before the plugins
        // are notified.
        mScreenOrientationHelper.postOnStart();

        if (mPlugins != null) {
            for (IPlaybackPlugin item : mPlugins) {
                item.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the orientation helper and the view before the plugins get onStop.
        mScreenOrientationHelper.postOnStop();
        mPlaybackView.onStop();

        if (mPlugins != null) {
            for (IPlaybackPlugin item : mPlugins) {
                item.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlaybackView.onDestroy();

        if (mPlugins != null) {
            for (IPlaybackPlugin item : mPlugins) {
                item.onDestroy();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title, the back button and both portrait containers, and shows only
        // the landscape layout. The view's padding then follows the stored panel state.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mTitleBar.setVisibility(View.GONE);
            mPlaybackBtn.setVisibility(View.GONE);
            mLandscapeLayout.setVisibility(View.VISIBLE);
            mPlayLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            boolean mLandscapeStatus = (boolean) mLandscapeLayout.getTag(R.id.tag_key_landscape_status);
            IPlaybackPlugin mCloudPlaybackPlugin;
            IPlaybackPlugin mHistoryPlaybackPlugin;
            // CLOUD uses the cloud plugin's insets and any other index uses the history plugin's.
            // When the panel is open, the left, right and bottom insets keep the video clear of
            // it.
            switch (mIndex) {
                case CLOUD:
                    mCloudPlaybackPlugin = getPlugin(CloudPlaybackPlugin.class);
                    if(!mLandscapeStatus){
                        mPlaybackView.setPadding(0, 0, 0, 0);
                    }else {
                        mPlaybackView.setPadding(mCloudPlaybackPlugin.getLeftLandSpaceWidth(), 0, mCloudPlaybackPlugin.getRightLandSpaceWidth(), mCloudPlaybackPlugin.getButtomLandSpaceHeight());
                    }
                    break;
                default:
                    mHistoryPlaybackPlugin = getPlugin(HistoryPlaybackPlugin.class);
                    if(!mLandscapeStatus){
                        mPlaybackView.setPadding(0, 0, 0, 0);
                    }else {
                        mPlaybackView.setPadding(mHistoryPlaybackPlugin.getLeftLandSpaceWidth(), 0, mHistoryPlaybackPlugin.getRightLandSpaceWidth(), mHistoryPlaybackPlugin.getButtomLandSpaceHeight());
                    }
                    break;
            }
        } else {
            // The title bar is hidden in portrait as well; only the floating back button and the
            // portrait containers return.
            mTitleBar.setVisibility(View.GONE);
            mPlaybackBtn.setVisibility(View.VISIBLE);
            mLandscapeLayout.setVisibility(View.GONE);
            mPlayLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.VISIBLE);
            mPlaybackView.setPadding(0, 0, 0, 0);
        }

        // Plugins are told after the layout is switched, and the view is refreshed last so it
        // measures against the final padding.
        if (mPlugins != null) {
            for (IPlaybackPlugin item : mPlugins) {
                item.onConfigurationChanged(newConfig);
            }
        }
        mPlaybackView.updatePlaybackView();
    }

    @Override
    public void startActivityForResult(IPlaybackPlugin plugin, Intent intent, int requestCode) {
        // A plugin gets 8 bits for its own code, so codes above 255 are rejected.
        if (requestCode > 0xff)
            throw new IllegalArgumentException("requestCode can't be larger than 255");

        if (mPlugins != null) {
            // Packs position plus one above the code. The plugin at position 2 with code 5 sends
            // ((2+1)<<8)+5 = 773. Upper bits of 0 stay free for the activity's own requests.
            startActivityForResult(intent, ((mPlugins.indexOf(plugin) + 1) << 8) + requestCode);
        }
    }

    @Override
    public void translatorPlaybackView() {
        // Moves by half the unused height. With a 1920 px tall screen and a 1080 px view, that is
        // (1920-1080)/2 = 420 px.
        int translatrorHeight = (getResources().getDisplayMetrics().heightPixels - mPlaybackView.getMeasuredHeight()) / 2;
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = null;
        // From full screen the view slides back up by that amount; otherwise it slides down into
        // the centre.
        if (isFullScreenMode) {
            translateAnimation = new TranslateAnimation(0, 0, 0, -translatrorHeight);
        } else {
            translateAnimation = new TranslateAnimation(0, 0, 0, translatrorHeight);
        }
        // The listener receives the mode at the start of the slide as isTop, so leaving full
        // screen ends with the view back at the top.
        translateAnimation.setAnimationListener(new TranslatorAnimation(isFullScreenMode, translatrorHeight));
        translateAnimation.setDuration(500);
        // Fill-after holds the moved position until onAnimationEnd replaces it with a real margin.
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        mPlaybackView.startAnimation(animationSet);
        // The play layout slides along only when entering full screen.
        if (!isFullScreenMode) {
            mPlayLayout.startAnimation(animationSet);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reverses the packing in startActivityForResult: 773>>8 gives 3, so plugin position 2
        // receives 773-(3<<8) = 5. A value of 0 means the request was not a plugin's.
        int i = (requestCode >> 8);
        if (i == 0)
            super.onActivityResult(requestCode, resultCode, data);
        else {
            if (mPlugins != null)
                mPlugins.get(i - 1).onActivityResult(requestCode - (i << 8), resultCode, data);
        }
    }

    /**
     * Hides the play layout's visible children while the slide runs, recording in a tag which were
     * visible. At the end it restores them, sets the final full-screen state and replaces the
     * translation with a top margin.
     */
    class TranslatorAnimation implements Animation.AnimationListener {

        boolean isTop;
        int translatrorHeight;

        public TranslatorAnimation(boolean isTop, int translatrorHeight) {
            this.isTop = isTop;
            this.translatrorHeight = translatrorHeight;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Only children that were visible are tagged true, so children that were already
            // hidden stay hidden afterwards.
            for (int i = 0; i < mPlayLayout.getChildCount(); i++) {
                if (mPlayLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                    mPlayLayout.getChildAt(i).setTag(R.id.tag_key_child_visible, true);
                    mPlayLayout.getChildAt(i).setVisibility(View.GONE);
                } else {
                    mPlayLayout.getChildAt(i).setTag(R.id.tag_key_child_visible, false);
                }
            }
            // Full-screen mode is turned on for the duration of either slide. The flag is set
            // inside the loop, so an empty plugin list leaves it unchanged.
            for (IPlaybackPlugin item : mPlugins) {
                isFullScreenMode = true;
                item.setFullScreenMode(true);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clearing the animations drops the fill-after offset; the margin set below then holds
            // the view at its final place in layout.
            mPlaybackView.clearAnimation();
            mPlayLayout.clearAnimation();
            for (int i = 0; i < mPlayLayout.getChildCount(); i++) {
                View child = mPlayLayout.getChildAt(i);
                // A null tag counts as not visible, which covers children added after the
                // animation started.
                if (child.getTag(R.id.tag_key_child_visible) != null && (boolean) child.getTag(R.id.tag_key_child_visible))
                    child.setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams relparams = (RelativeLayout.LayoutParams) mPlaybackView.getLayoutParams();
            // isTop means the slide started in full screen, so the view returns to the top with
            // zero margin and the mode turns off.
            if (isTop) {
                for (IPlaybackPlugin item : mPlugins) {
                    isFullScreenMode = false;
                    item.setFullScreenMode(false);
                }
                relparams.setMargins(0, 0, 0, 0);
                mPlaybackView.setLayoutParams(relparams);
            } else {
                for (IPlaybackPlugin item : mPlugins) {
                    isFullScreenMode = true;
                    item.setFullScreenMode(true);
                }
                // Entering full screen keeps the view centred: with the 420 px example, its top
                // margin becomes 420 px.
                relparams.setMargins(0, translatrorHeight, 0, 0);
                mPlaybackView.setLayoutParams(relparams);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Drives the landscape panel's show and hide. Show makes the layout visible at the start and
     * pads the view at the end, while hide removes the padding at the start and hides the layout
     * at the end.
     */
    class LandAnimation implements Animator.AnimatorListener {
        private boolean iShowAnimator = false;
        private int mLeftLandSpaceWidth;
        private int mRightLandSpaceWidth;
        private int mButtomLandSpaceHeight;

        public LandAnimation(boolean iShowAnimator, int leftLandSpaceWidth, int rightLandSpaceWidth, int buttomLandSpaceHeight) {
            this.iShowAnimator = iShowAnimator;
            this.mLeftLandSpaceWidth = leftLandSpaceWidth;
            this.mRightLandSpaceWidth = rightLandSpaceWidth;
            this.mButtomLandSpaceHeight = buttomLandSpaceHeight;
        }

        @Override
        public void onAnimationStart(Animator animator) {

            // On show, the layout must be visible before the plugin's animation runs; on hide, the
            // padding is removed at once so the video widens as the panel leaves.
            if(iShowAnimator){
                mLandscapeLayout.setVisibility(View.VISIBLE);
            }else {
                mPlaybackView.setPadding(0, 0, 0, 0);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if(!iShowAnimator){
                mLandscapeLayout.setVisibility(View.GONE);
            }else {
                // Pads the view by the plugin's insets so the open panel does not cover the video.
                mPlaybackView.setPadding(mLeftLandSpaceWidth, 0, mRightLandSpaceWidth, mButtomLandSpaceHeight);
            }
            // The stored state changes only when an animation ends, so a cancelled animation
            // leaves the previous state in place.
            mLandscapeLayout.setTag(R.id.tag_key_landscape_status, iShowAnimator);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
