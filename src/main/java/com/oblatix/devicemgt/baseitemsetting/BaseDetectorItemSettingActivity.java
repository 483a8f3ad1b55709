/*
 * Provides a single-choice list screen for detector settings. Subclasses supply the data, the row
 * labels, the title bar and the click handling, and this class draws a tick on the selected row.
 * onCreate binds the views, installs a DetectorSettingPresenter, and then calls the subclass hooks
 * in a fixed order: initDate, initItems, initTitleBar. Only after these does it create the
 * adapter. Subclasses move the tick by calling onSelected, which redraws the list.
 */
package com.oblatix.devicemgt.baseitemsetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.devicemgt.DetectorSettingContract;
import com.oblatix.devicemgt.DetectorSettingPresenter;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;

public abstract class BaseDetectorItemSettingActivity extends BaseActivity<DetectorSettingContract.Presenter> implements DetectorSettingContract.View {

    /**
     * Row labels from initItems; may be null, which the adapter treats as an empty list.
     */
    ArrayList<String> mItems;
    private ListAdapter mAdapter;
    /**
     * Index of the row whose tick image is visible; starts at 0, so the first row is ticked until
     * onSelected is called.
     */
    private int mSelectPostion = 0;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.list)
    ListView mList;

    public abstract void initDate();
    public abstract ArrayList<String> initItems();
    public abstract void onItemsClick(int position);
    public abstract void initTitleBar();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_base_item_setting);
        ButterKnife.bind(this);
        // The presenter is set before the subclass hooks run, so they can already issue requests.
        setPresenter(new DetectorSettingPresenter(this, this));

        // initDate runs first so that initItems and initTitleBar can read what it loaded. If
        // initDate calls onSelected, the adapter does not exist yet, which is why onSelected
        // checks for null.
        initDate();
        mItems = initItems();
        initTitleBar();

        mAdapter = new ListAdapter();
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemsClick(position);
            }
        });
    }

    /**
     * Only stores the index and redraws the list; it does not call onItemsClick or the presenter.
     */
    public void onSelected(int position) {
        mSelectPostion = position;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView title;
        ImageView selectImg;
    }

    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With null items the count is 0, so getView, which reads mItems without a check, is
            // never called.
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {

            return mItems == null ? null : mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // A new row is inflated only when nothing can be recycled. Its child views are cached
            // in a ViewHolder tag so recycled rows skip findViewById.
            if (null == convertView){
                holder = new ViewHolder();
                view = LayoutInflater.from(BaseDetectorItemSettingActivity.this)
                        .inflate(R.layout.activity_device_base_item_setting_adapter, parent, false);
                holder.title = (TextView) view.findViewById(R.id.title_text);
                holder.selectImg = (ImageView) view.findViewById(R.id.select_img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            holder.title.setText(mItems.get(position));
            // Exactly one row shows the tick. If mSelectPostion is beyond the last row, none does.
            if (mSelectPostion == position) {
                holder.selectImg.setVisibility(View.VISIBLE);
            } else {
                holder.selectImg.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
