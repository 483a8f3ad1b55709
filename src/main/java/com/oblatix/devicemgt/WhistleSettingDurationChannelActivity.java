/*
 * Lets the user edit either a device's whistle duration or which channels take part in the
 * whistle, saves the edit through the presenter, and returns the edited data to the caller. The
 * intent extras pick the mode: a DeviceWhistle selects duration mode and wins when both extras are
 * present, otherwise the channel list selects channel mode. Row taps change the in-memory model
 * directly and the ListAdapter redraws from it. Nothing is sent until Save, the presenter answers
 * through the View callbacks, and only a success closes the screen with a result.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;

public class WhistleSettingDurationChannelActivity extends BaseActivity<WhistleSettingContract.Presenter> implements WhistleSettingContract.View{
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.tip_layout)
    LinearLayout mTipLayout;

    DeviceWhistle mDeviceWhistle;//设备联动时间数据
    ArrayList<ChannelWhistle> mChannelWhistles;//通道数据

    private String mDeviceSerial;//设备序列号
    /**
     * Duration choices in seconds, shown as 1, 3 and 5 minutes; in duration mode a row's position
     * is its index in this list.
     */
    private ArrayList<Integer> deviceWhistleDurationList = new ArrayList<>(Arrays.asList(60,180,300));
    private ListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whistle_setting_duration_channel);

        //创建presenter
        WhistleSettingContract.Presenter presenters = new WhistleSettingPresenter(this, this);
        // The presenter must be attached before the Save button can reach it through
        // getPresenter().
        this.setPresenter(presenters);

        // Binding must come before any use of mTitleBar, mList or mTipLayout below.
        ButterKnife.bind(this);

        mDeviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mDeviceWhistle = getIntent().getParcelableExtra("com.mculaviewoneEXTRA_DEVICE_WHISTLE");
        mChannelWhistles = getIntent().getParcelableArrayListExtra("com.mculaviewoneEXTRA_CAMERA_WHISTLE");

        // Closes the screen when neither extra arrived or the channel list is empty; finish() only
        // schedules the close, so the rest of onCreate still runs and the null checks below still
        // matter.
        if (mDeviceWhistle == null && mChannelWhistles == null || (mChannelWhistles!=null && mChannelWhistles.size() <= 0)){
            finish();
        }

        // The same precedence, device whistle first and then channels, is repeated in every branch
        // of this class so that the title, rows, clicks and save target all agree on one mode.
        if (mDeviceWhistle != null){
            mTitleBar.setTitle(R.string.whistle_duration);
        }else if (mChannelWhistles !=null){
            mTitleBar.setTitle(R.string.whistle_associated_camera_count);
        }

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleBar.addRightButton(R.string.save_txt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存设备联动时长
                if (mDeviceWhistle != null){
                    showWaitDialog(R.string.saving);
                    // Sends the same object the row clicks edited, so the saved duration is the
                    // last row tapped.
                    getPresenter().setWhistleStatus(mDeviceWhistle);
                }else if (mChannelWhistles != null){
                    showWaitDialog(R.string.saving);
                    getPresenter().setChannelWhistle(mDeviceSerial, mChannelWhistles);
                }
            }
        });

        //顶部描述
        mTipLayout.setVisibility(mDeviceWhistle == null && mChannelWhistles != null ? View.VISIBLE : View.GONE);

        mAdapter = new ListAdapter();
        mList.setAdapter(mAdapter);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDeviceWhistle != null){
                    // For example, tapping row 1 stores 180 seconds in the model, and the refresh
                    // moves the check mark to that row.
                    mDeviceWhistle.setDuration(deviceWhistleDurationList.get(position));
                    mAdapter.notifyDataSetChanged();
                }else if (mChannelWhistles != null){
                    // XOR with 1 flips a status of 0 to 1 and 1 to 0, moving the channel into or
                    // out of the selection.
                    mChannelWhistles.get(position).setStatus(mChannelWhistles.get(position).getStatus()^1);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Returns the edited model with result code 1 in duration mode or 2 in channel mode, so the
     * caller knows which extra to read.
     */
    private void resultFinish(){
        //对数据进行了设置
        Intent intent = new Intent();
        if (mDeviceWhistle != null){
            intent.putExtra("com.mculaviewoneEXTRA_DEVICE_WHISTLE", mDeviceWhistle);
            setResult(1,intent);
        }else if (mChannelWhistles != null){
            intent.putParcelableArrayListExtra("com.mculaviewoneEXTRA_CAMERA_WHISTLE", mChannelWhistles);
            setResult(2,intent);
        }

        finish();
    }

    /********************************interface start********************************/
    @Override
    public void setWhistleStatusSuccess(DeviceWhistle deviceWhistle) {
        // The wait dialog from Save is dismissed before the screen closes with its result.
        dismissWaitDialog();
        showToast(R.string.set_bright_succ);
        resultFinish();
    }

    @Override
    public void setWhistleStatusFail(int errorCode, String errorMessage) {
        // On failure the screen stays open with the user's edits kept, so Save can be pressed
        // again; the error code and message are not shown.
        dismissWaitDialog();
        showToast(R.string.set_bright_fail);
    }

    @Override
    public void setChannelWhistleSuccess() {
        dismissWaitDialog();
        showToast(R.string.set_bright_succ);
        resultFinish();
    }

    @Override
    public void setChannelWhistleFail(int errorCode, String errorMessage) {
        dismissWaitDialog();
        showToast(R.string.set_bright_fail);
    }

    /********************************interface end********************************/

    /********************************inner class start********************************/
    class ViewHolder {
        /**
         * Caches the row's views so recycled rows skip the lookups; selectImg is the check mark
         * used in duration mode, and seletImgLeft is the checkbox used in channel mode.
         */
        TextView title;
        ImageView selectImg;
        ImageView seletImgLeft;
    }

    /**
     * Rows come from the duration choices or the channel list, depending on the mode; with neither
     * present the list has zero rows.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mDeviceWhistle != null){
                return deviceWhistleDurationList.size();
            }else if (mChannelWhistles != null){
                return mChannelWhistles.size();
            } else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mDeviceWhistle != null){
                return deviceWhistleDurationList.get(position);
            }else if (mChannelWhistles != null){
                return mChannelWhistles.get(position);
            } else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with the parent but without attaching lets the row layout keep its
                // layout params while the ListView adds the row itself.
                convertView = LayoutInflater.from(WhistleSettingDurationChannelActivity.this)
                        .inflate(R.layout.activity_whistle_setting_duration_channel_adapter, parent, false);
                holder.title = convertView.findViewById(R.id.title_text);
                holder.selectImg = convertView.findViewById(R.id.select_img);
                holder.seletImgLeft = convertView.findViewById(R.id.select_img_left);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // In duration mode the check mark appears only on the row whose minute value equals
            // the model's duration, and the comparison uses integer division, so a stored 200
            // seconds (3 minutes) still marks the 180-second row.
            if (mDeviceWhistle != null) {
                holder.seletImgLeft.setVisibility(View.GONE);
                holder.selectImg.setVisibility(View.VISIBLE);
                // Seconds are shown as whole minutes, so 300 becomes "5" followed by the minute
                // label.
                holder.title.setText(String.valueOf(deviceWhistleDurationList.get(position) / 60) + " " + getString(R.string.time_minute));
            }else if (mChannelWhistles != null) {
                holder.seletImgLeft.setVisibility(View.VISIBLE);
                holder.selectImg.setVisibility(View.GONE);
                // Shows the device name when the device manager knows the channel's serial;
                // otherwise it falls back to the channel label plus the channel number.
                DeviceInfoEx device = DeviceManager.getInstance().
                        getDeviceInfoExById(((ChannelWhistle)getItem(position)).getDeviceSerial());
                if (device != null){
                    holder.title.setText(device.getDeviceName());
                }else{
                    holder.title.setText(getString(R.string.channel) + " " + ((ChannelWhistle)getItem(position)).getChannel());
                }
            }

            //显示的选择框
            if (mDeviceWhistle != null) {
                //按分钟比较
                holder.selectImg.setVisibility(mDeviceWhistle.getDuration() / 60 == (deviceWhistleDurationList.get(position) / 60) ? View.VISIBLE : View.GONE);
            }else if (mChannelWhistles != null) {
                holder.seletImgLeft.setVisibility(View.VISIBLE);
                // A status of 1 shows the selected icon, and any other value shows the unselected
                // one.
                if (((ChannelWhistle)getItem(position)).getStatus() == 1) {
                    holder.seletImgLeft.setImageResource(R.drawable.selected_icon);
                } else {
                    holder.seletImgLeft.setImageResource(R.drawable.select_icon);
                }
            }

            return convertView;
        }

    }

    /********************************inner class end********************************/

}
