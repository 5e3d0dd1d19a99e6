// Small stand-in for Android-PickerView (not served by any registry), written for this app:
// one column of items, shown by getPickerViewText() (IPickerViewData) or toString().
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items;
    private ListView column;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    /**
     * The items are read only when show() builds the column; the library's setPicker fills its
     * wheels at once.
     */
    public void setPicker(List<T> items) {
        this.items = items;
    }

    @Override
    void addColumns(LinearLayout row) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        column = column(row, texts, 0);
    }

    @Override
    void onSubmit(View v) {
        options.optionsSelectListener.onOptionsSelect(column.getCheckedItemPosition(), 0, 0, v);
    }
}
