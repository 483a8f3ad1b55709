/*
 * Wraps a view made by the subclass in a vertical LinearLayout, between an optional header and
 * footer made by a LoadingLayoutCreator. onInterceptTouchEvent watches for a drag past the touch
 * slop at an end the subclass reports ready and allowed by mode and the enabled flags. Once it
 * starts, onTouchEvent turns the distance into a percent that drives the layout, the state and the
 * percent listener. Release at 100% calls startRefresh, otherwise the layouts are reset. While
 * state is REFRESHING no drag starts, until onRefreshComplete or setState(RESET).
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a scrolling view between a header and a footer. Pulling the view down at its top (or up
 * at its bottom) shows the header (footer); releasing it far enough starts a refresh, reported to
 * the refresh listener, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** Makes the header (headerOrFooter true) and footer views. */
    public interface LoadingLayoutCreator {
        LoadingLayout create(Context context, boolean headerOrFooter, Orientation orientation);
    }

    public interface OnPullPercentListener {
        void onPullPercent(float percent);
    }

    /** The header views, by the names the screens use. */
    public static class LoadingLayoutProxy {
        public final List<LoadingLayout> layouts = new ArrayList<>();
        /**
         * Both fields name the same list object, so each sees the same contents.
         */
        public final List<LoadingLayout> loadingLayouts = layouts;
    }

    public T refreshableView;
    public OnRefreshListener<T> onRefreshListener;
    /**
     * Used only when onRefreshListener is null.
     */
    public OnRefreshListener<T> mOnRefreshListener;
    public OnPullPercentListener onPullPercentListener;
    public LoadingLayout headerLayout;
    public LoadingLayout footerLayout;
    public State state = State.RESET;
    public boolean refreshEnabled = true;
    /**
     * Gates pulls at the end, as refreshEnabled gates pulls at the start.
     */
    public boolean loadMoreEnabled = true;

    /**
     * By default only the start can be pulled.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private final LoadingLayoutProxy headerProxy = new LoadingLayoutProxy();
    private final int touchSlop;
    /**
     * The y of ACTION_DOWN; the pull distance is measured from it.
     */
    private float downY;
    private float lastY;
    /**
     * Set by onInterceptTouchEvent and read by onTouchEvent; once true the events go to
     * onTouchEvent until the finger lifts.
     */
    private boolean dragging;
    /**
     * Chooses the header (true) or the footer (false) for the current drag and for the refresh it
     * may start.
     */
    private boolean pullingStart;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called from this constructor, before a subclass's own field initialisers run, so
        // implementations must work only from their arguments.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 and weight 1 let the view fill whatever space the header and footer leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * The creator must not be null. A later call removes the old views before adding new ones; the
     * header goes first and the footer last.
     */
    public void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        if (headerLayout != null) {
            removeView(headerLayout);
        }
        if (footerLayout != null) {
            removeView(footerLayout);
        }
        // The creator may return null for either end; that end then shows nothing, but pulls there
        // still change state and reach the listeners.
        headerLayout = creator.create(getContext(), true, Orientation.VERTICAL);
        footerLayout = creator.create(getContext(), false, Orientation.VERTICAL);
        // Only the header is added to the proxy, and it is cleared first, so the proxy holds at
        // most one layout.
        headerProxy.layouts.clear();
        if (headerLayout != null) {
            headerLayout.setVisibility(GONE);
            addView(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            headerProxy.layouts.add(headerLayout);
        }
        if (footerLayout != null) {
            footerLayout.setVisibility(GONE);
            addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public LoadingLayoutProxy getLoadingLayouts() {
        return headerProxy;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return headerProxy;
    }

    public LoadingLayoutProxy getHeaderLayoutProxy() {
        return headerProxy;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setFooterRefreshEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setFooterEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** Shows the header refreshing and asks the listener for a refresh. */
    @Override
    public void setRefreshing() {
        // Keeps repeated calls from asking the listener for a refresh twice.
        if (state != State.REFRESHING) {
            startRefresh(true);
        }
    }

    public void doPullRefreshing() {
        setRefreshing();
    }

    @Override
    public void onRefreshComplete() {
        setState(State.RESET);
    }

    /**
     * The params are not used. Only RESET hides and resets the layouts; other states are just
     * stored.
     */
    public void setState(State newState, Object... params) {
        state = newState;
        if (newState == State.RESET) {
            for (LoadingLayout layout : new LoadingLayout[]{headerLayout, footerLayout}) {
                if (layout != null) {
                    layout.reset();
                    layout.setVisibility(GONE);
                }
            }
        }
    }

    private void startRefresh(boolean fromStart) {
        LoadingLayout layout = fromStart ? headerLayout : footerLayout;
        state = State.REFRESHING;
        if (layout != null) {
            layout.setVisibility(VISIBLE);
            layout.setPadding(0, 0, 0, 0);
            layout.refreshing();
        }
        // onRefreshListener takes precedence when both are set.
        OnRefreshListener<T> listener = onRefreshListener != null ? onRefreshListener : mOnRefreshListener;
        if (listener != null) {
            listener.onRefresh(this, fromStart);
        }
    }

    private boolean canPullStart() {
        return refreshEnabled && mode.start() && isReadyForPullStart();
    }

    private boolean canPullEnd() {
        return loadMoreEnabled && mode.end() && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or disabled, touches pass straight to the wrapped view.
        if (state == State.REFRESHING || mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears dragging so a drag from an earlier gesture does not carry over.
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved down. With touchSlop 16, dy 20 at a ready
                // start begins a start pull; dy -20 at a ready end begins an end pull.
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullStart()) {
                    dragging = true;
                    pullingStart = true;
                } else if (dy < -touchSlop && canPullEnd()) {
                    dragging = true;
                    pullingStart = false;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // No drag in progress, so the plain layout handles the event.
            return super.onTouchEvent(ev);
        }
        LoadingLayout layout = pullingStart ? headerLayout : footerLayout;
        // A sixth of the height, at least 1 so a view not yet laid out never divides by zero.
        int threshold = Math.max(1, getHeight() / 6);
        // Half the finger travel, and 0 once the finger goes back past where it started. E.g.
        // height 1200 gives a threshold of 200, and a 300px pull gives 150 and a percent of 0.75;
        // from 400px on, the percent stays 1.
        float distance = Math.max(0f, pullingStart ? ev.getY() - downY : downY - ev.getY()) / 2;
        float percent = Math.min(1f, distance / threshold);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastY = ev.getY();
                if (layout != null) {
                    layout.setVisibility(VISIBLE);
                    layout.onPull(percent);
                    if (percent >= 1f) {
                        layout.releaseToRefresh();
                    } else {
                        layout.pullToRefresh();
                    }
                }
                // Records whether letting go now would refresh.
                state = percent >= 1f ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                if (onPullPercentListener != null) {
                    onPullPercentListener.onPullPercent(percent);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancelled gesture also refreshes if it had reached the threshold.
                if (state == State.RELEASE_TO_REFRESH) {
                    startRefresh(pullingStart);
                } else {
                    setState(State.RESET);
                }
                return true;
            default:
                return true;
        }
    }
}
