/*
 * A ListView that draws the header of the section at the top of the list over the rows. After the
 * normal child drawing, dispatchDraw finds the nearest section row at or above the first visible
 * item. It gets that row's view from the adapter, reusing the last one, and draws it at the top.
 * When the next section's row comes within the pinned header's height, the drawing moves up by the
 * overlap. Pinning works only when the adapter, possibly wrapped for list headers, implements
 * PinnedSectionListAdapter.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A list whose current section header stays pinned at the top while its items scroll under it. */
public class PinnedSectionListView extends ListView {

    /** Tells which item view types are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    /**
     * Adapter position of the section whose view is cached in pinnedView; -1 before any is built.
     */
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int sectionOf(PinnedSectionListAdapter adapter, int position) {
        // Walks back from position to the nearest pinned row and returns -1 when there is none; an
        // empty adapter starts at -1 and returns -1 at once.
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (adapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter raw = getAdapter();
        if (raw instanceof android.widget.HeaderViewListAdapter) {
            // Lists with header or footer views wrap the adapter, and the section types are asked
            // of the inner one.
            raw = ((android.widget.HeaderViewListAdapter) raw).getWrappedAdapter();
        }
        if (!(raw instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) raw;
        // Position in the inner adapter, negative while list header views are still at the top.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        int section = first < 0 ? -1 : sectionOf(adapter, first);
        // Nothing is drawn when the first visible row is itself the section row and is not
        // scrolled above the top padding, since the real row already shows.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // The previous view is passed as the reusable view, so a section change rebinds it;
            // the view is rebuilt only when the section changes.
            pinnedView = adapter.getView(section, pinnedView, this);
            pinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Exact list width and unbounded height let the header take its natural height.
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        // The next section's header pushes the pinned one up as it arrives.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int pos = first + i;
            if (pos < adapter.getCount() && adapter.isItemViewTypePinned(adapter.getItemViewType(pos))) {
                int top = getChildAt(i).getTop();
                if (top < pinnedView.getMeasuredHeight()) {
                    // With a pinned height of 40 and the next section row's top at 25, the offset
                    // is -15, so the header slides up as the new one arrives.
                    offset = top - pinnedView.getMeasuredHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
