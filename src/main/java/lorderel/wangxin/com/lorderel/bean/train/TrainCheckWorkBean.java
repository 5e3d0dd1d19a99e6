/*
 * Holds one page of records together with its paging counters, parsed by Gson from keys that match
 * the field names. Each record keeps its numeric-looking counts (qqnum, cqnum, qjnum, cdnum,
 * ztnum) as strings. Nothing here converts them or checks the paging values, so callers must parse
 * the counts and handle a null when a key is missing.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainCheckWorkBean implements Serializable {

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
    @SerializedName(value = "navigatepageNums")
    public List<Integer> navigatepageNums;
    @SerializedName(value = "firstPage")
    public int firstPage;
    @SerializedName(value = "lastPage")
    public int lastPage;
    /**
     * Has no annotation, so it binds to the key "list" by field name alone.
     */
    public List<ListBean> list;

    public static class ListBean {
        public int page;
        /**
         * These counts are strings, so callers must parse them and allow for null or non-numeric
         * text.
         */
        public String qqnum;
        public String cqnum;
        public String qjnum;
        public String chb100;
        public String aca111_name;
        public int size;
        public int offset;
        public String cdnum;
        public String chb107;
        public String chb108;
        public String ztnum;
        public String chb068;
        public int limit;
        public int curpage;
        public String chc001;
        public String chc111;
        public String aca111;
    }
}
