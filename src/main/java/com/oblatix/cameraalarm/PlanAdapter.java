/*
 * Backs a list of alarm time plans. Each row shows a TimePlanInfo's begin and end times, formatted
 * by DefencePlanMamage.parseTime, plus a selection marker that is visible only in edit state. The
 * list and the edit flag are set from outside through setData and setEditState. Neither setter
 * calls notifyDataSetChanged, so the caller must call it for visible rows to change.
 */
package com.oblatix.cameraalarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.restful.bean.resp.TimePlanInfo;

import java.util.List;

public class PlanAdapter extends BaseAdapter {


	private Context mContext;
	private LayoutInflater layoutInflator;
	private boolean isEditState = false;
    /**
     * May be null; getCount then reports 0, so no rows are requested.
     */
    private List<TimePlanInfo> data;
	
	public PlanAdapter(Context cxt) {
		this.mContext = cxt;
		layoutInflator = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		if(getData()==null){
			return 0;
		}
        return getData().size();
	}

	@Override
	public Object getItem(int position) {
		// Reads the field directly, so it throws when data is null or position is out of range.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the passed row when there is one; the child views are looked up again on every
		// call.
		if (convertView == null) {
		    convertView = layoutInflator.inflate(R.layout.alarm_plan_item, null);
		}
		ImageView checkCB = (ImageView) convertView.findViewById(R.id.edt_select_ckb);
		TextView beginTime = (TextView) convertView.findViewById(R.id.begin_time);
		TextView endTime = (TextView) convertView.findViewById(R.id.end_time);
		
        if (isEditState)
        {
           checkCB.setVisibility(View.VISIBLE);
        }else{
            checkCB.setVisibility(View.GONE);
        }
        
        // The marker's selected state follows the plan's flag even while hidden, so it is already
        // correct when edit state is switched on.
        checkCB.setSelected(getData().get(position).isSelected());
        beginTime.setText(DefencePlanMamage.parseTime(getData().get(position).getBeginTime()));
        endTime.setText(DefencePlanMamage.parseTime(getData().get(position).getEndTime()));
		return convertView;
	}
	
	public boolean isEditState() {
        return isEditState;
    }

    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
    }

    
    public List<TimePlanInfo> getData() {
        return data;
    }

    
    public void setData(List<TimePlanInfo> data) {
        this.data = data;
    }

    
}
