/*
 * Shows a popup menu for choosing the fisheye correction mode and the camera's mount position,
 * ceiling or well. The constructor hides options that the panorama type or device doesn't support,
 * marks the current mode and position as selected, and measures the content. show uses that size
 * to place the menu beside the anchor view. Each click updates the mode or position, refreshes the
 * views and reports the place and mode to the listener. Mode buttons close the menu, while
 * position buttons leave it open.
 */
package com.oblatix.widget.realplay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.util.Utils;

/**
 * 鱼眼菜单
 * */
public class FecPlayPopupWindow extends PopupWindow implements View.OnClickListener {
    ViewGroup mLayout;

    @BindView(R.id.fec_play_popup_layout)
    ViewGroup mFecPlayPopupLayout;

    @BindView(R.id.fisheye_btn)
    ViewGroup mFisheyeBtn;

    @BindView(R.id.panorama_180_btn)
    ViewGroup mPanorama180Btn;

    @BindView(R.id.panorama_360_btn)
    ViewGroup mPanorama360Btn;

    @BindView(R.id.ptz_4_btn)
    ViewGroup mPtz4Btn;

    @BindView(R.id.ceiling_btn)
    ViewGroup mCeilingBtn;

    @BindView(R.id.well_btn)
    ViewGroup mWellBtn;

    @BindView(R.id.fec_place_layout)
    ViewGroup mFecPlaceLayout;

    @BindView(R.id.ceiling_imageView)
    ImageView mCeilingImageView;

    @BindView(R.id.well_imageView)
    ImageView mWellImageView;

    @BindView(R.id.ceiling_textView)
    TextView mCeilingTextView;

    @BindView(R.id.well_textView)
    TextView mWellTextView;

    private OnFecModeChangedListener mListener;
    /**
     * 是否水平全景
     */
    private boolean mHorizontalPanoramic;
    /**
     * 设备支持4ptz
     */
    private boolean mSupport4Ptz;

    private int mFecCorrectMode;
    private int mFecPlaceMode;
    private int mContentHeight;
    private int mContentWidth;
    private int mScreenWidth;
    private int mScreenHeight;
    private Context mContext;

    /**
     * Only fields and view states are set here, so the listener can only be attached afterwards.
     */
    public FecPlayPopupWindow(Context context, boolean mHorizontalPanoramic, boolean mSupport4Ptz, int mFecCorrectMode, int mFecPlaceMode) {
        mContext = context;
        this.mHorizontalPanoramic = mHorizontalPanoramic;
        this.mSupport4Ptz = mSupport4Ptz;
        this.mFecCorrectMode = mFecCorrectMode;
        this.mFecPlaceMode = mFecPlaceMode;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.live_player_fec_popup_layout, null, true);
        ButterKnife.bind(this, mLayout);
        if (mHorizontalPanoramic) {
            mFecPlayPopupLayout.setBackgroundResource(R.drawable.pop_up_menu_bg_3_2x);
            mFecPlaceLayout.setVisibility(View.GONE);//摄像头安装方式
            mPanorama180Btn.setVisibility(View.GONE);
            mPtz4Btn.setVisibility(View.GONE);// 4画面显示
        }

        if(!mSupport4Ptz){
            mPtz4Btn.setVisibility(View.GONE);// 4画面显示
        }

        // Mode -1 and any value without a case, such as 8, select the fisheye button.
        switch (mFecCorrectMode) {
            case -1://鱼眼
            default:
                mFisheyeBtn.setSelected(true);
                break;
            case 0://4通道
                mPtz4Btn.setSelected(true);
                break;
            case 1://矫正
                mPanorama180Btn.setSelected(true);
                break;
            case 2://按钮全景，模式1
            case 3://模式2
                mPanorama360Btn.setSelected(true);
                break;
        }

        // A place mode other than 1 or 3 leaves both position icons unselected.
        if (mCeilingImageView != null && mWellImageView != null) {
            if (mFecPlaceMode == 3) {//碗顶
                mCeilingImageView.setSelected(true);
                mWellImageView.setSelected(false);
            } else if (mFecPlaceMode == 1) {//井口
                mWellImageView.setSelected(true);
                mCeilingImageView.setSelected(false);
                //井口下不会有180矫正
                mPanorama180Btn.setVisibility(View.GONE);
            }
        }

