/*
 * Keeps one process-wide stack of open activities so callers can find the newest one, close one by
 * class, or close them all. The stack is created lazily in addActivity, and the other methods read
 * it without a null check, so addActivity must run first. Closing always goes through topActivity,
 * which both finishes an activity and removes it from the stack.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.app.Activity;

import java.util.Stack;

public class MyActivityManager {
    //管理类对象
    private static MyActivityManager instance;
    private static Stack<Activity> activityStack;

    private MyActivityManager() {

    }

    // 单一实例
    public static MyActivityManager getMyActivityManager() {
        synchronized (Object.class) {
            if (instance == null) {
                instance = new MyActivityManager();
            }
        }
        return instance;
    }

    //添加到Activity到堆中
    public void addActivity(Activity activity) {
        synchronized (Activity.class) {
            if (activityStack == null) {
                activityStack = new Stack<>();
            }
        }
        // Earlier instances of the same class are finished here but stay on the stack. Only
        // topActivity and removeActivity take entries off it.
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activityTemp = activityStack.get(i);
            if (activityTemp.getClass().equals(activity.getClass())) {
                activityTemp.finish();

            }

        }
        activityStack.add(activity);
    }

    //获取当前Activity（堆栈中最后一个压入的）
    public Activity currentActivity() {
        Activity activity = null;
        if (!activityStack.empty()) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * Finds the first stacked activity whose class name matches the given class. If none matches,
     * activity is reset to null on every pass, so nothing gets closed.
     */
    public void exitActivity(Class<? extends Activity> activityName) {
        Activity activity = null;
        for (int i = 0; i < activityStack.size(); i++) {
            activity = activityStack.get(i);
            LogUtils.showLog(this, activity.getClass().getName());
            if ((activity.getClass().getName().equals(activityName.getName()))) {
                break;
            } else {
                activity = null;
            }

        }
        if (activity != null)
            topActivity(activity);
    }

    public void exitAllActivity() {
        Activity activity = null;
        // Each pass closes and removes the top entry through topActivity. The loop ends once
        // currentActivity returns null on an empty stack.
        while (true) {
            activity = currentActivity();
            if (activity == null) {
                break;
            } else {
                topActivity(activity);
            }
        }
    }


    //从堆栈中移除指定的Activity
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    //结束指定的Activity并从堆栈中移除
    public void topActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }
}
