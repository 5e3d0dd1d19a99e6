// Small stand-in for wheelview's item type (library not served by any registry), written for this app.
package com.contrarywind.interfaces;

/** An item that an options picker shows by this text. */
public interface IPickerViewData {
    String getPickerViewText();
}
