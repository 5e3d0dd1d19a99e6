/*
 * Holds a schedule response made of a map object (hb69Map) and a page-info object. Gson binds the
 * map's five lists to five fixed literal keys, one per annotated field. Any other key in that JSON
 * object is ignored, so entries under a key not listed here are lost without an error. The five
 * entry classes are identical field for field, and every class offers objectFromData, which parses
 * its own JSON fragment with a new Gson.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainCourseTimeBean implements Serializable {

    /**
     * Is null when the response has no hb69Map key.
     */
    public Hb69MapBean hb69Map;
    /**
     * Is parsed independently of hb69Map, so one can be present while the other is null.
     */
    public PageinfoBean pageinfo;

    /**
     * Parses the whole response. A null input yields null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static TrainCourseTimeBean objectFromData(String str) {

        return new Gson().fromJson(str, TrainCourseTimeBean.class);
    }

    /**
     * Is not a general map. Only the five annotated keys are read, and each list is null unless
     * its exact key appears in the JSON object.
     */
    public static class Hb69MapBean {
        /**
         * The annotation alone decides the JSON key, since the field name does not match it.
         * Changing the literal changes which entries land here.
         */
        @SerializedName("2018-08-18")
        public List<_20180818Bean> entriesAug18;
        @SerializedName("2018-08-19")
        public List<_20180819Bean> entriesAug19;
        @SerializedName("2018-08-20")
        public List<_20180820Bean> entriesAug20;
        @SerializedName("2018-08-21")
        public List<_20180821Bean> entriesAug21;
        @SerializedName("2018-08-22")
        public List<_20180822Bean> entriesAug22;

        /**
         * Expects the inner map object as input, not the whole response.
         */
        public static Hb69MapBean objectFromData(String str) {

            return new Gson().fromJson(str, Hb69MapBean.class);
        }

        /**
         * The first of five classes with the same fields. Gson needs no shared supertype, so each
         * list keeps its own class while the parsed data has the same shape.
         */
        public static class _20180818Bean {
            public String rownum;
            public int page;
            public String chb064;
            public String chb100;
            public int size;
            public int offset;
            public String qjnum;
            public String chb103_name;
            public String chb167;
            public String chb158;
            public String total;
            public String flag;
            public String chb186;
            public int limit;
            public int curpage;
            /**
             * status, flag and total stay strings and are not interpreted here.
             */
            public String status;


            public static _20180818Bean objectFromData(String str) {

                return new Gson().fromJson(str, _20180818Bean.class);
            }
        }

        /**
         * Same fields as the first entry class, bound to the second key.
         */
        public static class _20180819Bean {
            public String rownum;
            public int page;
            public String chb064;
            public String chb100;
            public int size;
            public int offset;
            public String qjnum;
            public String chb103_name;
            public String chb167;
            public String chb158;
            public String total;
            public String flag;
            public String chb186;
            public int limit;
            public int curpage;
            public String status;


            public static _20180819Bean objectFromData(String str) {

                return new Gson().fromJson(str, _20180819Bean.class);
            }
        }

        /**
         * Same fields as the first entry class, bound to the third key.
         */
        public static class _20180820Bean {
            public String rownum;
            public int page;
            public String chb064;
            public String chb100;
            public int size;
            public int offset;
            public String qjnum;
            public String chb103_name;
            public String chb167;
            public String chb158;
            public String total;
            public String flag;
            public String chb186;
            public int limit;
            public int curpage;
            public String status;


            public static _20180820Bean objectFromData(String str) {

                return new Gson().fromJson(str, _20180820Bean.class);
            }
        }

        /**
         * Same fields as the first entry class, bound to the fourth key.
         */
        public static class _20180821Bean {
            public String rownum;
            public int page;
            public String chb064;
            public String chb100;
            public int size;
            public int offset;
            public String qjnum;
            public String chb103_name;
            public String chb167;
            public String chb158;
            public String total;
            public String flag;
            public String chb186;
            public int limit;
            public int curpage;
            public String status;


            public static _20180821Bean objectFromData(String str) {

                return new Gson().fromJson(str, _20180821Bean.class);
            }
        }

        /**
         * Same fields as the first entry class, bound to the fifth key.
         */
        public static class _20180822Bean {
            public String rownum;
            public int page;
            public String chb064;
            public String chb100;
            public int size;
            public int offset;
            public String qjnum;
            public String chb103_name;
            public String chb167;
            public String chb158;
            public String total;
            public String flag;
            public String chb186;
            public int limit;
            public int curpage;
            public String status;


            public static _20180822Bean objectFromData(String str) {

                return new Gson().fromJson(str, _20180822Bean.class);
            }
        }
    }

    /**
     * Has no annotations, so every key must match its field name exactly, for example isLastPage,
     * not lastPage.
     */
    public static class PageinfoBean {
        public int total;
        public int size;
        public int firstPage;
        public int pages;
        public boolean isLastPage;
        public int prePage;
        public boolean isFirstPage;
        public boolean hasNextPage;
        public int navigatePages;
        public int nextPage;
        public int lastPage;
        public boolean hasPreviousPage;
        public int startRow;
        public int pageNum;
        public int endRow;
        public int pageSize;
        public List<Integer> navigatepageNums;
        /**
         * Holds plain strings, so a JSON array of objects under list would make parsing fail.
         */
        public List<String> list;

        /**
         * Parses only the page-info fragment, not the enclosing response.
         */
        public static PageinfoBean objectFromData(String str) {

            return new Gson().fromJson(str, PageinfoBean.class);
        }
    }
}
