/*
 * Shows short messages in one shared toast whose layout is R.layout.toast_view, inflated once with
 * the context from the first getInstans call. Each show needs a context set by getInstans just
 * before it, because show clears mContext at the end; a second show on the same returned instance
 * does nothing. For an activity context the toast is posted to the UI thread; for other contexts
 * it is shown only when the caller is already on the main thread.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lorderel.wangxin.com.lorderel.R;

public class ToastUtils {
    private static Toast toast;
    private static View view;
    private static TextView tvMsg;
    private static ToastUtils utils;
    private static Context mContext;

    private ToastUtils() {
    }

    public static ToastUtils getInstans(Context context) {
        // Every call replaces the stored context, even when the instance already exists.
        mContext = context;
        if (utils == null) {
            synchronized (ToastUtils.class) {
                if (utils == null) {
                    utils = new ToastUtils();
                    view = View.inflate(mContext, R.layout.toast_view, null);
                    tvMsg = view.findViewById(R.id.tv_msg);
                }
            }
        }
        return utils;
    }

    public void show(final String msg) {
        if (mContext == null || msg == null) return;
        // The Runnable runs later, after mContext has been set to null at the end of show, so it
        // keeps its own copy of the context.
        final Context context = mContext;
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The toast is created once and then reused: later messages only change
                        // tvMsg and call show again. Centre gravity is set only when the toast is
                        // first created on this path.
                        if (toast == null) {
                            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                        }
                        tvMsg.setText(msg);
                        toast.setView(view);
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            try {
                // From a background thread with a context that is not an activity, show returns
                // here without showing anything and before mContext is cleared.
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) return;
                if (toast == null) {
                    toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                }
                tvMsg.setText(msg);
                toast.setView(view);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mContext = null;
    }

    /**
     * This reads mContext directly, so it needs a getInstans call just before it once show has
     * cleared the field. LENGTH_LONG and centre gravity apply only if this call creates the toast;
     * an existing toast keeps its settings, and the next show puts the shared view back.
     */
    public void showView(View view) {
        if (toast == null) {
            toast = new Toast(mContext);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setView(view);
        }
        toast.show();
    }

}
