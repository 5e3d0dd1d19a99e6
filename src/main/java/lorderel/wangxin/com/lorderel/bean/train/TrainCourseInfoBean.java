/*
 * Holds a course detail response made of one hb68 object, a list of hb61List entries and one hc66
 * object, all filled by Gson from matching keys. The nested classes only hold fields, and any part
 * whose key is absent stays null.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainCourseInfoBean implements Serializable {

    /**
     * Holds the coordinates as doubles that read 0.0 when absent.
     */
    public Hb68Bean hb68;
    @SerializedName(value = "hb61List")
    public List<Hb61ListBean> hb61List;
    public Hc66Bean hc66;

    public static class Hb68Bean {
        public String aca111;
        public String aca11a;
        public String chb103;
        public String chb107;
        public String chb108;
        public String chb100;
        public String aca111_name;
        public String aca11a_name;
        public int page;
        public String chb105;
        public int chb106;
        public int size;
        public double gps_lon;
        public int offset;
        public int limit;
        public double gps_lat;
        public int curpage;
    }

    /**
     * Each entry carries a_aca111 as a list of strings and keeps the paging ints next to its data.
     */
    public static class Hb61ListBean {
        public String aac003;
        public String aac004;
        public String chb061;
        public int page;
        public int size;
        public int offset;
        public int limit;
        public String ecd296;
        public String aac011;
        public String photo_url;
        public int curpage;
        public List<String> a_aca111;
    }

    /**
     * Has only three string fields, each null when its key is missing.
     */
    public static class Hc66Bean {
        public String chc014;
        public String chc016;
        public String chc019;
    }


}
