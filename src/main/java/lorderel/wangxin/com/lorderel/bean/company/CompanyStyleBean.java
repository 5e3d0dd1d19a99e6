/*
 * Gson model of one page of stored-file records. The page counters work as in the other paged
 * beans here: annotated fields keep their JSON key if renamed, while size, total and pages match
 * by name. Each ListBean row describes one file through its name, type, paths, status and add
 * time, and is Serializable so a single row can be passed on alone.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CompanyStyleBean implements Serializable{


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
        public int offset;
        public int limit;
        public int curpage;
        /**
         * The add time arrives in three string forms (file_addtime, file_addtime_date,
         * file_addtime_str); no date parsing happens here.
         */
        public String file_addtime_date;
        public String file_type;
        public String file_bus_type;
        public String file_name;
        public String path;
        public String file_rel_path;
        public String file_status;
        public String file_app_path;
        public String file_addtime;
        public String file_bus_description;
        public String file_uuid;
        public String file_addtime_str;
        public String file_bus_type_name;
        public String bus_uuid;
        /**
         * The only numeric file field; a missing length parses as 0.
         */
        public int file_length;
    }
}
