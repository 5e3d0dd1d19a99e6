/*
 * Draws a vertical wheel of strings and turns it by touch. onTouchEvent shifts the rows by a pixel
 * offset and moves the chosen index each time the offset passes half a row, and onDraw paints the
 * rows around that index shifted by the same offset. The chosen index and the offset are the only
 * scroll state, and setData and setDefault both set the offset back to zero. The listener hears of
 * index changes during a drag and of the final row on every finger lift.
 */
package lorderel.wangxin.com.lorderel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings: the middle row is the chosen one. Dragging turns the wheel (reported to
 * selecting), a tap on a row above or below moves to it, and the row chosen when the finger
 * lifts is reported to endSelect.
 */
public class WheelView extends View {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    /**
     * Five rows fit the measured height; onDraw paints one more above and one more below, so rows
     * sliding in from the edges are drawn.
     */
    private static final int VISIBLE_ROWS = 5;
    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final int touchSlop;
    private int selected;
    /**
     * Pixel shift of the rows from their rest position, where a positive value moves them down;
     * after each move it stays within half a row either way.
     */
    private float offset;
    /**
     * downY, where the gesture began, tells a tap from a drag; lastY gives the step of each move.
     */
    private float downY, lastY;
    private OnSelectListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The row height is 2.2 times the text size, so 32 px text gives 70 px rows (70.4
        // truncated).
        itemHeight = (int) (textSize * 2.2f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(ArrayList<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void resetData(ArrayList<String> list) {
        setData(list);
    }

    /** Shows the row at index as chosen, without reporting it. */
    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for three rows of width and five of height; resolveSize lets an exact or at-most
        // size from the parent win.
        setMeasuredDimension(resolveSize(itemHeight * 3, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(0xffdddddd);
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = cy + i * itemHeight + offset;
            paint.setColor(i == 0 ? 0xff333333 : 0xff999999);
            // Subtracting half of descent plus ascent (ascent is negative) puts the vertical
            // centre of the glyphs on the row's y.
            canvas.drawText(data.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data no gesture is taken, so the data.get calls below never run on an empty
        // list.
        if (data.isEmpty()) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += y - lastY;
                lastY = y;
                int before = selected;
                // Dragging down makes the offset positive and brings earlier rows to the middle;
                // with 70 px rows an offset of 100 becomes the index minus one and an offset of
                // 30.
                while (offset > itemHeight / 2f && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2f && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                // At either end the loops stop, so this clamp keeps the wheel from being pulled
                // more than half a row past the first or last item.
                offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
                if (before != selected && listener != null) {
                    listener.selecting(selected, data.get(selected));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A movement under the touch slop counts as a tap on the row at that distance from
                // the centre, rounded and clamped to the data; 75 px below the centre with 70 px
                // rows gives plus one.
                if (Math.abs(y - downY) < touchSlop) {
                    int row = Math.round((y - getHeight() / 2f) / itemHeight);
                    selected = Math.max(0, Math.min(data.size() - 1, selected + row));
                }
                offset = 0;
                invalidate();
                // endSelect fires on every lift, even when the row did not change.
                if (listener != null) {
                    listener.endSelect(selected, data.get(selected));
                }
                break;
        }
        return true;
    }
}
