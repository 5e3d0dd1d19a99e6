/*
 * Holds one page of a paged JSON response whose entries are ListBean records, filled by Gson
 * through objectFromData. Gson matches each JSON key to the field of the same name or to its
 * @SerializedName value, which here always equals the field name. Any key absent from the JSON
 * leaves its field at 0, false or null.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainNewsBean implements Serializable {

    public int total;
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    public int size;
    @SerializedName("startRow")
    public int startRow;
    @SerializedName("endRow")
    public int endRow;
    public int pages;
    @SerializedName("prePage")
    public int prePage;
    @SerializedName("nextPage")
    public int nextPage;
    @SerializedName("isFirstPage")
    public boolean isFirstPage;
    @SerializedName("isLastPage")
    public boolean isLastPage;
    @SerializedName("hasPreviousPage")
    public boolean hasPreviousPage;
    @SerializedName("hasNextPage")
    public boolean hasNextPage;
    @SerializedName("navigatePages")
    public int navigatePages;
    @SerializedName("lastPage")
    public int lastPage;
    @SerializedName("firstPage")
    public int firstPage;
    @SerializedName("navigatepageNums")
    public List<Integer> navigatepageNums;
    /**
     * Holds the page's entries, and stays null rather than empty if the JSON has no list key.
     */
    public List<ListBean> list;

    /**
     * Parses str with a fresh Gson instance. A null str gives null, and malformed JSON makes Gson
     * throw instead of returning a partly filled bean.
     */
    public static TrainNewsBean objectFromData(String str) {

        return new Gson().fromJson(str, TrainNewsBean.class);
    }

    public static class ListBean implements Serializable {

        public String infocode;
        public String infotype;
        public String chb055;
        public String chb068;
        public String chc111;
        public int limit;
        public int size;
        public int offset;
        public int page;
        public int curpage;
        public String infocontent;
        public String is_read; //0：未读 1：已读
    }
}
