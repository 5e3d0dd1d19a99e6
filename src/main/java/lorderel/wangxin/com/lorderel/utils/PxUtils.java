/*
 * Converts dp to pixels by the screen density, rounding to the nearest pixel: 3 dp at density 1.5
 * gives 4.5 + 0.5 = 5.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.content.Context;

public class PxUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
