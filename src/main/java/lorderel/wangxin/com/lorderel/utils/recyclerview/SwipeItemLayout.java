/*
 * Lays its children out side by side: child 0 at full row width and the others after it, beyond
 * the right edge. The row's scrollX runs between 0 (closed) and the summed button width (open),
 * and raising it slides the buttons in. The nested OnSwipeItemTouchListener, added to the
 * RecyclerView, tracks which row is touched and which is open, so at most one row stays open.
 */
package lorderel.wangxin.com.lorderel.utils.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the row itself and whose other children are buttons laid out
 * to its right. Swiping the row to the left (through OnSwipeItemTouchListener on the RecyclerView)
 * reveals the buttons; swiping back, or touching another row, hides them.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // The row's height comes from child 0, which is measured at exactly the row's width.
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            measureChild(main, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = main.getMeasuredHeight();
        }
        // Buttons get at most the row width and exactly the row height, so they match the row's
        // height.
        for (int i = 1; i < getChildCount(); i++) {
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The measured width covers the main child only; the buttons lie outside it and show only
        // through scrolling.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: a row 1080 wide with two 200-wide buttons places them at 1080–1280 and
            // 1280–1480.
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            left += child.getMeasuredWidth();
        }
    }

    /**
     * Summed button width, the largest scrollX allowed; 400 in the example above.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private void moveTo(int x) {
        // Clamps to 0..menuWidth: with menuWidth 400, a target of 450 becomes 400 and -30 becomes
        // 0.
        scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
    }

    private void close() {
        scrollTo(0, 0);
    }

    /**
     * Added to the RecyclerView whose rows are SwipeItemLayouts: turns a horizontal drag on a row
     * into the row's swipe and leaves vertical scrolling and clicks to the list.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        /**
         * touched is the row under the current down event; opened is the row whose buttons are
         * showing.
         */
        private SwipeItemLayout touched, opened;
        private float downX, downY, lastX;
        private boolean swiping;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    // Any child that is not a SwipeItemLayout leaves touched null, so that gesture
                    // never swipes.
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    downX = lastX = e.getX();
                    downY = e.getY();
                    swiping = false;
                    if (opened != null && opened != touched) {
                        // A touch elsewhere only hides the open row's buttons.
                        opened.close();
                        opened = null;
                        touched = null;
                        // Intercepting passes the rest of this gesture to onTouchEvent. There
                        // touched is null and swiping false, so the gesture is dropped and the tap
                        // never reaches a row.
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    // The horizontal move must pass the slop and be larger than the vertical one.
                    // With slop 16, dx 30 and dy 10 starts a swipe, while dx 30 and dy 40 is left
                    // to the list.
                    if (touched != null && !swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        swiping = true;
                        lastX = e.getX();
                        // Stops the RecyclerView's parent from taking the gesture while the row
                        // swipes.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Once this returns true, the RecyclerView sends the rest of the gesture to
                    // onTouchEvent.
                    return swiping;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!swiping || touched == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left raises scrollX: lastX 500 and x 470 add 30.
                    touched.moveTo(touched.getScrollX() + (int) (lastX - e.getX()));
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A row more than half open snaps open, otherwise closed: with menuWidth 400,
                    // scrollX 210 opens and 200 closes.
                    if (touched.getScrollX() > touched.menuWidth() / 2) {
                        touched.moveTo(touched.menuWidth());
                        opened = touched;
                    } else {
                        touched.close();
                        if (opened == touched) {
                            opened = null;
                        }
                    }
                    swiping = false;
                    break;
            }
        }

        /**
         * Disallow requests are ignored, so the swipe state is kept.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
