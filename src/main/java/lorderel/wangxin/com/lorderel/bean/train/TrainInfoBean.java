/*
 * Holds a training detail response made of one hb65 object and a list of related entries. The list
 * field is renamed in Java but bound through its annotation to the JSON key hb65List. Both nested
 * classes have objectFromData helpers that parse one fragment with a new Gson. Absent parts stay
 * null.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainInfoBean implements Serializable {

    public Hb65Bean hb65;
    /**
     * The JSON key is hb65List even though the field is named list. Renaming the annotation value
     * breaks the binding, while renaming the field does not.
     */
    @SerializedName(value = "hb65List")
    public List<ListBean> list;

    public static class Hb65Bean {
        public int page;
        public String aca111;
        public String aca111_name;

        public int is_apply;
        public String name;
        public String chb107;
        public String chb108;
        public int size;
        public String chb105;
        public int chb106;
        public String aae004;
        public int offset;
        public String aca11a;
        public int limit;
        public double gps_lat;
        public String address;
        public double gps_lon;
        public int curpage;
        public String linkman;
        public String tel;
        public String acb502;
        public int apply_num;
        public String photo_url;
        public String chb130;

        public String flag;
        public String total;

        /**
         * Expects the JSON of the inner object only. A null input yields null.
         */
        public static Hb65Bean objectFromData(String str) {

            return new Gson().fromJson(str, Hb65Bean.class);
        }
    }

    /**
     * Has fewer fields than Hb65Bean and no coordinates or contact fields, so those values are
     * never read from list entries.
     */
    public static class ListBean {
        public int page;
        public String aab001;
        public String name;
        public String photo_url;
        public int is_apply;
        public int chb106;
        public String aca111;
        public String aca11a;
        public int size;
        public int apply_num;
        public String chb055;
        public String chb130;
        public int offset;
        public String aca111_name;
        public int limit;
        public int curpage;
        public String total;

        /**
         * Parses a single list entry, not the enclosing array.
         */
        public static ListBean objectFromData(String str) {
            return new Gson().fromJson(str, ListBean.class);
        }
    }
}
