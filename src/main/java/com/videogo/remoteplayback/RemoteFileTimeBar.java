package com.videogo.remoteplayback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oblatix.R;
import com.videogo.restful.bean.resp.CloudFile;

/**
 * A day as a bar, hour marks on it, with the cloud records and the SD-card records of a
 * RemoteFileSearch drawn where they lie (alarm and cloud records in the alarm colour). It sits in a horizontal scroll view; barWidth is
 * the day's width in pixels, a quarter of the screen width per hour, with half a screen of room at each end, so that the time at
 * the middle of the screen is the scroll position and every time of the day can be scrolled to.
 */
public class RemoteFileTimeBar extends View {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public int barWidth;
    private RemoteFileSearch fileSearch;
    private final Paint cloudPaint = new Paint();
    private final Paint localPaint = new Paint();
    private final Paint alarmPaint = new Paint();
    private final Paint markPaint = new Paint();

    public RemoteFileTimeBar(Context context) {
        this(context, null);
    }

    public RemoteFileTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        cloudPaint.setColor(getResources().getColor(R.color.remotefile_timebar_alarm));
        localPaint.setColor(getResources().getColor(R.color.remotefile_timebar_color));
        alarmPaint.setColor(getResources().getColor(R.color.remotefile_timebar_alarm));
        markPaint.setColor(Color.GRAY);
        resetLayout();
    }

    /** Works out barWidth again, e.g. after the screen turned. */
    public void resetLayout() {
        barWidth = 24 * getResources().getDisplayMetrics().widthPixels / 4;
        requestLayout();
    }

    public void setFileSearch(RemoteFileSearch search) {
        fileSearch = search;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (24 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(barWidth + getResources().getDisplayMetrics().widthPixels, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        canvas.translate(getResources().getDisplayMetrics().widthPixels / 2f, 0);
        for (int hour = 0; hour <= 24; hour++) {
            float x = hour * barWidth / 24f;
            canvas.drawLine(x, height / 2f, x, height, markPaint);
        }
        if (fileSearch == null || fileSearch.startTime == null) {
            return;
        }
        long dayStart = fileSearch.startTime.getTimeInMillis();
        if (fileSearch.cloudFileList != null) {
            for (CloudFile file : fileSearch.cloudFileList) {
                drawSpan(canvas, dayStart, file.getStartMillis(), file.getStopMillis(), cloudPaint);
            }
        }
        if (fileSearch.localFileList != null) {
            for (RemoteFileInfo file : fileSearch.localFileList) {
                if (file.startTime != null && file.stopTime != null) {
                    drawSpan(canvas, dayStart, file.startTime.getTimeInMillis(), file.stopTime.getTimeInMillis(),
                            file.fileType == 1 ? localPaint : alarmPaint);
                }
            }
        }
    }

    private void drawSpan(Canvas canvas, long dayStart, long start, long stop, Paint paint) {
        long from = Math.max(0, start - dayStart);
        long to = Math.min(DAY_MILLIS, stop - dayStart);
        if (to <= from) {
            return;
        }
        canvas.drawRect(from * (float) barWidth / DAY_MILLIS, 0, to * (float) barWidth / DAY_MILLIS, getHeight() / 2f, paint);
    }
}
