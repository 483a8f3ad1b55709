/*
 * Renders a list of alarm voices as swipeable rows, each showing a name and a check box. The
 * adapter keeps the caller's list reference, so later changes to that list appear after
 * notifyDataSetChanged. Tapping a row makes it the single checked voice, tells the listener its
 * position and redraws. The rename and delete buttons log a statistics event and pass the row's
 * VoiceInfo to the listener, and the options icon opens the swipe menu.
 */
package com.oblatix.devicemgt.devicemedia.remindvoice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.widget.SwipeMenuLayout;
import com.videogo.pre.model.v3.device.VoiceInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;

import java.util.List;

/**
 * 告警音频列表适配器，可以侧滑和点击编辑
 *
 */
class NewRemindVoiceListAdapter extends BaseAdapter {

    /**
     * A null list counts as empty; getItem then returns null, and getView returns the row without
     * binding data.
     */
    private List<VoiceInfo> mRemindVoices;
    private Activity mContext;
    /**
     * Optional; every callback site checks it for null, so without a listener clicks only log
     * events or change the check flags.
     */
    private onChangeRemindVoiceListener mOnChangeRemindVoiceListener;

    void setOnChangeRemindVoiceListener(onChangeRemindVoiceListener onChangeRemindVoiceListener) {
        mOnChangeRemindVoiceListener = onChangeRemindVoiceListener;
    }

    NewRemindVoiceListAdapter(Activity context, List<VoiceInfo> remindVoices) {
        mRemindVoices = remindVoices;
        mContext = context;
    }

    @Override
    public int getCount() {
        if (mRemindVoices != null) {
            return mRemindVoices.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mRemindVoices != null) {
            return mRemindVoices.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

		//复用convertView
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.new_remindvoice_list_items, null);
            viewHolder = new ViewHolder();
			//侧滑菜单
            viewHolder.remindVoiceSwipe = (SwipeMenuLayout) convertView.findViewById(R.id.remindvoice_swipe);
			//内容布局
            viewHolder.remindVoiceLayout = convertView.findViewById(R.id.remindvoice_layout);
			//名称
            viewHolder.remindVoiceName = convertView.findViewById(R.id.remindvoice_name);
			//选中状态
            viewHolder.ivCheck = convertView.findViewById(R.id.iv_check);

            viewHolder.rename = convertView.findViewById(R.id.rename);
            viewHolder.delete = convertView.findViewById(R.id.delete);

            viewHolder.openOpt = convertView.findViewById(R.id.open_opt);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final VoiceInfo voiceInfo = (VoiceInfo) getItem(position);

        if (voiceInfo != null) {
            // A recycled row may still be swiped open from the item it showed before, so it is
            // closed before being rebound.
            viewHolder.remindVoiceSwipe.quickClose();
            viewHolder.remindVoiceName.setText(voiceInfo.getVoiceName());
            viewHolder.ivCheck.setChecked(voiceInfo.isChecked());

			//监听，删除
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HikStat.onEvent(HikAction.ACTION_custom_delete);
                    if (mOnChangeRemindVoiceListener != null) {
                        mOnChangeRemindVoiceListener.delete(voiceInfo);
                    }
                }
            });
			//监听，重命名
            viewHolder.rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HikStat.onEvent(HikAction.ACTION_custom_rename);
                    if (mOnChangeRemindVoiceListener != null) {
                        mOnChangeRemindVoiceListener.rename(voiceInfo);
                    }
                }
            });

            viewHolder.openOpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.remindVoiceSwipe.smoothExpand();
                }
            });

			//监听，选中状态更改
            viewHolder.remindVoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the selection single: with three voices and position 1, items 0 and 2
                    // are unchecked and item 1 is checked. The loop writes into the shared list,
                    // not a copy.
                    for (int i = 0; i < mRemindVoices.size(); i++) {
                        if (i == position) {
                            mRemindVoices.get(i).setChecked(true);
                        } else {
                            mRemindVoices.get(i).setChecked(false);
                        }
                    }
					//通知选中项变化
                    if (mOnChangeRemindVoiceListener != null) {
                        // The listener is called after the flags change, so it sees the new
                        // selection before the redraw.
                        mOnChangeRemindVoiceListener.checked(position);
                    }
                    // A redraw is needed because every row's check box reads its flag only in
                    // getView.
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    /**
	 * 告警声音选中、删除、重命名监听
	 */
    interface onChangeRemindVoiceListener {
        /**
         * checked receives the list position, while delete and rename receive the VoiceInfo
         * itself.
         */
        void checked(int position);

        void delete(VoiceInfo remindVoice);

        void rename(VoiceInfo remindVoice);
    }

    /**
     * Caches the views looked up in a row so that a recycled row reuses them.
     */
    class ViewHolder {
        SwipeMenuLayout remindVoiceSwipe;
        LinearLayout remindVoiceLayout;
        TextView remindVoiceName;
        CheckBox ivCheck;
        TextView rename, delete;
        ImageView openOpt;
    }
}
