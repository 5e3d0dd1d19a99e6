/*
 * Serializable model with a code list for a picker (list_aca112) and one Ce34Bean record. Each
 * list entry exposes its code_name as its picker text and keeps its code_value alongside.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

public class InterViewPositionBean implements Serializable {


    public List<ListAca112Bean> list_aca112;
    public Ce34Bean ce34;

    public static class ListAca112Bean implements IPickerViewData, Serializable {

        public String code_value;
        public String code_name;


        /**
         * Returns code_name unchanged, so a null name reaches the picker as null.
         */
        @Override
        public String getPickerViewText() {
            return code_name;
        }
    }

    public static class Ce34Bean implements Serializable {

        public String eec001;
        public String aae004;
        public String aae005;
        public String eec002;
        public String aae006;
        public String ecd001;
    }


}
