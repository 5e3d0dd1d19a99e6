/*
 * Initializes xUtils once at process start, so the x.* helpers used elsewhere, such as x.app() and
 * x.image(), have an application context to work with.
 */
package lorderel.wangxin.com.lorderel;

import android.app.Application;

import org.xutils.x;

import lorderel.wangxin.com.lorderel.ui.MainActivity;

/**
 * The app's Application: sets up xUtils before any screen runs.
 */
public class MyApplication extends Application {
    /** The running MainActivity, set in its onCreate. */
    public static MainActivity main;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
