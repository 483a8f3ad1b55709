/*
 * Shows a list of playback speeds and reports the one the user taps. The constructor picks a
 * left-docked style for landscape or a bottom style for portrait. onCreate sizes the window, hides
 * the title, cancel button and separators in landscape, and installs the inner adapter. The
 * adapter reads the dialog's isLand and mPlayBackSpeed, so row layout and highlight follow those
 * fields. A tap on a new speed updates mPlayBackSpeed and passes it to the registered listener.
 */
package com.oblatix.realplay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;

/**
 * 倍速播放dialog
 * 类名：HistorySpeedDialog
 */
public class HistorySpeedDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.history_speed_list)
    ListView historySpeedList;
    @BindView(R.id.history_speed_cancel)
    TextView mCancelTv;
    @BindView(R.id.speed_title)
    TextView mSpeedTitle;
    @BindView(R.id.speed_layout)
    ViewGroup mSpeedLayout;
    @BindView(R.id.top_cut_line)
    View mTopCutLine;
    @BindView(R.id.bottom_cut_line)
    View mBottomCutLine;

    private Context context;

    /**
     * Current speed; it decides which row gets the highlight colour, and it lets onItemClick
     * ignore a tap on the speed already in use.
     */
    private int mPlayBackSpeed;

    /**
     * Speeds offered, one row per entry; a negative entry n is shown as 1/|n|, so -2 reads as 1/2
     * and 4 reads as 4.
     */
    private int[] historySpeedArray;

    /**
     * 是否横屏
     */
    private boolean isLand;
    private OnHistorySpeedItemClickListener onHistorySpeedItemClickListener;


    /**
     * historySpeedArray is read by position in onItemClick and getView, and in landscape its
     * length divides the row height, so it must be non-empty when land is true.
     */
    public HistorySpeedDialog(Context context, int PlayBackSpeed, int[] historySpeedArray, boolean land) {
        super(context, land ? R.style.LeftDialog : R.style.BottomDialog);
        // Gravity matches the chosen style: the panel sits on the left edge in landscape and at
        // the bottom otherwise.
        getWindow().setGravity(land ? Gravity.LEFT : Gravity.BOTTOM);
        this.context = context;
        mPlayBackSpeed = PlayBackSpeed;
        this.historySpeedArray = historySpeedArray;
        isLand = land;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_speed_layout);
        // Binding has to happen before the lines below, which all use the bound views.
        ButterKnife.bind(this);
        Window win = this.getWindow();
        WindowManager.LayoutParams param = win.getAttributes();
        if (isLand) {
            mSpeedLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            // In landscape the window is a narrow strip, 125 in the units Utils.dip2px takes,
            // spanning the full height; portrait keeps the default height and spans the width.
            param.width = Utils.dip2px(context, 125.0f);
            param.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            mSpeedLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // Changes to param take effect only once they are passed back to the window here.
        win.setAttributes(param);
        if (isLand) {
            mCancelTv.setVisibility(View.GONE);
            mSpeedTitle.setVisibility(View.GONE);
            mTopCutLine.setVisibility(View.GONE);
            mBottomCutLine.setVisibility(View.GONE);
            historySpeedList.setDividerHeight(0);
        }
        historySpeedList.setAdapter(new HistorySpeedAdapter(context, historySpeedArray));
        historySpeedList.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing the speed already in effect returns early, so the listener is never called with
        // an unchanged value.
        if (mPlayBackSpeed == historySpeedArray[position]) {
            return;
        }

        mPlayBackSpeed = historySpeedArray[position];

        // A listener is optional; without one the new speed is only stored in this dialog.
        if (onHistorySpeedItemClickListener != null) {
            onHistorySpeedItemClickListener.onSpeedItemClickListener(mPlayBackSpeed);
        }
    }


    /**
     * Inner, non-static class, so it reads the dialog's current isLand and mPlayBackSpeed rather
     * than its own copies.
     */
    class HistorySpeedAdapter extends BaseAdapter {

        private Context context;
        private int[] historySpeedArray;
        private int mItemHeight;
        private int mOtherHeight;
        /**
         * Height given to every row: derived from the screen in landscape, a fixed size in
         * portrait.
         */
        private int itemHeight;

        public HistorySpeedAdapter(Context context, int[] historySpeedArray) {
            this.context = context;
            this.historySpeedArray = historySpeedArray;
            mItemHeight = Utils.dip2px(context, 45.5f);
            mOtherHeight = Utils.dip2px(context, 130.0f);
            if (isLand) {
                //横屏时屏幕高度减去LocalInfo中的高度后按倍速数组长度均分
                int height = context.getResources().getDisplayMetrics().heightPixels - LocalInfo.getInstance().E;
                // Integer division. For example, 1080 px height minus a LocalInfo.getInstance().E of 80 is
                // 1000, and 1000 split over 5 speeds gives 200 px per row. Over 3 speeds it gives
                // 333 px and drops the remainder.
                int itemHeight = height / historySpeedArray.length;
                this.itemHeight = itemHeight;
            } else {
                this.itemHeight = mItemHeight;
            }
        }

        @Override
        public int getCount() {
            // A null array gives an empty list here instead of failing.
            return historySpeedArray == null ? 0 : historySpeedArray.length;
        }

        @Override
        public Object getItem(int position) {
            return historySpeedArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Recycled rows reuse their Holder from the view tag, so the landscape or portrait
            // layout is chosen only when a row is first inflated.
            if (convertView == null) {
                if (isLand) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.history_speed_land_adapter, null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.history_speed_adapter, null);
                }
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            //获取当前倍速
            int speed = historySpeedArray[position];
            // Reapplied on each bind, recycled rows included, so every row gets the same height.
            holder.speedTv.getLayoutParams().height = itemHeight;
            //显示每个位置上的倍速提示语
            holder.speedTv.setText(context.getString(R.string.fast_speed_tip, String.valueOf(speed < 0 ? "1/" + Math.abs(speed) : speed)));
            //设置颜色
            if (speed == mPlayBackSpeed) {
                // Only the row equal to mPlayBackSpeed gets the fixed highlight colour; the other
                // rows use the selector, so their colour can follow the row's pressed or selected
                // state.
                holder.speedTv.setTextColor(context.getResources().getColor(R.color.bg_download));
            } else {
                holder.speedTv.setTextColor(context.getResources().getColorStateList(R.color.history_speed_text_color_selector));
            }
            return convertView;
        }

        /**
         * Caches one row's speed label so getView does not look it up again when the row is
         * reused.
         */
        class Holder {
            @BindView(R.id.speed_tv)
            TextView speedTv;

            public Holder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }

    //取消按钮按下后关闭对话框
    @OnClick(R.id.history_speed_cancel)
    @Override
    public void onClick(View v) {
        // Only the cancel view is routed here, through the click listener that the view binding
        // installs.
        switch (v.getId()) {
            case R.id.history_speed_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnHistorySpeedItemClickListener(OnHistorySpeedItemClickListener onHistorySpeedItemClickListener) {
        this.onHistorySpeedItemClickListener = onHistorySpeedItemClickListener;
    }

    public interface OnHistorySpeedItemClickListener {
        void onSpeedItemClickListener(int speed);
    }
}
