/*
 * Gson model of one page of job fair rows, with page counters that work as in the other paged
 * beans: annotated keys survive renames, while size, total and pages match by name. Each ListBean
 * row is mostly strings and derives two values from its own flags. isShow turns statusflag into an
 * action label, and isTimes reads flag2. The two helpers test different values, "0" and "1", so a
 * null flag gives 撤销 from isShow and false from isTimes.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JobFairInfoBean implements Serializable{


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

        /**
         * flag1 is not read by either helper below.
         */
        public String flag1;
        public String flag2;
        public int offset;
        public int limit;
        public int curpage;
        public String acb302;
        public String acb30g;
        public String acb30i;
        public String ecd030;
        public String acb30e;
        public String ischange;
        public String statusflag;
        public String ecd031;
        public String eec342;
        public String zrs;
        /**
         * eec105 and acb322, like the paging ints, parse as 0 when the key is absent.
         */
        public int eec105;
        public String status;
        public String acb304;
        public String leftnum;
        public String aa;
        public String acb30b;
        public String acb303;
        public String ecd021;
        public int acb322;
        public String acb404;
        public String acb320;
        public String option2;
        public String option3;
        public String acb30b_a;
        public String acb30e_a;
        public String finish;
        public String option4;
        public String edc324;


        public String isShow(){
            // Only "0" gives 申请; null, "1" or any other statusflag gives 撤销.
            return ("0".equals(statusflag) ? "申请" : "撤销");
        }

        public boolean isTimes() {
            // Tests for "1", unlike isShow's "0", so null and "0" both give false.
            return "1".equals(flag2);
        }
    }
}
