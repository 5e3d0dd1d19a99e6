/*
 * Code and name pair used as a pickerview item that displays code_name. It also carries a
 * selection string that defaults to "0", a count that defaults to 0, and a checked flag that
 * defaults to false.
 */
package lorderel.wangxin.com.lorderel.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class CodeNameAndCodeValueBean implements IPickerViewData {
    public String code_name;
    public String code_value;
    public String selected = "0";
    public int code_count = 0;
    private boolean isChecked;

    @Override
    public String getPickerViewText() {
        return code_name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
