/*
 * Draws a solid horizontal divider under RecyclerView items: getItemOffsets reserves dividerHeight
 * pixels below every item, and onDraw paints a rectangle of that height into the gap. Each
 * rectangle spans the width inside the parent's left and right padding.
 */
package lorderel.wangxin.com.lorderel.utils.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import lorderel.wangxin.com.lorderel.R;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint = new Paint();
    private int dividerHeight;

    public SimpleDividerDecoration(Context context) {
        dividerPaint.setColor(context.getResources().getColor(R.color.qian_while));
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.xml_five);
    }
    /**
     * Height is used directly as pixels, and this constructor takes its colour from a different
     * resource than the first one.
     */
    public SimpleDividerDecoration(Context context,int Height) {

        dividerPaint.setColor(context.getResources().getColor(R.color.backgroud));
        dividerHeight = Height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The last attached child is skipped, so 4 children get only 3 dividers, though space is
        // still reserved below the fourth.
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);
            c.drawRect(left, view.getBottom(), right, view.getBottom() + dividerHeight, dividerPaint);
        }
    }

}
