/*
 * One page of job postings from a paged list query. The top-level ints and booleans describe the
 * page (numbers, row bounds, first and last flags), and list holds the postings.
 * UserSearchPositionBinder renders each ListBean and forwards its ecd200 to PositionInfoActivity.
 * For the annotated paging fields, the @SerializedName string sets the JSON key, so renaming the
 * field is harmless but editing the string changes the binding. pages, size and total bind by
 * field name alone.
 */
package lorderel.wangxin.com.lorderel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CompanyRecruitInfoBean implements Serializable {

    /**
     * endRow : 2
     * firstPage : 1
     * isFirstPage : true
     * isLastPage : true
     * lastPage : 1
     * nextPage : 0
     * pageNum : 1
     * pageSize : 10
     * prePage : 0
     * startRow : 1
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

    /**
     * Gson leaves this null, not empty, when the response has no list key.
     */
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        /**
         * aca112 : 1
         * aac011 : 1
         * eec103 : 1
         * aaq001 : 装卸 搬运
         * ecc07n : 1000
         * ecc06z : 1.5
         * isApply : 1
         * ecd200 : 1544933834299453440
         * ecd210 : 2019-03-15
         * ecd217 : 5.0-6.0K
         * ecd001 : 966c4eafe4aa41358bf0dbc243ffded2
         * isCollect : 1
         * aab019 : 1
         * logo_url : 1000
         */
        public String aca112;
        public String aab301;
        public String aac011;
        public String aab004;
        public String eec103;
        public String aaq001;
        public String ecc07n;
        public String ecc06z;
        public String isApply;
        public String isCollect;
        /**
         * Kept as a String, so a 19-digit id such as the sample 1544933834299453440 keeps every
         * digit when passed on as an Intent extra.
         */
        public String ecd200;
        public String ecd210;
        public String ecd217;
        public String ecd001;
        public String aab019;
        public String logo_url;
        public String aae045;
        public String acb204;
        public String acb216;
        public String acb222;
        public String aae159;
        public String ecc07r;
        public String acb221;
        public String acb21i;
        public String eac153;

    }
}
