/*
 * Prepares three NumberPickers as text choice wheels. For each picker, the selection divider is
 * replaced through reflection, the first child is made unfocusable, and the range is set so that
 * each index shows one string from its array. initNumberPicker needs at least three pickers and
 * three arrays. setNumberPickerBackground can also be used on its own for any picker.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class NumberPickerUtils {

    @TargetApi(11)
    public static void initNumberPicker(Context context, NumberPicker[] number, String[][] value) {
        // ColorDrawable(0xFFFFFF) has an alpha of zero, so the divider is drawn fully transparent.
        NumberPickerUtils.setNumberPickerBackground(context,number[0], new ColorDrawable(0xFFFFFF));
        number[0].getChildAt(0).setFocusable(false);
        NumberPickerUtils.setNumberPickerBackground(context,number[1], new ColorDrawable(0xFFFFFF));
        number[1].getChildAt(0).setFocusable(false);
        NumberPickerUtils.setNumberPickerBackground(context,number[2], new ColorDrawable(0xFFFFFF));
        number[2].getChildAt(0).setFocusable(false);
        // Values are indices into the string array. An array of 5 names gives the range 0..4, and
        // index i shows value[0][i]. An empty array would give a maximum of -1.
        number[0].setMaxValue(value[0].length - 1);
        number[0].setMinValue(0);
        number[0].setValue(0);
        number[0].setDisplayedValues(value[0]);
        number[1].setMinValue(0);
        number[1].setMaxValue(value[1].length - 1);
        number[1].setValue(0);
        number[1].setDisplayedValues(value[1]);
        number[2].setMinValue(0);
        number[2].setMaxValue(value[2].length - 1);
        number[2].setValue(0);
        number[2].setDisplayedValues(value[2]);
    }

    public static void setNumberPickerBackground(Context context,NumberPicker number, Drawable colorDrawable) {
        //通过反射获取所有字段
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        // Searches NumberPicker's declared fields for the one with this exact name. If no field
        // has that name, the loop finishes and the picker is left unchanged without any error.
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) //找到了selectionDivider对象
            {
                pf.setAccessible(true);
                try {
                    pf.set(number, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Only one field can match, so the search stops at the first hit.
                break;

            }

        }
    }

}
