/*
 * Holds one page of saved entries together with its paging counters, parsed by Gson from keys that
 * match the field names. The top level mirrors the other paged beans in this package. Each entry
 * mixes strings with int fields such as is_apply, apply_num and chb106. Nothing is derived, so the
 * counters are only as consistent as the response that supplied them.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainCollectionBean implements Serializable {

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
     * Stays null when the response omits the key, and is empty when the key holds an empty array.
     */
    public List<ListBean> list;

    public static class ListBean {
        public int page;
        public String total;
        public String chc111;
        public int size;
        /**
         * status and flag are free text that no code here interprets.
         */
        public String status;
        public String aca11a_s;
        public int offset;
        public String chb104;
        public String chb104_name;
        public String chb130;
        public String chb107;
        public String chb108;
        public String chb055;
        public int limit;
        public int curpage;
        public int apply_num;
        public String aab004;
        public String aca111_s;
        public int is_apply;
        public int chb106;
        public String flag;
        public String photo_url;
    }
}
