/*
 * Serializable Gson model of one page of received resumes, with page counters that work as in the
 * other paged beans and a list of ListBean rows. Each row is made only of strings, so any numeric
 * or date value stays as text, and a key missing from the JSON leaves its field null.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReceivedResumeBean implements Serializable {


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
     * Null when the page JSON has no list key, so check before iterating.
     */
    public List<ListBean> list;

    public static class ListBean implements Serializable{

        public String aac011;
        public String aae005;
        /**
         * A second string form beside aac006; both are kept as given.
         */
        public String aac006_1;
        public String eec358;
        public String flag;
        public String aac004;
        public String aab301;
        public String eec103;
        public String aac006;
        public String aac003;
        public String ecd217;
        public String eec310;
        public String eec122;
        public String eec033;
        public String bus_uuid;
        public String aac002;
        /**
         * A separate flag string beside eec310; nothing here derives one from the other.
         */
        public String eec310flag;
        public String eec112;
        public String eec001;
        public String aac017;
        public String aaq001;
        public String ecd026;
        public String ecd001;
        public String eec309;

        /**
         * Kept as two separate strings; this class does not join them.
         */
        public String base_url;
        public String file_rel_path;
        public String eec002;
    }
}
