/*
 * Gson model of one page of rows with page counters that work as in the other paged beans, and,
 * like PositionAdmBean, it is not Serializable. Rows mix ints, a boolean and strings, so absent
 * numeric keys read as 0 and an absent ischange reads as false.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TanWeiAdmBean {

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

    public static class ListBean {

        public int offset;
        public String isApply;
        public int limit;
        /**
         * An int, while its neighbour ecc07r is a String; a missing ecc07n reads as 0.
         */
        public int ecc07n;
        public String ecc07r;
        public String ecd200;
        public String isCollect;
        public String acb20c;
        public String aca112;
        /**
         * acb221 and acb222 are ints defaulting to 0, so 0 cannot be told from an absent value.
         */
        public int acb221;
        public String ecc065;
        /**
         * A second string form beside ecc065, kept as given.
         */
        public String ecc065_s;
        public int acb222;
        public String aac011;
        public String aab301;
        public String eec103_name;
        public String ecc066;
        public String ecc070;
        public int curpage;
        /**
         * A boolean here but a String in the PositionAdmBean and JobFairInfoBean rows, so values
         * cannot be copied between them without conversion.
         */
        public boolean ischange;
        public String acb21i;
        public String ecd001;
        public String aaq001;
        public String ecd300;
        public String ecc06z_name;
        public String isType;   //是否被选择，0为未选择，1为已选择
    }
}
