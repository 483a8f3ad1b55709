/*
 * Adapts an array of labels to a list, inflating one row layout per created row and writing the
 * label at each position into its text view. Recycled rows reuse the holder stored in their tag,
 * so findViewById runs once per inflated row rather than per bind.
 */
package com.videogo.add.device.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.videogo.add.R;

public class QrcodeAdapter extends BaseAdapter {
    private Context context;
    private String[] items;

    public QrcodeAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of a crash.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; labels reach rows only through getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's text view in that row's tag.
     */
    class Holder {
        TextView deviceTypeText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null parent, so the row root's layout_ attributes are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.qrcode_adapter, null);
            holder.deviceTypeText = (TextView) convertView.findViewById(R.id.support_device_type);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // position indexes items directly, relying on getCount to keep it within the array.
        holder.deviceTypeText.setText(items[position]);
        return convertView;
    }

}
