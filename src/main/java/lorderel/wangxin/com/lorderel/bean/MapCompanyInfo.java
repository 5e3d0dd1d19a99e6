/*
 * Serializable payload built around one company record cd01, together with a video (file path and
 * preview path), a short company list, images and job entries in cd20List. Cd01Bean carries xUtils
 * @Column annotations and marks ecd001 as the unique id column, while its gps_lon and gps_lat are
 * not annotated.
 */
package lorderel.wangxin.com.lorderel.bean;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;

public class MapCompanyInfo implements Serializable {
    public VideoList video;
    public Cd01Bean cd01;
    public List<Cd01ListBean> cd01List;
    public List<ImagesBean> images;
    public List<Cd20ListBean> cd20List;

    public static class VideoList implements Serializable {
        public String file_path;
        public String file_path_jpg;
    }

    public static class Cd20ListBean implements Serializable {
        public String ecd200;
        public String aac011;
        public String aab301;
        public String aaq001;
        /**
         * ecc07n is an int here, while CompanyRecruitInfoBean.ListBean stores the same key as a
         * String; a missing key leaves 0.
         */
        public int ecc07n;
        public String ecd217;
        public String isCollect;
        public String isApply;
        public String ecd210;
        public String aca112;
        public String eec103;
        /**
         * Each job entry also has its own paging numbers, which stay 0 when absent.
         */
        public int curpage;
        public int limit;
        public int offset;
        public int page;
        public int size;
    }

    public static class Cd01ListBean implements Serializable {
        public String ecd001;
        public String aab004;
    }

    public static class Cd01Bean implements Serializable {

        @Column(name = "aae006")
        public String aae006;
        /**
         * isId makes ecd001 the key xUtils uses to identify rows, so two records with the same
         * ecd001 refer to one row.
         */
        @Column(isId = true, property = "UNIQUE", name = "ecd001")
        public String ecd001;
        @Column(name = "aab004")
        public String aab004;
        @Column(name = "eab025")
        public String eab025;
        @Column(name = "ecc106")
        public String ecc106;
        public String gps_lon;
        public String gps_lat;
        @Column(name = "aab019")
        public String aab019;
        @Column(name = "aab024")
        public String aab024;
        @Column(name = "aae005")
        public String aae005;
    }

    public static class ImagesBean implements Serializable {
        public String aae013;
        public String file_path;
        public String bus_uuid;
        public String eae052;
    }
}
