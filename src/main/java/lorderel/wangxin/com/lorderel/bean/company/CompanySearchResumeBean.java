/*
 * Gson model of one page of resume search results: page counters from the server wrap a list of
 * ListBean rows. Fields with @SerializedName keep their JSON key even if the Java field is
 * renamed, while size, total and pages are matched only by field name. Missing int counters parse
 * as 0 and the boolean flags as false, so a zero here can also mean the key was absent.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CompanySearchResumeBean implements Serializable{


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
    /**
     * Stays null when the JSON has no list key, so check for null before iterating.
     */
    public List<ListBean> list;

    public static class ListBean implements Serializable{
        /**
         * Paging values repeated on each row; when absent they read as 0, just like the counters
         * above.
         */
        public int offset;
        public int limit;
        public int curpage;
        public String aae015;
        public String aac011;
        public String acb21i;
        public String aae005;
        public String ecc063;
        public String ecd026;
        public String ecc024;
        public String eec358;
        public String eec103;
        public String aac006;
        public String aac003;
        public String eec002;
        public String eec001;
        public String ecc028;
        public String aac004;
        public String bus_uuid;
        /**
         * Kept as two separate strings; nothing in this class joins base_url and file_rel_path.
         */
        public String base_url;
        public String file_rel_path;
    }
}
