/*
 * Builds styled text in which one character range of a string gets a parsed colour and an enlarged
 * size.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class MySpannableStringBuilder {
    /**
     * This has a return type, so it is an ordinary method and not a constructor, and it needs an
     * instance. The range is start inclusive, end exclusive: for "Total 30" with start 6 and end
     * 8, only "30" is coloured and drawn at 1.2 times the size. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public SpannableStringBuilder MySpannableStringBuilder(String s, int start, int end, String color) {
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        style.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new RelativeSizeSpan(1.2f), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }
    /**
     * Same as above, but the caller chooses the size factor; for example, 1.0f keeps the normal
     * size and only changes the colour.
     */
    public SpannableStringBuilder MySpannableStringBuilder(String s, int start, int end, String color, float size) {
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        style.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }

}
