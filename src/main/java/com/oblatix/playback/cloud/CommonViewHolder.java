/*
 * Holds the playback screen's shared controls, which are a horizontal list of cloud clips, a time
 * bar, a zoom slider and action buttons, and scrolls the list so that a chosen point inside a
 * chosen clip sits at the list's center. Padding of half the screen width on the first and last
 * items lets either end of the list reach the center. The scroll listener records which item lies
 * under the center and what fraction of it has passed. scrollCloudListView scrolls toward a
 * target; if the target is not laid out yet, it scrolls to the target's position and leaves a
 * pending mode that the listener finishes on a later scroll event. The view fields must be bound
 * before initCommonView, because that method configures them.
 */
package com.oblatix.playback.cloud;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.playback.widget.EZDefaultItemAnimator;
import com.oblatix.playback.widget.HistoryTimeBar;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

/**
 * The annotated fields are filled by binding against an inflated layout, which this constructor
 * does not do, so a subclass binds first and then calls initCommonView, as LandscapeViewHolder
 * does.
 */
class CommonViewHolder {
    @BindView(R.id.cloud_list)
    RecyclerView mCloudListView;
    @BindView(R.id.cloud_time_bar)
    HistoryTimeBar mHistoryTimeBar;
    @BindView(R.id.cloud_bar_layout)
    ViewGroup mCloudBarLayout;
    @BindView(R.id.indicator)
    View mIndicatorView;
    @BindView(R.id.forward_button)
    ImageButton mForwardButton;
    @BindView(R.id.zoom_button)
    ImageButton mZoomButton;
    @BindView(R.id.zoom_bar)
    SeekBar mZoomBar;
    @BindView(R.id.capture_button)
    ImageButton mCaptureButton;
    @BindView(R.id.record_button)
    ImageButton mRecordButton;
    /**
     * Adapter position and width fraction of the item under the list's center, updated by
     * onScrolled only while no adjustment is pending.
     */
    protected int mScrollPosition = 0;
    protected double mScrollOffset = 0.0;
    /**
     * Requested position and fraction, kept so that a pending adjustment can be finished in
     * onScrolled after the target appears.
     */
    protected int mTargetScrollPosition = 0;
    protected double mTargetScrollOffset = 0.0;
    private CloudPlaybackPlugin mCloudPlaybackPlugin;
    private LinearLayoutManager mLayoutManager;
    private int mCenterX;
    /**
     * Pixel gap applied to each side of every item, except the outer side of the first and last
     * items, which get mCenterX instead.
     */
    private int mCloudItemDivider;
    // 0: no pending adjustment, 1: smooth adjustment pending, 2: instant adjustment pending
    private int mNeedScrollAdjust = 0;
    /**
     * Per-step zoom ratio: raising it to progress p gives factor divided by max factor, so p 0 is
     * the max factor and p 1000 is the min factor.
     */
    private double mZoomBarRatio;

    public CommonViewHolder(CloudPlaybackPlugin cloudPlaybackPlugin, LayoutInflater inflater,
            ViewGroup root) {
        mCloudPlaybackPlugin = cloudPlaybackPlugin;
        mCloudItemDivider = Utils.dip2px(mCloudPlaybackPlugin.getContext(), 2);
    }

    protected void initCommonView(View root, boolean isLandscape) {
        DisplayMetrics metrics = mCloudPlaybackPlugin.getResources().getDisplayMetrics();
        // Landscape takes the height metric as the horizontal extent, so metrics of 1080 by 1920
        // give 960 in landscape and 540 otherwise.
        mCenterX = (isLandscape ? metrics.heightPixels : metrics.widthPixels) / 2;

        initRecyclerView(isLandscape);

        // Flags are stored as view tags keyed by resource id, so code holding only the view can
        // read the orientation, forward mode, record state and zoom ratio.
        mRecordButton.setTag(R.id.tag_key_value, false);
        mHistoryTimeBar.setTag(R.id.tag_key_flag, isLandscape);
        mForwardButton.setTag(R.id.tag_key_forward_video, true);
        mZoomBar.setTag(R.id.tag_key_flag, isLandscape);
        // This is the 1000th root of min over max. For example, min 1 and max 1000 give about
        // 0.9931, and factor 10 then maps to progress 667.
        mZoomBarRatio = Math.pow((double) mHistoryTimeBar.getMinFactor() / (double) mHistoryTimeBar.getMaxFactor(),
                0.001);
        mZoomBar.setTag(R.id.tag_key_value, mZoomBarRatio);
        mZoomBar.setMax(1000);
    }

    protected void initRecyclerView(final boolean isLandscape) {
        mCloudListView.setTag(R.id.tag_key_view, mIndicatorView);
        mCloudListView.setTag(R.id.tag_key_play_drag, false);
        mCloudListView.setTag(R.id.tag_key_flag, isLandscape);

        // Horizontal and not reversed, so child indices grow left to right, which the onScrolled
        // scan depends on.
        mCloudListView.setLayoutManager(mLayoutManager = new LinearLayoutManager(
                mCloudPlaybackPlugin.getContext(), OrientationHelper.HORIZONTAL, false));
        mCloudListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                // Landscape paints black behind the items, and portrait paints fully transparent.
                canvas.drawColor(isLandscape ? 0xFF000000 : 0x00000000);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Position 0 gets mCenterX on its left and the last position gets it on its right,
                // so a single item gets it on both sides. For example, with center 540 the first
                // item can scroll until its left edge meets the middle.
                outRect.set(position != 0 ? mCloudItemDivider : mCenterX, 0,
                        position != state.getItemCount() - 1 ? mCloudItemDivider : mCenterX, 0);
            }

