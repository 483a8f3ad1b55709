/*
 * Feeds a list of login records into a list view, one row per record showing the time, location,
 * client name and IP. Rows are recycled through a Holder kept in each view's tag, so inflation and
 * view lookups happen only when no recycled view is offered. The two private helpers turn raw
 * record fields into display text.
 */
package com.oblatix.localmgt.accountsecurity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.restful.bean.resp.LoginInfoItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LoginInfoAdapter extends BaseAdapter {

    private Context context;
    private List<LoginInfoItem> loginInfoItems;

    public LoginInfoAdapter(Context context, List<LoginInfoItem> loginInfoItems) {
        this.context = context;
        this.loginInfoItems = loginInfoItems;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing.
        if (loginInfoItems != null) {
            return loginInfoItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return loginInfoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the layout params on the root of the row layout are
            // not applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.login_info_item_adapter, null);
            holder.loginAddress = (TextView) convertView.findViewById(R.id.login_address);
            holder.loginDevice = (TextView) convertView.findViewById(R.id.login_device);
            holder.loginTime = (TextView) convertView.findViewById(R.id.login_time);
            holder.loginIP = (TextView) convertView.findViewById(R.id.login_ip);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.loginTime.setText(longToDate(loginInfoItems.get(position).useTime));
        holder.loginAddress.setText(dealAddress(loginInfoItems.get(position).location));
        holder.loginDevice.setText(loginInfoItems.get(position).cuName);
        holder.loginIP.setText(loginInfoItems.get(position).ip);

        return convertView;
    }

    private String dealAddress(String address) {
        // Null, the empty string and the literal text null in any letter case all become an empty
        // string; for example NULL returns an empty string, and any other text is returned
        // unchanged.
        if (address == null || address.equals("") || address.equalsIgnoreCase("null")) {
            address = "";
        }
        return address;
    }

    /**
     * Treats the string as epoch milliseconds, and Long.parseLong throws on text that is not
     * numeric. It renders the date and the time on two lines in the device's default time zone;
     * for example, 0 with a UTC zone gives 1970-01-01, a line break, then 00:00:00.
     */
    private String longToDate(String sLong) {
        long lLong = Long.parseLong(sLong);
        SimpleDateFormat sdfDays = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat sdfHours = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String Time = sdfDays.format(new Date(lLong));
        return Time + "\n" + sdfHours.format(new Date(lLong));
    }


    /**
     * Caches the four text views of one row so that getView does not call findViewById again for a
     * recycled row.
     */
    class Holder {
        TextView loginAddress;
        TextView loginDevice;
        TextView loginTime;
        TextView loginIP;
    }
}
