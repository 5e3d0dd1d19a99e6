/*
 * Drives one RecyclerView grid that shows a single filter list at a time. cities builds the city
 * rows from a bundled JSON resource, choose applies single-choice selection to a list, and show
 * either swaps the grid's adapter or hides the grid. The only state is the grid and the list it
 * shows now, so calling show twice with the same list closes the panel again.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.ProvinceAndCityBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.utils.LogUtils;

/**
 * The filter panel of the search screens: a grid below the filter bar that shows one code list
 * at a time, with the *PostViewBinder rows that post the tapped row on the RxBus.
 */
public class FilterPanel {
    private final RecyclerView grid;
    /**
     * The list shown in the grid, or null while the panel is closed.
     */
    private Items showList = null;

    public FilterPanel(RecyclerView grid) {
        this.grid = grid;
        // Three columns per row; the layout manager is set once here, while each show call
        // replaces only the adapter.
        grid.setLayoutManager(new GridLayoutManager(grid.getContext(), 3));
    }

    /**
     * Every city of res/raw/province, as filter rows.
     */
    public static Items cities(Context context) {
        Items cityList = new Items();
        // The whole raw resource is read as UTF-8 text and parsed with the shared Gson; provinces
        // are flattened, so only their cities become rows, in file order.
        String str = LogUtils.getString(context.getResources().openRawResource(R.raw.province), "utf-8");
        for (ProvinceAndCityBean.ObjBean province : HttpApi.gson.fromJson(str, ProvinceAndCityBean.class).obj) {
            for (ProvinceAndCityBean.ObjBean.ChildredBeanX city : province.childred) {
                CodeNameAndCodeValueBean bean = new CodeNameAndCodeValueBean();
                bean.code_name = city.code_name;
                bean.code_value = city.code_value;
                cityList.add(bean);
            }
        }
        return cityList;
    }

    /**
     * Makes the tapped row the only checked one of its list, or clears the list when the row was
     * checked; returns the code to filter by, "" for none.
     */
    public static String choose(Items list, CodeNameAndCodeValueBean bean) {
        // The new state is taken before the loop clears every row, this one included. Example:
        // tapping an unchecked row gives true, clears all rows, checks it and returns its
        // code_value; tapping it again gives false and returns "". Every item in list must be a
        // CodeNameAndCodeValueBean for the cast.
        boolean checked = !bean.isChecked();
        for (Object item : list) {
            ((CodeNameAndCodeValueBean) item).setChecked(false);
        }
        bean.setChecked(checked);
        return checked ? bean.code_value : "";
    }

    /**
     * Opens the panel with the given list, or closes it when that list is already shown or
     * list is null.
     */
    public void show(Items list, ItemViewBinder<CodeNameAndCodeValueBean, ?> binder) {
        // This is an identity comparison, not equals: the same Items instance closes the panel,
        // while a different list replaces the one shown.
        if (list == null || list == showList) {
            showList = null;
            grid.setVisibility(View.GONE);
            return;
        }
        showList = list;
        // A fresh adapter is built on each opening, so the binder passed in is the only one
        // registered for the rows.
        MultiTypeAdapter filterAdapter = new MultiTypeAdapter(list);
        filterAdapter.register(CodeNameAndCodeValueBean.class, binder);
        grid.setAdapter(filterAdapter);
        grid.setVisibility(View.VISIBLE);
    }
}
