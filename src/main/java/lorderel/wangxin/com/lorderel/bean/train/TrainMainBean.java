/*
 * Holds one page of training entries together with its paging counters, parsed by Gson from keys
 * that match the field names. Each entry is a flat record that includes a collected string and
 * is_apply and apply_num ints. Nothing here derives values, so the counters and flags are exactly
 * what the response sent.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainMainBean implements Serializable {

    public int total;
    @SerializedName(value = "pageNum")
    public int pageNum;
    public int size;
    public int pageSize;
    public int pages;
    public int endRow;
    public int firstPage;
    public int prePage;
    public int nextPage;
    public int lastPage;

    @SerializedName(value = "isLastPage")
    public boolean isLastPage;
    public boolean isFirstPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public List<Integer> navigatepageNums;

    public int startRow;
    /**
     * Binds to the key "list" by field name and is null if that key is absent.
     */
    public List<ListBean> list;

    public static class ListBean {
        public String total;
        public String aab001;
        public int apply_num;
        public String name;
        public String aae036;
        public int size;
        public String chb107;
        public String chb108;
        /**
         * collected is text, not a boolean, so compare its value as a string.
         */
        public String collected;
        public String photo_url;
        public int offset;
        public String aca111;
        public String aca11a;
        public int limit;
        public int curpage;
        public int is_apply;

        public String flag;
        public int page;
        public String chb055;
        public String chb130;
        public String aca111_name;
        public int chb106;
    }
}
