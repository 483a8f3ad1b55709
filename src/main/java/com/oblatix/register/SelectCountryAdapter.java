/*
 * List adapter that shows each AreaItem's name in a single-text row. Rows are inflated once and
 * reused through a ViewHolder kept in the view's tag. setDatas replaces the whole list and
 * triggers a redraw.
 */
package com.oblatix.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.restful.bean.resp.AreaItem;

import java.util.ArrayList;

public class SelectCountryAdapter extends BaseAdapter {

    private ArrayList<AreaItem> listArea = new ArrayList<AreaItem>();

    private Context mContext = null;

    public SelectCountryAdapter(Context context) {
        this.mContext = context;
    }

    //获取数据，刷新数据adapter
    public void setDatas(ArrayList<AreaItem> list) {
        // Replaces the list reference rather than copying it, then notifies the attached list view
        // so it redraws.
        this.listArea = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listArea.size();
    }

    @Override
    public Object getItem(int position) {
        // Any position outside 0 to size-1 returns null instead of throwing.
        if (position < 0 || position > listArea.size() - 1) {
            return null;
        }
        return listArea.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Inflates the row and caches its TextView only when there is no view to recycle. A
        // recycled view reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newreg_selcountry_item, null);
            holder = new ViewHolder();
            holder.countryNameTv = (TextView) convertView.findViewById(R.id.countryname_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.countryNameTv.setText(listArea.get(position).getName());

        return convertView;
    }

    public class ViewHolder {
        private TextView countryNameTv;
    }
}
