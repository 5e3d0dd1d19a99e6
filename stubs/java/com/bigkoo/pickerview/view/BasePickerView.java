// Small stand-in for Android-PickerView (not served by any registry), written for this app:
// a bottom dialog with a cancel button, the title and a submit button over one list column per field.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public abstract class BasePickerView {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected final PickerOptions options;

    BasePickerView(PickerOptions options) {
        this.options = options;
    }

    /** Adds this picker's columns to the row. */
    abstract void addColumns(LinearLayout row);

    /** Hands the chosen values to the app's listener; v is the submit button. */
    abstract void onSubmit(View v);

    public void show() {
        Context c = options.context;
        // The picker always opens as a Dialog at the bottom of the screen, whereas
        // Android-PickerView by default adds its picker to the activity's decor view and uses a
        // dialog only when told to.
        Dialog dialog = new Dialog(c);
        LinearLayout bar = new LinearLayout(c);
        bar.addView(button("取消", options.cancelColor, v -> dialog.dismiss()));
        TextView title = new TextView(c);
        title.setText(options.title);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, MATCH, 1));
        bar.addView(button("确定", options.submitColor, v -> {
            onSubmit(v);
            dialog.dismiss();
        }));
        LinearLayout row = new LinearLayout(c);
        addColumns(row);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(row, new LinearLayout.LayoutParams(MATCH, (int) (220 * c.getResources().getDisplayMetrics().density)));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(MATCH, WRAP);
        dialog.show();
    }

    private Button button(String text, int color, View.OnClickListener click) {
        Button b = new Button(options.context);
        b.setText(text);
        b.setTextColor(color);
        b.setOnClickListener(click);
        return b;
    }

    /** Adds a column listing the texts; the tapped row (at first the given one) is checked and drawn in the centre colour. */
    ListView column(LinearLayout row, List<String> texts, int checked) {
        Context c = options.context;
        int pad = (int) (options.textSize * c.getResources().getDisplayMetrics().scaledDensity * (options.lineSpacing - 1) / 2);
        ColorStateList colors = new ColorStateList(new int[][] {{android.R.attr.state_checked}, {}},
                new int[] {options.textColorCenter, 0xFFA8A8A8});
        // This is a ListView in which a tap checks a row, unlike the library's WheelView, which
        // selects whatever item comes to rest in its centre.
        ListView list = new ListView(c);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setDivider(new ColorDrawable(options.dividerColor));
        list.setDividerHeight(1);
        list.setAdapter(new ArrayAdapter<String>(c, 0, texts) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                CheckedTextView t = view != null ? (CheckedTextView) view : new CheckedTextView(c);
                t.setText(getItem(position));
                t.setTextColor(colors);
                t.setTextSize(options.textSize);
                t.setGravity(Gravity.CENTER);
                t.setPadding(0, pad, 0, pad);
                return t;
            }
        });
        list.setItemChecked(checked, true);
        list.setSelection(checked);
        row.addView(list, new LinearLayout.LayoutParams(0, MATCH, 1));
        return list;
    }
}
