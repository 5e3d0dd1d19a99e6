/*
 * Gson model of one page of notices: page counters that work as in the other paged beans surround
 * a list of ListBean rows. Each row carries a title, key, code, date string, path and flag.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsNociteBean implements Serializable{

    /**
     * Annotated fields keep these JSON keys even if renamed; size, total and pages match by name
     * alone.
     */
    @SerializedName(value = "pageNum")
    public int pageNum;
    @SerializedName(value = "pageSize")
    public int pageSize;
    public int size;
    @SerializedName(value = "startRow")
    public int startRow;
    @SerializedName(value = "endRow")
    public int endRow;
    public int total;
    public int pages;
    @SerializedName(value = "prePage")
    public int prePage;
    @SerializedName(value = "nextPage")
    public int nextPage;
    @SerializedName(value = "isFirstPage")
    public boolean isFirstPage;
    @SerializedName(value = "isLastPage")
    public boolean isLastPage;
    @SerializedName(value = "firstPage")
    public int firstPage;
    @SerializedName(value = "lastPage")
    public int lastPage;
    public List<ListBean> list;

    public static class ListBean implements Serializable{

        public int offset;
        public int limit;
        public String noticekey;
        public int curpage;
        public String noticecode;
        public String path;
        public String noticetitle;
        /**
         * Kept as a plain string; no date parsing happens here.
         */
        public String sddate;
        public String sfcode;
        public String flag;

    }
}
