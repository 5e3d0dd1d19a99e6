/*
 * Flow layout of tag-like TextViews built from a list of labels. setData turns each label into a
 * TextView whose text, colours and selected state come from the abstract getters. onMeasure and
 * onLayout then place the children left to right with equal gaps, starting a new row when the next
 * child would pass the available width. The size is read when the TextViews are built, so setSize
 * must come before setData. The listener is read at click time, so it can be set at any point.
 */
package lorderel.wangxin.com.lorderel.utils.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows labels as rounded tags that wrap onto new rows. Subclasses say how to read a label's
 * name, selected flag ("1" = selected) and colours (hex without '#'); a tap reports the label's
 * name and position.
 */
public abstract class BaseLabelListView<T> extends ViewGroup {

    public interface OnLabelClickListener {
        void onClick(String label, View v, int position);
    }

    /**
     * Gap in pixels both between labels in a row and between rows, fixed at 8 dp.
     */
    private final int spacing;
    /**
     * Defaults to 14 sp; a new value only reaches labels created by a later setData.
     */
    private int size = 14;
    private OnLabelClickListener listener;

    public BaseLabelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    public abstract String getLabelName(T label);

    public abstract String getLabelSelected(T label);

    public abstract String getBackgroundColor(T label);

    public abstract String getTextColor(T label);

    public abstract String getStrokeColor(T label);

    /** Text size of the labels, in sp. */
    public void setSize(int size) {
        this.size = size;
    }

    public void setOnClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Drops all existing children first, so each call replaces the shown labels. Colours go
     * through Color.parseColor with a '#' prefix, which throws IllegalArgumentException unless the
     * string is 6 or 8 hex digits.
     */
    public void setData(List<T> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            T label = labels.get(i);
            final String name = getLabelName(label);
            // Copied into a final local so that each click lambda reports its own index.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(name);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            tv.setTextColor(Color.parseColor("#" + getTextColor(label)));
            tv.setPadding(dp(10), dp(4), dp(10), dp(4));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(12));
            background.setColor(Color.parseColor("#" + getBackgroundColor(label)));
            background.setStroke(dp(1), Color.parseColor("#" + getStrokeColor(label)));
            tv.setBackground(background);
            // Only the exact string "1" selects; null or any other value leaves the label
            // unselected.
            tv.setSelected("1".equals(getLabelSelected(label)));
            tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(name, v, position);
                }
            });
            addView(tv);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width means no limit, so all labels then stay on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each label is measured at its natural size, so a label wider than the row still
            // keeps its full width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // x > 0 keeps at least one label in every row, so a too-wide label never leaves an
            // empty row. Example: maxWidth 300, spacing 16 and three labels 120 wide. After two
            // labels x is 272, and 272 + 120 > 300, so the third label wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            // x carries a trailing gap after each label; widest subtracts it again.
            x += child.getMeasuredWidth() + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Wraps only add completed rows, so the last row is added here; with no children the
        // height is just the padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the measuring walk with the final width, so rows break at the same labels as
        // long as that width matches the measured one.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
