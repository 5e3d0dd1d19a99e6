// Small stand-in for Android-PickerView (not served by any registry), written for this app.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called on submit with the chosen date. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
