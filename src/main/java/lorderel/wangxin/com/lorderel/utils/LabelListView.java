/*
 * Supplies the text, selected flag and three colour strings that BaseLabelListView needs for each
 * GameLabel, reading each one directly from the label's fields. The two shorter constructors chain
 * to the three-argument form, so the view is built the same way whether it is created in code or
 * inflated from XML.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.content.Context;
import android.util.AttributeSet;

import lorderel.wangxin.com.lorderel.utils.base.BaseLabelListView;
import lorderel.wangxin.com.lorderel.utils.entity.GameLabel;

public class LabelListView extends BaseLabelListView<GameLabel> {
    public LabelListView(Context context) {
        this(context, null);
    }

    public LabelListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the superclass sees the same style attribute whichever
     * one was called.
     */
    public LabelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getLabelName(GameLabel label) {
        return label.name;
    }

    @Override
    public String getLabelSelected(GameLabel label) {
        return label.select;
    }

    @Override
    public String getBackgroundColor(GameLabel label) {
        return label.backgroudColor;
    }

    @Override
    public String getTextColor(GameLabel label) {
        return label.textColor;
    }

    @Override
    public String getStrokeColor(GameLabel label) {
        return label.strokeColor;
    }

}
