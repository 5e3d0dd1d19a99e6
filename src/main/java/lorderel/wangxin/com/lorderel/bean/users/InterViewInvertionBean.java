/*
 * Maps one page of rows from JSON, with paging fields on the outer class and each row in a
 * ListBean. It has no parse helper and no hasPreviousPage, hasNextPage or navigation fields, so
 * Gson ignores those keys when they are present.
 */
package lorderel.wangxin.com.lorderel.bean.users;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InterViewInvertionBean implements Serializable {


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

        public String ecc008;
        public String ecc009;
        public String aab004;
        public String aae006;
        public String aae005;
        public String aae004;
        public String ecd200;
        public String ecd217;
        public String aca112;
        public String acb21i; //要求
        public String aaq001; //是否有意向
        public String ecd001;

        public int curpage;
        public int limit;
        public int offset;
        /**
         * Coordinates are kept as String here, unlike the double fields in CompanyInfosBean, so
         * they must be parsed before any numeric use and may be null.
         */
        public String gps_lat;
        public String gps_lon;
        public String eac153;
        public String aae045; //更新时间
    }
}
