/*
 * Holds the view a presenter reports to; subclasses reach it through getView.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

public abstract class BasePresenter<V extends IBaseView> {
    V view;

    public BasePresenter(V view){
        this.view=view;
    }

    public V getView() {
        return view;
    }
}
