/*
 * Reads a whole character stream into a string, and writes debug lines to the error log while the
 * static isDeBug switch is on.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class LogUtils {

    /**
     * Every line read gets a trailing "\n", so input "a\nb" comes back as "a\nb\n". If reading
     * fails, the stack trace is printed and whatever was read so far is returned.
     */
    public static String getString(InputStream is, String code) {
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(is, code);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(isr);
        StringBuffer buffer = new StringBuffer("");
        String str;
        try {
            while ((str = reader.readLine()) != null) {
                buffer.append(str);
                buffer.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }

    /**
     * This is public and can be changed; setting it to false silences both showLog overloads.
     */
    public static boolean isDeBug = true;

    public static void showLog(Object object, String msg) {
        if (isDeBug) {
           // The full class name of the object passed in goes before the message, separated by a
           // tab.
           Log.e("shiw:", object.getClass().getName() + "\t" + msg);
        }

    }

    public static void showLog(String msg) {
        if (isDeBug) {
            Log.e("shiw", msg);
        }

    }
}
