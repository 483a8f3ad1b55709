/*
 * Builds the zone list from TimeZoneManage and finds the row whose tzCode equals the int passed
 * in. Both the list and that row go to ChooseTimeZoneAdapter. Row taps go to
 * TimeZoneItemClickListener, and the title bar's back button goes through onClick to
 * onBackPressed.
 */
package com.videogo.add.device.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.List;

/**
 * 选择时区: the zone list of the current language, the zone passed in marked. A tap returns the
 * zone under "com.mculaviewone.EXTRA_TIME_ZONE".
 */
@Route(path = "/adddevice/_ChooseTimeZoneActivity", extras = 0x0005)
public class ChooseTimeZoneActivity extends RootActivity implements View.OnClickListener
{

    List<TimeZoneData> timeZoneList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_language_activity);
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.time_zone);
        mTitleBar.addBackButton(this);
        timeZoneList = TimeZoneManage.getInstance().getTimeZoneList();
        // -1 is the default when the extra is absent. If no zone has that tzCode, selected stays
        // -1.
        int tzCode = getIntent().getIntExtra("com.mculaviewone.EXTRA_INDEX", -1);
        int selected = -1;
        for (int i = 0; i < timeZoneList.size(); i++)
        {
            if (timeZoneList.get(i).getTzCode() == tzCode)
            {
                selected = i;
                // The first match wins, so for duplicate tzCodes the earliest row is marked.
                break;
            }
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ChooseTimeZoneAdapter(this, timeZoneList, selected));
        listView.setOnItemClickListener(new TimeZoneItemClickListener(this));
        // The check is greater than zero, so a match at row 0 is not scrolled to, since that row
        // already starts at the top. For example, a match at index 3 scrolls with setSelection(3).
        if (selected > 0)
        {
            listView.setSelection(selected);
        }
    }

    @Override
    public void onClick(View v)
    {
        onBackPressed();
    }
}
