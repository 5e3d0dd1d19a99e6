// Small stand-in for Android-PickerView (not served by any registry), written for this app:
// a column for each field the type enables (year 1900-2100, month, day, hour, minute, second), at first on now.
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** First Calendar value and number of values of each column. */
    private static final int[] FIRST = {1900, 0, 1, 0, 0, 0};
    private static final int[] COUNT = {201, 12, 31, 24, 60, 60};
    private final ListView[] columns = new ListView[6];

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    void addColumns(LinearLayout row) {
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                continue;
            }
            List<String> texts = new ArrayList<>();
            for (int k = 0; k < COUNT[i]; k++) {
                texts.add((FIRST[i] + k + (i == 1 ? 1 : 0)) + (options.centerLabel ? "" : options.label[i]));
            }
            columns[i] = column(row, texts, now.get(FIELDS[i]) - FIRST[i]);
            if (options.centerLabel) {
                TextView label = new TextView(row.getContext());
                label.setText(options.label[i]);
                label.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    void onSubmit(View v) {
        Calendar c = Calendar.getInstance();
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = columns[i] == null ? c.get(FIELDS[i]) : FIRST[i] + columns[i].getCheckedItemPosition();
        }
        c.set(values[0], values[1], 1, values[3], values[4], values[5]);
        // The day column always lists 1 to 31, and this line clamps the choice (31 in February
        // 2023 gives 28), whereas the library's day wheel shows only that month's days as year and
        // month change.
        c.set(Calendar.DAY_OF_MONTH, Math.min(values[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        options.timeSelectListener.onTimeSelect(c.getTime(), v);
    }
}
