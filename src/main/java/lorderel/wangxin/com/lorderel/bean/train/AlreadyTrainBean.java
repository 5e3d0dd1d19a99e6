/*
 * Holds one page of training entries together with its paging counters, parsed by Gson from keys
 * that match the field names. The top level carries totals, page numbers, first and last flags and
 * a list of page numbers for navigation. The list holds flat records of strings and ints, and no
 * code here derives or checks any value.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AlreadyTrainBean implements Serializable {

    /**
     * total and the page fields are independent ints, and a missing key reads as 0 or false rather
     * than failing.
     */
    public int total;
    @SerializedName(value = "pageNum")
    public int pageNum;
    @SerializedName(value = "pageSize")
    public int pageSize;
    public int size;
    @SerializedName(value = "startRow")
    public int startRow;
    @SerializedName(value = "endRow")
    public int endRow;
    public int pages;
    @SerializedName(value = "prePage")
    public int prePage;
    @SerializedName(value = "nextPage")
    public int nextPage;
    @SerializedName(value = "isFirstPage")
    public boolean isFirstPage;
    @SerializedName(value = "isLastPage")
    public boolean isLastPage;
    @SerializedName(value = "hasPreviousPage")
    public boolean hasPreviousPage;
    @SerializedName(value = "hasNextPage")
    public boolean hasNextPage;
    @SerializedName(value = "navigatePages")
    public int navigatePages;
    /**
     * Holds the page numbers offered for navigation, and stays null when the key is absent.
     */
    @SerializedName(value = "navigatepageNums")
    public List<Integer> navigatepageNums;
    @SerializedName(value = "firstPage")
    public int firstPage;
    @SerializedName(value = "lastPage")
    public int lastPage;
    @SerializedName(value = "list")
    public List<ListBean> list;

    /**
     * Each record repeats the paging ints (page, size, offset, limit, curpage) next to its own
     * data fields.
     */
    public static class ListBean {
        public int page;
        public int apply_num;
        public String chc111;
        public String name;
        public String aca111_name;
        public String eae052;
        public String aca11a_name;
        public int size;
        public String chb104;
        public int offset;
        public String chb104_name;
        public String chb068;
        public String eae052_name;
        public String chb107;
        public String chb108;
        public String aca11a;
        public String ecc064;
        public String chb055;
        public int limit;
        public int curpage;
        /**
         * is_apply and apply_num are ints here, unlike the string flags in some other beans.
         */
        public int is_apply;
        public String aca111;
    }
}
