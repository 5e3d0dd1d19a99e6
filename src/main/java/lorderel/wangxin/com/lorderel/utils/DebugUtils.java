/*
 * Keeps debug counters in static fields and copies them to or from SharedPreferences under three
 * fixed keys. readCount falls back to zero for missing keys, and saveCount writes asynchronously
 * through apply. The rate is stored as given, not computed here.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.content.SharedPreferences;

public class DebugUtils {

    public static int successCount;

    public static int allCount;
    public static float successRote;

    public static boolean isDebug;

    public static void readCount(SharedPreferences sp) {
        allCount = sp.getInt("debug_all_count", 0);
        successCount = sp.getInt("debug_successful_count", 0);
        successRote = sp.getFloat("debug_success_rote", 0F);



    }

    public static void saveCount(SharedPreferences sp) {
        sp.edit()
                .putInt("debug_all_count", allCount)
                .putInt("debug_successful_count", successCount)
                .putFloat("debug_success_rote", successRote)
                .apply();



    }
}
