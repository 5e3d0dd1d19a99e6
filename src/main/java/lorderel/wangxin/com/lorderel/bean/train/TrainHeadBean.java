/*
 * Holds only paging counters and a list of strings, with Gson matching keys to field names. The
 * few annotations repeat their field names, so the binding is the same as it is for the
 * unannotated fields.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainHeadBean implements Serializable {

    public int total;
    @SerializedName(value = "pageNum")
    public int pageNum;
    @SerializedName(value = "pageSize")
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int pages;
    public int prePage;
    public int nextPage;
    @SerializedName(value = "isLastPage")
    public boolean isLastPage;
    public boolean isFirstPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public List<Integer> navigatepageNums;
    public int firstPage;
    public int lastPage;
    /**
     * Holds strings, not records, so a response with objects in this list fails to parse.
     */
    public List<String> list;

}
