/*
 * Holds one page of detail records together with paging counters, with Gson filling each field
 * from the key of the same name. The records share the count fields of the paged records in the
 * sibling class but add their own string fields, including flag. All values stay as sent, and a
 * missing key leaves a string null and an int zero.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainCheckWorkInfoBean implements Serializable {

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
     * May be null or empty, so check it before iterating.
     */
    public List<ListBean> list;

    public static class ListBean {
        public int page;
        public String qqnum;
        public String cqnum;
        public String qjnum;
        public int size;
        public int offset;
        public String chb186;
        public String cdnum;
        public String ztnum;
        public String chb063;
        public String chb160;
        public String chb167;
        public int limit;
        public int curpage;
        public String aac003_t;
        public String chb158;
        /**
         * flag is plain text, and no code here interprets it.
         */
        public String flag;
    }
}