        setContentView(mLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        // measure(0, 0) uses unspecified specs, so the layout reports its natural wrap-content
        // size. show positions the menu with that size.
        mLayout.measure(0, 0);
        mContentHeight = mLayout.getMeasuredHeight();
        mContentWidth = mLayout.getMeasuredWidth();
    }

    public void setOnFecModeChangedListener(OnFecModeChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * The menu is centred horizontally unless it is narrower than 3/5 of the screen, in which case
     * its left edge aligns with the anchor. For example, on a 1080 px screen a 500 px menu is
     * under 648 and aligns to the anchor, while a 700 px menu sits at (1080 - 700) / 2 = 190. It
     * opens above the anchor when the space below is smaller than the menu. For example, with a
     * 1920 px screen, an anchor at 1500 that is 100 px tall and a 400 px menu, only 320 px remain,
     * so it is placed at 1100. Otherwise it opens below the anchor with a 10 dp gap.
     */
    public void show(View view) {
        int[] locations = new int[2];
        view.getLocationInWindow(locations);
        int offsetX = (mScreenWidth - mContentWidth) / 2;
        if (mContentWidth < (mScreenWidth * 3 / 5)) {
            offsetX = locations[0];
        }
        if (mScreenHeight - locations[1] - view.getHeight() < mContentHeight) {
            showAtLocation(view, Gravity.NO_GRAVITY, offsetX, locations[1] - mContentHeight);
        } else {
            showAtLocation(view, Gravity.NO_GRAVITY, offsetX, locations[1] + view.getHeight() + Utils.dip2px(mContext, 10));
        }
    }

    @OnClick({R.id.fisheye_btn, R.id.panorama_180_btn, R.id.panorama_360_btn, R.id.ptz_4_btn, R.id.ceiling_btn, R.id.well_btn})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fisheye_btn) {
            //水平全景下鱼眼模式为8
            mFecCorrectMode = mHorizontalPanoramic ? 8 : -1;
            updateViews();
            dismiss();
        } else if (id == R.id.panorama_180_btn) {
            mFecCorrectMode = 1;
            updateViews();
            dismiss();
        } else if (id == R.id.panorama_360_btn) {
            //2:模式1，3:模式2
            mFecCorrectMode = mHorizontalPanoramic ? 3 : 2;
            updateViews();
            dismiss();
        } else if (id == R.id.ptz_4_btn) {
            mFecCorrectMode = 0;
            updateViews();
            dismiss();
        } else if (id == R.id.ceiling_btn) {
            // Position buttons only update and notify without dismissing, so the user can pick a
            // mode afterwards.
            mFecPlaceMode = 3;
            updateViews();
        } else if (id == R.id.well_btn) {
            //井口下没有180矫正，当前如果是矫正状态，就切换为360全景
            if (mFecCorrectMode == 1) {
                mPanorama180Btn.setSelected(false);
                mPanorama360Btn.setSelected(true);
                mFecCorrectMode = 2;
            }
            mFecPlaceMode = 1;
            updateViews();
        }
    }

    /**
     * Syncs the position icons and the 180 button with mFecPlaceMode, then reports the current
     * place and mode. For a place mode other than 1 or 3 the views are left as they are, but the
     * listener is still called.
     */
    private void updateViews() {
        if (mFecPlaceMode == 1) {//井口
            mCeilingImageView.setSelected(false);
            mWellImageView.setSelected(true);
            mPanorama180Btn.setVisibility(View.GONE);
        } else if (mFecPlaceMode == 3) {//碗顶
            mCeilingImageView.setSelected(true);
            mWellImageView.setSelected(false);
            mPanorama180Btn.setVisibility(View.VISIBLE);
        }
        if (mListener != null) {
            mListener.onChanged(mFecPlaceMode, mFecCorrectMode);
        }
    }

    /**
     * 鱼眼模式调节监听
     */
    public interface OnFecModeChangedListener {
        /**
         * @param place 1：井口，3：碗顶
         * @param mode  -1:鱼眼
         *              0：四画面分割
         *              1：180度矫正
         *              2：全景模式1
         *              3：全景模式2
         */
        void onChanged(int place, int mode);
    }
}
