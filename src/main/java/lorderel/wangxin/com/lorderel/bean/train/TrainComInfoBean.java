/*
 * Holds a detail response made of one ad01 object and three lists: file entries, teaList and
 * hb65List. Every class here has a static objectFromData that builds a new Gson for each call and
 * parses one JSON string into that class. Because of this, a nested part can be parsed alone from
 * its own JSON fragment. FileUrlBean adds one check that reads its type code.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainComInfoBean implements Serializable {

    public Ad01Bean ad01;
    @SerializedName(value = "file_url")
    public List<FileUrlBean> file_url;
    @SerializedName(value = "teaList")
    public List<TeaListBean> teaList;
    @SerializedName(value = "hb65List")
    public List<Hb65ListBean> hb65List;

    /**
     * Builds a new Gson on every call. A null string yields null, and malformed JSON throws
     * JsonSyntaxException instead of returning a partial object.
     */
    public static TrainComInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, TrainComInfoBean.class);
    }


    public static class Ad01Bean {
        public String aab018;
        public String linkman;
        public String address;
        public int size;
        public int offset;
        public int page;
        public String name;
        public String tel;
        public int limit;
        public int curpage;
        /**
         * Holds a list of strings, so a JSON array of objects under this key would make parsing
         * fail.
         */
        @SerializedName(value = "majorString")
        public List<String> majorString;
        public String photo_url;

        /**
         * Parses only the inner ad01 object, so its input must be that fragment and not the whole
         * response.
         */
        public static Ad01Bean objectFromData(String str) {

            return new Gson().fromJson(str, Ad01Bean.class);
        }
    }

    public static class TeaListBean {
        public String aac003;
        public String chb061;
        public int offset;
        public int page;
        public int size;
        public int limit;
        public String photo_url;
        public int curpage;
        /**
         * The name a_aca111 has no annotation, so the JSON key must match it exactly.
         */
        public List<String> a_aca111;


        public static TeaListBean objectFromData(String str) {

            return new Gson().fromJson(str, TeaListBean.class);
        }
    }

    public static class Hb65ListBean {
        public String aab001;
        public String name;
        public String photo_url;
        public int is_apply;
        public int chb106;
        public String aca11a;
        public int size;
        public String chb107;
        public String chb108;
        public int page;
        public int apply_num;
        public String chb055;
        public int offset;
        public String chb130;
        public int limit;
        public String aca111;
        public String aca111_name;
        public int curpage;
        public String total;

        public static Hb65ListBean objectFromData(String str) {

            return new Gson().fromJson(str, Hb65ListBean.class);
        }
    }

    public static class FileUrlBean {
        /**
         * The upper-case field name and key match exactly, and Gson is case-sensitive, so a
         * lower-case key would leave the field null.
         */
        @SerializedName(value = "FILE_PATH")
        public String FILE_PATH;
        @SerializedName(value = "FILE_TYPE")
        public String FILE_TYPE;

        /**
         * Returns true only when FILE_TYPE is exactly the text "2". A null or any other code, such
         * as "1", gives false, and calling equals on the literal avoids an exception on null.
         */
        public boolean isFile(){
            if("2".equals(FILE_TYPE)){
                return true;
            }else{
                return false;
            }
        }
    }
}
