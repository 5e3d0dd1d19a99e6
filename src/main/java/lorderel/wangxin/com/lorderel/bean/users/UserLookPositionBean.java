/*
 * Holds one page of position rows for JSON mapping. Paging counters and flags sit on the outer
 * class, and each row is a ListBean of mostly String codes plus limit, offset and curpage ints.
 * Fields missing from the JSON stay null, 0 or false.
 */
package lorderel.wangxin.com.lorderel.bean.users;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserLookPositionBean implements Serializable {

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
    @SerializedName("lastPage")
    public int lastPage;
    @SerializedName("firstPage")
    public int firstPage;
    /**
     * This is null, not empty, when the response has no list key, so callers need a null check
     * before iterating.
     */
    public List<ListBean> list;



    public static class ListBean implements Serializable {

        public String aab004;
        public String aac011;
        public String aaq001;
        public String eec103;
        public String eac153;
        public String eec310;
        public String ecd001;
        public String ecd217;
        public String eec122;
        public String aae045; //更新时间
        public String ecd200;
        public int limit;
        public int offset;
        public int curpage;
    }

}
