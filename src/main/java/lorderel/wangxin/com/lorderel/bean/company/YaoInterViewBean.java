/*
 * Holds one page of a paged response: counters such as total, pages, pageNum and the first and
 * last flags, plus the list of entries on that page. Gson fills the fields from keys of the same
 * names, and every annotation repeats its field name. Each entry is a flat record of strings and
 * ints. Two helpers turn its raw text fields into booleans.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YaoInterViewBean implements Serializable {

    /**
     * These counters are copied as the server sent them, and nothing here recomputes or checks
     * that they agree.
     */
    public int total;
    public int size;
    @SerializedName(value = "pageSize")
    public int pageSize;
    public int pages;
    @SerializedName(value = "pageNum")
    public int pageNum;
    @SerializedName(value = "startRow")
    public int startRow;
    @SerializedName(value = "endRow")
    public int endRow;
    @SerializedName(value = "firstPage")
    public int firstPage;
    @SerializedName(value = "nextPage")
    public int nextPage;
    @SerializedName(value = "lastPage")
    public int lastPage;
    @SerializedName(value = "isFirstPage")
    public boolean isFirstPage;
    @SerializedName(value = "isLastPage")
    public boolean isLastPage;
    @SerializedName(value = "prePage")
    public int prePage;
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public String aac011;
        public String aae006;
        public String aac003;
        public String ecd001;
        public String aaq001;
        public String aae005;
        public String ecc008;
        public String ecc009;
        public String aac004;
        public String file_rel_path;
        public String bus_uuid;
        public String floag;
        public String ecc621;
        public String eec123;
        public String eec001;
        public String eec034;
        public String eec002;
        public String ecc112;
        public String aac006;
        public String base_url;
        public int curpage;
        public String ecd200;
        public int limit;
        public int offset;
        public String eec122;
        public String ecc095;

        /**
         * Returns true only when floag is exactly the text "1". A null, "0" or any other value
         * gives false, and calling equals on the literal keeps a null floag from throwing.
         */
        public boolean isFloag(){
            if("1".equals(floag)){
                return true;
            }else{
                return false;
            }
        }

        /**
         * Returns true only when aac004 equals that one literal string exactly. A null or any
         * other spelling gives false.
         */
        public boolean isMan() {
            if ("男".equals(aac004)) {
                return true;
            }
            return false;
        }


    }
}
