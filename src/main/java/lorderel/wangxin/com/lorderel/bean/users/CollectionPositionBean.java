/*
 * Models one page of collected positions as paging fields plus a list of ListBean rows for Gson
 * mapping. It has no hasPreviousPage, hasNextPage or navigation fields, so Gson skips those keys
 * if the JSON carries them. It also has no top-level parse helper.
 */
package lorderel.wangxin.com.lorderel.bean.users;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CollectionPositionBean implements Serializable {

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

        public String aab004; //名称
        public String aab019; //是否商户
        public String aab301; //国籍

        public String aca112; //接受生源ID

        public String ecc06z; //岗位名称
        public String ecc07n; //有效天数
        public String ecd001; //职位ID
        public String ecd200; //职位说明

        public String aaq001;
        public String eec103; //工种
        public String eec112; //起薪
        public String isApply; //是否申请过
        public String eec001;
        public String aac011;
        public String acb21i;
        public String ecd217;

        /**
         * limit, offset and curpage are plain ints that default to 0 when the JSON lacks them.
         */
        public int limit;
        public int offset;
        public int curpage;

        /**
         * Parses a single row, not a whole page. A null str returns null, and malformed JSON
         * throws.
         */
        public static ListBean objectFromData(String str) {

            return new Gson().fromJson(str, ListBean.class);
        }

    }
}
