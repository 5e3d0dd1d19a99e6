/*
 * One page of news entries: paging fields at the top and ListBean entries in list. Gson drops
 * sample keys that have no field, such as hasNextPage or navigatePages. Several ListBean fields
 * end in X and take their JSON key from @SerializedName, so the Java name can change freely while
 * the annotation string fixes the key.
 */
package lorderel.wangxin.com.lorderel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewListBean implements Serializable {

    /**
     * total : 2
     * list : [{"f_org_id":1524132368392400896,"f_publish_date":"2018-04-19 16:56:52","f_site_id":537129,"f_small_image":"/attach/dyhr/common/default.jpg","f_creator_id":0,"f_info_id":8,"f_node_id":120,"f_title":"法规政策","f_value":"人社动态","f_views":88,"f_large_image":"/attach/dyhr/common/default.jpg"},{"f_org_id":1524126796502999040,"f_publish_date":"2018-04-17 10:57:15","f_site_id":537129,"f_small_image":"/attach/dyhr/common/default.jpg","f_creator_id":0,"f_info_id":7,"f_node_id":120,"f_title":"大大的","f_value":"对此表示","f_views":37,"f_large_image":"/attach/dyhr/common/default.jpg"}]
     * pageNum : 1
     * pageSize : 10
     * size : 2
     * startRow : 1
     * endRow : 2
     * pages : 1
     * prePage : 0
     * nextPage : 0
     * isFirstPage : true
     * isLastPage : true
     * hasPreviousPage : false
     * hasNextPage : false
     * navigatePages : 8
     * navigatepageNums : [1]
     * navigateFirstPage : 1
     * navigateLastPage : 1
     * firstPage : 1
     * lastPage : 1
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
    /**
     * Holds page numbers such as the sample's [1]; it is null when the key is absent.
     */
    @SerializedName("navigatepageNums")
    public List<Integer> navigatepageNums;
    /**
     * pages, size and total have no annotation and bind by their field names.
     */
    public int pages;
    public int size;
    public List<ListBean> list;

    public int total;

    public static class ListBean {
        /**
         * f_org_id : 1524132368392400896
         * f_publish_date : 2018-04-19 16:56:52
         * f_site_id : 537129
         * f_small_image : /attach/dyhr/common/default.jpg
         * f_creator_id : 0
         * f_info_id : 8
         * f_node_id : 120
         * f_title : 法规政策
         * f_value : 人社动态
         * f_views : 88
         * f_large_image : /attach/dyhr/common/default.jpg
         */
        public int limit;
        public int offset;
        /**
         * A long is needed because the sample id 1524132368392400896 is larger than the int
         * maximum of 2147483647.
         */
        public long f_org_id;
        @SerializedName("f_publish_date")
        public String f_publish_dateX;
        public int f_site_id;
        public String f_small_image;
        public int f_creator_id;
        public int f_info_id;
        public int f_node_id;
        @SerializedName("f_title")
        public String f_titleX;
        public String f_value;
        /**
         * The sample sends f_views as the number 88, but the field is a String, so callers must
         * parse it before doing arithmetic.
         */
        @SerializedName("f_views")
        public String f_viewsX;
        public String f_large_image;
        public int curpage;
        /**
         * imageList and the video keys do not appear in the sample; when absent, these fields stay
         * null.
         */
        @SerializedName("imageList")
        public List<String> imageListX;
        @SerializedName("video_url")
        public String video_urlX;
        @SerializedName("video_url_jpg")
        public String video_url_jpgX;
        @SerializedName("url")
        public String urlX;


    }
}
