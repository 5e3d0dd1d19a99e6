/*
 * Gson model of a response whose obj.list holds companies, each with coordinates, a distance text
 * and two job lists, job_list and recommend_job_list. The two job classes have identical fields
 * but are separate types, so a list of one cannot be assigned to the other without copying. Only
 * the nested list classes implement Serializable.
 */
package lorderel.wangxin.com.lorderel.bean;

import java.io.Serializable;
import java.util.List;

public class MapWorkBean {

    public String message;
    public ObjBean obj;
    public String syscode;
    public String success;

    public static class ObjBean {
        public List<ListBean> list;

        public static class ListBean implements Serializable {

            public String aab004;
            public String logo_url;
            public String aab019;
            public String ecd001;
            public String aab024;
            public String eab025;
            /**
             * Coordinates are doubles, so a missing key leaves 0.0 rather than null, and a null
             * check cannot detect it.
             */
            public double gps_lon;
            public double gps_lat;
            public String distance;
            public List<JobListBean> job_list;
            public List<RecommendJobListBean> recommend_job_list;

            public static class JobListBean implements Serializable {

                public String ecd210;
                public String aab301;
                public String eec103;
                public String ecd217;
                public String aac011;
                public String aca112;
                public int ecc07n;
                public int curpage;
                public String ecd200;
                public int limit;
                public String aaq001;
                public String isApply;
                public String ecc06z;
                public String isCollect;
                public String ecd001;
            }

            public static class RecommendJobListBean implements Serializable {

                public String ecd210;
                public String aab301;
                public String eec103;
                public String ecd217;
                public String aac011;
                public String aca112;
                public int ecc07n;
                public int curpage;
                public String ecd200;
                public int limit;
                public String aaq001;
                public String isApply;
                public String ecc06z;
                public String isCollect;
                public String ecd001;
            }
        }
    }
}
