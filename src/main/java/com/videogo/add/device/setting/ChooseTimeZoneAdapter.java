/*
 * Lists TimeZoneData entries with the tzValue as title and the display name below it. The row at
 * the selectedPosition given to the constructor shows a check image and a selected background, and
 * every other row shows the selector background.
 */
package com.videogo.add.device.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.add.R;

import java.util.List;

public class ChooseTimeZoneAdapter extends BaseAdapter
{

    private List<TimeZoneData> timeZones;
    private LayoutInflater inflater;
    /**
     * Fixed at construction; a value outside the list marks no row.
     */
    private int selectedPosition = 0;

    public ChooseTimeZoneAdapter(Context context, List<TimeZoneData> timeZones, int selectedPosition)
    {
        super();
        this.timeZones = timeZones;
        inflater = LayoutInflater.from(context);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount()
    {
        return timeZones.size();
    }

    @Override
    public Object getItem(int position)
    {
        return timeZones.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.choose_timezone_item, null);
        }
        ImageView selectedImg = (ImageView) convertView.findViewById(R.id.selected_img);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        title.setText(timeZones.get(position).getTzValue());
        name.setText(timeZones.get(position).getDisPlayName());
        // Both branches set the image and background because a recycled row may still show the
        // state of the row it was before.
        if (position == selectedPosition)
        {
            selectedImg.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.language_bg_selected);
        }
        else
        {
            selectedImg.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.drawable.language_bg_selector);
        }
        return convertView;
    }

}
