/*
 * Models one page of search results decoded by Gson, with paging fields and a list of ListBean
 * entries. objectFromData parses the whole JSON string in one call, so Gson builds every nested
 * ListBean too. Keys missing from the JSON leave ints at 0, booleans at false and objects at null.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainSearchResultBean implements Serializable {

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
    public List<ListBean> list;

    /**
     * Uses a new Gson per call. A null str returns null, and malformed input throws
     * JsonSyntaxException.
     */
    public static TrainSearchResultBean objectFromData(String str) {

        return new Gson().fromJson(str, TrainSearchResultBean.class);
    }

    public static class ListBean implements Serializable {

        public String aab001;
        public String aca111;
        public String aca111_name; //培训方案专业名称
        public String aca11a;
        public String chb055;  //培训方案名称
        public String chb104_name;  //办学单位名称
        public String chb107;  //单位介绍
        public String chb108; //老师名称
        public String chb130;
        public int apply_num; //报名人数
        public String name; //上课开始结束日期

        public int chb106;
        public String chb104;


        /**
         * This is an int, so its JSON value must be a number or numeric text, or Gson fails the
         * whole parse.
         */
        public int is_apply; //是否报名
        public int curpage;
        public String status;
        public String flag;
        public int limit;
        public int offset;
        public int page;
        public String photo_url;
        public int size;
        /**
         * Typed as String, unlike the outer int total, so a JSON number here is kept as text.
         */
        public String total;
    }
}