            @Override
            public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
            }
        });
        mCloudListView.setItemAnimator(new EZDefaultItemAnimator());
        mCloudListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Adapter position of child 0, used to convert between adapter positions and child
                // indices.
                int firstPosition = mLayoutManager.findFirstVisibleItemPosition();

                if (mNeedScrollAdjust == 0) {
                    int center = recyclerView.getWidth() / 2;
                    // Scans from the rightmost child, so the first child whose left edge is at or
                    // before the center is the one under it. With center 540, left 440 and width
                    // 200, the offset is 0.5. The offset can pass 1 when the center falls in the
                    // gap after an item. If no child qualifies, the old values stay.
                    for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
                        View item = recyclerView.getChildAt(i);
                        if (item.getLeft() <= center) {
                            mScrollPosition = firstPosition + i;
                            mScrollOffset = (center - item.getLeft()) / (double) item.getWidth();
                            break;
                        }
                    }
                }

                if (mNeedScrollAdjust != 0) {
                    // The mode is copied before the flag is cleared, so the right kind of scroll
                    // is still chosen.
                    int mode = mNeedScrollAdjust;

                    // Null if the target is still off screen. The adjustment then stays pending
                    // for a later onScrolled of the same scroll.
                    View targetView = mCloudListView.getChildAt(
                            mTargetScrollPosition - firstPosition);
                    if (targetView != null) {
                        // Cleared before scrolling, so the scroll events caused by this adjustment
                        // run tracking instead of repeating the adjustment.
                        mNeedScrollAdjust = 0;
                        if (mode == 1) {
                            // Distance that brings the target point to the middle. Left 700, width
                            // 200, offset 0.25 and list width 1080 give 700 + 50 - 540 = 210 px.
                            recyclerView.smoothScrollBy(targetView.getLeft() + (
                                            (int) (targetView.getWidth() * mTargetScrollOffset))
                                            - mLayoutManager.getWidth() / 2, 0);
                        } else {
                            recyclerView.scrollBy(
                                    targetView.getLeft() + ((int) (targetView.getWidth()
                                            * mTargetScrollOffset))
                                            - mLayoutManager.getWidth() / 2, 0);
                        }
                    }
                }
            }
        });

    }

    public void setZoomMode(boolean isZoomMode) {
        mZoomBar.setVisibility(isZoomMode ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the zoom button's space in the layout while the bar is shown.
        mZoomButton.setVisibility(isZoomMode ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick
    public void onCommonClick(View view) {
        if (view.getId() == R.id.zoom_button) {
            // Inverts the ratio mapping from the time bar's current factor, so the bar opens where
            // the zoom currently is; the result is rounded to the nearest step.
            mZoomBar.setProgress((int) Math.round(
                    Math.log((double) mHistoryTimeBar.getFactor() / (double) mHistoryTimeBar.getMaxFactor())
                            / Math.log(mZoomBarRatio)));
            setZoomMode(true);
        } else {
            // Every other bound button is handled by the plugin.
            mCloudPlaybackPlugin.onClick(view);
        }
    }

    public void scrollCloudListView(int position, double offset, boolean isSmooth) {
        // Defaults to clamping the offset and adding no extra nudge.
        scrollCloudListView(position, offset, isSmooth, true);
    }

    public void scrollCloudListView(int position, double offset, boolean isSmooth,
            boolean isFixScroll) {
        // A negative position returns at once, and any earlier pending adjustment stays in place.
        if (position < 0) {
            return;
        }

        mTargetScrollPosition = position;
        // When clamping, an offset of 1.3 becomes 1 and -0.2 becomes 0; otherwise the offset is
        // used as given.
        mTargetScrollOffset = isFixScroll ? Math.min(Math.max(offset, 0), 1) : offset;

        View targetView = mCloudListView.getChildAt(
                mTargetScrollPosition - mLayoutManager.findFirstVisibleItemPosition());
        // Without clamping, the scroll distance gains an extra 1 dp.
        int dx = isFixScroll ? 0 : Utils.dip2px(mCloudPlaybackPlugin.getContext(), 1);

        if (targetView != null) {
            // Drops any pending adjustment from an earlier call, because this call scrolls
            // directly.
            mNeedScrollAdjust = 0;
            LogUtil.debugLog("scrollCloudListView1111",
                    targetView.getLeft() + "  " + targetView.getWidth() + "  "
                            + mTargetScrollOffset + "  " + mLayoutManager.getWidth() / 2 + "  "
                            + dx);
            if (isSmooth) {
                mCloudListView.smoothScrollBy(targetView.getLeft() + ((int) (targetView.getWidth()
                        * mTargetScrollOffset)) - mLayoutManager.getWidth() / 2 + dx, 0);
            } else {
                mCloudListView.scrollBy(targetView.getLeft() + ((int) (targetView.getWidth()
                        * mTargetScrollOffset)) - mLayoutManager.getWidth() / 2 + dx, 0);
            }
        } else {
            // Target not laid out yet: scroll to it first, finish the offset in onScrolled
            mNeedScrollAdjust = isSmooth ? 1 : 2;
            // Mode 1 later finishes with a smooth scroll, and mode 2 with an instant one.
            if (isSmooth) {
                mCloudListView.smoothScrollToPosition(mTargetScrollPosition);
            } else {
                mCloudListView.scrollToPosition(mTargetScrollPosition);
            }
        }
    }

    public void scollToLastView(boolean b) {

    }

}
