/*
 * Gson model of one page of position rows. Unlike ReceivedResumeBean, neither this class nor its
 * rows are Serializable, so instances cannot go through Java serialization. Page counters behave
 * as in the other paged beans, and each row derives one state, isFlag, from count4 alone.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PositionAdmBean {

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
        public String ecc06z_name;
        public int curpage;
        public int ecc07n;
        public String ecd200;
        public String isCollect;
        public String aae036;
        /**
         * The four count fields are strings, and isFlag reads only count4.
         */
        public String count1;
        public String aab301;
        public String eec103;
        public String aae101;
        public String ischange;
        /**
         * floag is kept as spelled, because the JSON key has to match this name.
         */
        public String floag;
        public String count5;
        public String aae100;
        public String ecd001;
        public String count3;
        public String count4;
        public String aac011;
        public String aaq001;
        public String acb21i;

        /**
         * true：招聘中 false：结束
         */
        public boolean isFlag() {
            // Only count4 equal to "1" gives true (招聘中); null, "0" or anything else gives false.
            if("1".equals(count4)){
                return true;
            }
            return false;
        }
    }
}
