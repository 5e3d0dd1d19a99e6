/*
 * One page of feedback entries, with the same shape as the other paged beans: paging numbers and
 * flags at the top and entries in list. ListBean adds two boolean checks on its string codes.
 */
package lorderel.wangxin.com.lorderel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OpinionListBean implements Serializable{

    /**
     * total : 12
     * pageNum : 1
     * pageSize : 10
     * size : 1
     * startRow : 1
     * endRow : 1
     * pages : 2
     * prePage : 0
     * nextPage : 2
     * isFirstPage : true
     * isLastPage : false
     * hasPreviousPage : false
     * hasNextPage : true
     * navigatePages : 8
     * navigatepageNums : [1,2]
     * navigateFirstPage : 1
     * navigateLastPage : 2
     * firstPage : 1
     * lastPage : 2
     */

    @SerializedName("endRow")
    public int endRow;
    @SerializedName("firstPage")
    public int firstPage;
    @SerializedName("isFirstPage")
    public boolean isFirstPage;
    @SerializedName("isLastPage")
    public boolean isLastPage;
    @SerializedName("lastPage")
    public int lastPage;
    @SerializedName("nextPage")
    public int nextPage;
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("prePage")
    public int prePage;
    @SerializedName("startRow")
    public int startRow;
    public int pages;
    public int size;
    public int total;

    public List<ListBean> list;

    public static class ListBean implements Serializable{
        /**
         * eec045 : r98
         * eec048 : 1
         * aae005 : 用户
         * eec049 : 1
         * acc302 : 01
         * aae036 : 2018-04-19 02:00:00
         * eec041 : 1525354875716
         * eec049_name : 公司
         * curpage : 1
         * limit : 1
         */

        public String eec045;
        public String eec048;
        public String aae005;
        public String eec049;
        /**
         * 反馈回复 1 已回复 0 未回复
         */
        public String acc302;
        /**
         * aae036 keeps the raw timestamp text shown in the sample; nothing here parses it.
         */
        public String aae036;
        public String eec041;
        public String eec046;
        public String eec049_name;
        public int curpage;
        public int limit;
        public int offset;
        /**
         * Returns true only when eec049 equals "2"; null or any other value, including "1",
         * returns false.
         */
        public boolean isContext(){
            if ("2".equals(eec049)){
                return true;
            }
            return false;
        }
        /**
         * Matches the exact text "01"; "1", " 01" or null all return false, so the stored code
         * must be exactly those two characters.
         */
        public boolean isFlag(){
            if ("01".equals(acc302)){
                return true;

            }
            return false;
        }
    }
}
