/*
 * Callbacks every presenter's View must provide: a progress toggle and a lifecycle transformer.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface IBaseView {
    void showProgress(boolean isShow);

    <T> LifecycleTransformer<T> bindToLifecycle();
}
