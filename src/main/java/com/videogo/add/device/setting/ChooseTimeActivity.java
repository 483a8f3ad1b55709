/*
 * Lets the user choose a time format on a TimeFormatPicker wheel. The wheel is preset to the
 * pattern whose number matches the EXTRA_INDEX extra, or to the first pattern when none matches.
 * The picker's change listener keeps selectedPattern current. Confirm returns that pattern as
 * "pattern_data" with result code 0, and cancel finishes without setting a result.
 */
package com.videogo.add.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.R;
import com.videogo.add.widget.timepiker.TimeFormatPicker;
import com.videogo.add.widget.timepiker.TimePaternData;
import com.videogo.main.RootActivity;

/**
 * 选择时间
 */
@Route(path = "/adddevice/_ChooseTimeActivity", extras = 0x0005)
public class ChooseTimeActivity extends RootActivity
{

    private View cancelBtn;

    private View confirmBtn;

    private TimeFormatPicker timeFormatPicker;

    /**
     * Never null after onCreate because of the fallback below, so confirm always returns a pattern
     * even if the wheel was never moved.
     */
    protected TimePaternData selectedPattern;

    TimeFormatPicker.OnTimeFormatChangeListener patternListener = new TimeFormatPicker.OnTimeFormatChangeListener()
    {

        @Override
        public void onTimeFormatChanged(TimePaternData aDateFormat)
        {
            selectedPattern = aDateFormat;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_date_activity);
        cancelBtn = findViewById(R.id.cancel);
        confirmBtn = findViewById(R.id.confirm);
        timeFormatPicker = (TimeFormatPicker) findViewById(R.id.chooseTimeFormatPicker);
        // Changes on the wheel replace the preselected pattern through this listener.
        timeFormatPicker.onTimeFormatChangeListener = patternListener;

        cancelBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.putExtra("pattern_data", selectedPattern);
                setResult(0, intent);
                finish();
            }
        });

        for (TimePaternData data : TimeFormatPicker.getTimePatterns())
        {
            // A missing extra reads as 0 and so selects the pattern numbered 0, if there is one.
            if (data.getPatternInt() == getIntent().getIntExtra("com.mculaviewone.EXTRA_INDEX", 0))
            {
                selectedPattern = data;
                break;
            }
        }
        // Example: an extra of 7 that matches no pattern leaves this null, so the first pattern is
        // used.
        if (selectedPattern == null)
        {
            selectedPattern = TimeFormatPicker.getTimePatterns()[0];
        }
        TimeFormatPicker timeFormatPicker = this.timeFormatPicker;
        // The pattern number doubles as the wheel index; a number past the end of patternFormats,
        // for example 5 with three formats, puts the wheel at 0.
        int position = selectedPattern.getPatternInt();
        timeFormatPicker.wheelView.setCurrentItem(position >= TimeFormatPicker.patternFormats.length ? 0 : position, false);

    }

}
