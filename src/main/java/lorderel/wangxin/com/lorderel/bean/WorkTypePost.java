/*
 * A code-list node that a picker shows by its code_name, pointing to its parent through
 * par_code_value and keeping selection state (selected, isChecked, selectCount) on the node
 * itself.
 */
package lorderel.wangxin.com.lorderel.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

import me.drakeet.multitype.Items;

public class WorkTypePost implements IPickerViewData {
    public String code_value;
    public String par_code_value;
    public String code_name;
    public boolean hideChildren;

    @Deprecated
    public List<WorkTypePost> children;

    public boolean selected;

    private boolean isChecked;

    public int selectCount = 0;

    @Override
    public String getPickerViewText() {
        return code_name;
    }

    /**
     * Child rows held as a multitype Items list, separate from the deprecated children list above.
     */
    public Items transformChildren;
}
