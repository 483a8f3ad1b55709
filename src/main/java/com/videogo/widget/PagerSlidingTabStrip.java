/*
 * A scrolling row of tab titles for a ViewPager, with a bar under the current tab.
 * notifyDataSetChanged rebuilds one text tab per adapter page. A tap on a tab selects its page.
 * pageListener, once registered on the pager, records the page and scroll fraction, and onDraw
 * slides the bar between two tabs to match. On selection, the strip scrolls so the chosen tab sits
 * a third of the way in from the left.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab titles of a pager, with a line under the current one. The screen sets pager, hands
 * pageListener to the pager and calls notifyDataSetChanged.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public ViewPager pager;
    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a swipe, position is the left page and positionOffset the fraction toward the
            // next, from 0 to 1.
            current = position;
            offset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            current = position;
            offset = 0;
            View tab = tabs.getChildAt(position);
            if (tab != null) {
                // Places the tab's left edge a third of the strip width from the left edge, so
                // neighbours stay visible.
                smoothScrollTo(tab.getLeft() - getWidth() / 3, 0);
            }
            invalidate();
        }
    };

    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private int current;
    private float offset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With fillViewport, tabs of equal weight share the strip width when they all fit.
        setFillViewport(true);
        // Scroll views skip onDraw unless told otherwise, and the indicator is drawn there.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(0xFF2196F3);
    }

    public void notifyDataSetChanged() {
        // Tabs are cleared first, so with no pager or adapter the strip is left empty.
        tabs.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.DKGRAY);
            // Padding is in raw pixels, not dp.
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the row evenly among the tabs.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        current = pager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabs.getChildAt(current + 1);
        if (next != null && offset > 0) {
            // Moves the bar edges toward the next tab by the swipe fraction; tabs spanning 0 to
            // 100 and 100 to 200 at offset 0.25 give a bar from 25 to 125.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // The bar is 6 px tall at the bottom edge.
        canvas.drawRect(left, getHeight() - 6, right, getHeight(), indicator);
    }
}
