/*
 * Reports the Android release string of the device it runs on.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.os.Build;

public class AESUtils {

    /** The Android release of this device, e.g. "7.1.1". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
