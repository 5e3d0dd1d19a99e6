/*
 * Base for the app's fragments: it inflates and binds each subclass's views through xUtils
 * injection, sets the window to pan for the soft keyboard, and passes progress requests to a
 * hosting BaseActivity.
 */
package lorderel.wangxin.com.lorderel.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.trello.rxlifecycle2.components.support.RxFragment;

import org.xutils.x;

import lorderel.wangxin.com.lorderel.ui.BaseActivity;

public abstract class BaseFragment extends RxFragment {
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
    /**
     * 当前选中 摸一项
     */
    public abstract void currentShowing();
    public void showProgress(String msg) {
        showProgress(true, msg);
    }
    public void showProgress(boolean show) {
        showProgress(show, "请稍候...");
    }
   //显示加载动画
    protected void showProgress(boolean show, String msg) {
        FragmentActivity activity = getActivity();
        // The request is dropped without notice when the host is not a BaseActivity, or when
        // getActivity is null because the fragment is detached.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress(show, msg);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The subclass's @ContentView layout is inflated, and its @ViewInject fields and @Event
        // handlers are bound at the same time, so they can be used from onViewCreated on.
        return x.view().inject(this, inflater, container);
    }
}
