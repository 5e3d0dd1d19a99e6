// Small stand-in for Android-PickerView (not served by any registry), written for this app.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called on submit with the chosen index of each column (0 for a column not shown). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
