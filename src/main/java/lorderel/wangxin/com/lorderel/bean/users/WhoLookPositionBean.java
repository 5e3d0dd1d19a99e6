/*
 * Holds one page of rows for JSON mapping, pairing paging fields with a list of ListBean entries.
 * Fields with @SerializedName keep their JSON key if the Java field is renamed. total, size, pages
 * and list are matched by their Java names alone.
 */
package lorderel.wangxin.com.lorderel.bean.users;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WhoLookPositionBean implements Serializable {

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
    public List<ListBean> list;


    public static class ListBean implements Serializable {

        public String aab004; //企业名称
        public String logo_url; //图标地址
        public String aae004;
        public String aae006; //最高学历要求
        public String aab301; //国籍ID
        public String eab025;
        public String eac153;
        public String edc325;
        public String eec112; //起薪
        public String ecd001; //职位ID
        public String aab024; //企业性质
        public String cs;
        public int limit;
        public int offset;
        public int curpage;
        /**
         * bus_uuid and the other text fields stay null when absent, and the three ints default to
         * 0.
         */
        public String bus_uuid;
    }
}
