/*
 * Wraps one content child that the user can pull down at its top or push up at its bottom.
 * onInterceptTouchEvent takes the gesture once startDrag decides it is such a drag. onTouchEvent
 * then sets offset to half the finger distance and reports it to the listener. On release, an
 * offset past the trigger starts refreshing or loading; anything less springs back to 0. All
 * movement goes through moveTo, and onLayout shifts the content by offset with the header directly
 * above it and the footer directly below. canPull and canPush both require that neither refreshing
 * nor loading is on, so only one of them runs at a time.
 */
package lorderel.wangxin.com.lorderel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Wraps one scrolling child. Pulling down at its top shows the header view and, past the header's
 * height, refreshes (OnPullRefreshListener.onRefresh); pushing up at its bottom shows the footer
 * view and loads more (OnPushLoadingListener.onLoading). The header or footer stays shown until
 * setRefreshing(false) / setLoading(false).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadingListener {
        void onLoading();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private View headerView, footerView;
    private OnPullRefreshListener pullListener;
    private OnPushLoadingListener pushListener;
    private boolean refreshing, loading, dragging, pulling;
    /** How far the child is moved: down while pulling (> 0), up while pushing (< 0). */
    private int offset;
    private float downY;
    private final int touchSlop;
    /**
     * The trigger is the larger of this 50 dp and the header's or footer's height: a 120 px header
     * at density 2 gives max(100, 120) = 120.
     */
    private final int minTrigger;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minTrigger = (int) (50 * getResources().getDisplayMetrics().density);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadingListener(OnPushLoadingListener listener) {
        pushListener = listener;
    }

    /**
     * The new header becomes a child but is measured and laid out apart from the content, which
     * target finds by skipping it.
     */
    public void setHeaderView(View view) {
        removeView(headerView);
        headerView = view;
        addView(view);
    }

    public void setFooterView(View view) {
        removeView(footerView);
        footerView = view;
        addView(view);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true holds the header fully shown at trigger height and false moves it back to 0; onRefresh
     * is not called from here.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        moveTo(refreshing ? trigger(headerView) : 0);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        moveTo(loading ? -trigger(footerView) : 0);
    }

    /**
     * First child that is neither header nor footer; null when there is no such child, and then no
     * drag can start.
     */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private int trigger(View view) {
        return view == null ? minTrigger : Math.max(minTrigger, view.getMeasuredHeight());
    }

    /**
     * Jumps straight to the new offset with no animation; the next layout pass applies it.
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = target();
        if (target != null) {
            // The content fills the whole layout exactly; only offset moves it.
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View v : new View[]{headerView, footerView}) {
            if (v != null) {
                // Header and footer take the full width and their natural height.
                v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), unspecified);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        View target = target();
        if (target != null) {
            // Example: with offset 120 and a 120 px header, the header sits at 0–120 and the
            // content at 120 to height + 120.
            target.layout(0, offset, width, offset + height);
        }
        if (headerView != null) {
            headerView.layout(0, offset - headerView.getMeasuredHeight(), width, offset);
        }
        if (footerView != null) {
            footerView.layout(0, height + offset, width, height + offset + footerView.getMeasuredHeight());
        }
    }

    private boolean canPull() {
        View target = target();
        // canScrollVertically(-1) false means the content is at its top.
        return pullListener != null && !refreshing && !loading && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPush() {
        View target = target();
        return pushListener != null && !refreshing && !loading && target != null && !target.canScrollVertically(1);
    }

    private void startDrag(float dy) {
        // The sign of dy picks the direction, positive for a pull and negative for a push; moves
        // within the slop start nothing.
        if ((dy > touchSlop && canPull()) || (dy < -touchSlop && canPush())) {
            dragging = true;
            pulling = dy > 0;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                startDrag(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // true once dragging takes the gesture from the content child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // true on down keeps the rest of the gesture coming when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    startDrag(dy);
                }
                if (dragging) {
                    // Half the finger distance, clamped to the drag's direction: while pulling, dy
                    // 300 gives 150 and dy -40 gives 0. dy is measured from the down point, so the
                    // slop is part of it.
                    int distance = pulling ? Math.max(0, (int) (dy / 2)) : Math.min(0, (int) (dy / 2));
                    if (pulling) {
                        pullListener.onPullDistance(distance);
                        // Tells the listener whether letting go now would refresh.
                        pullListener.onPullEnable(distance >= trigger(headerView));
                    } else {
                        pushListener.onPushDistance(-distance);
                        pushListener.onPushEnable(-distance >= trigger(footerView));
                    }
                    moveTo(distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example: offset 150 with trigger 120 calls setRefreshing(true), which
                    // settles at 120, then calls onRefresh.
                    if (offset > 0 && offset >= trigger(headerView)) {
                        setRefreshing(true);
                        pullListener.onRefresh();
                    } else if (offset < 0 && -offset >= trigger(footerView)) {
                        setLoading(true);
                        pushListener.onLoading();
                    } else {
                        moveTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
