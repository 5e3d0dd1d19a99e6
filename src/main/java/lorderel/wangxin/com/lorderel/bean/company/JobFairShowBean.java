/*
 * Serializable detail model combining three single records (cd21, cd30, cd31), a path string and a
 * list of ListBean rows. Each row holds one Cd36Bean and a list of Cd20ListBean entries. Cd30Bean,
 * Cd31Bean, ListBean and both of ListBean's nested types each offer objectFromData, which creates
 * a new Gson on every call and parses a JSON string into just that type. Cd21Bean and the outer
 * class have no such factory, so they are filled only when parsed as part of a larger object.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class JobFairShowBean implements Serializable {


    public Cd21Bean cd21;
    public Cd30Bean cd30;
    public Cd31Bean cd31;
    public String path;
    public List<ListBean> list;

    public static class Cd21Bean implements Serializable {

        public String ecd212;
        public String aae011;
        public String ecd021;
        public String logout;
        public String aae036;
        public String eae052;
        public String ecd001;
        public String aae100;
        public String ecd036;
        public String ecd031;
        public String ecd030;
        public String acb320;
    }

    public static class Cd30Bean implements Serializable {

        public String ecd214;
        public String aae005;
        public String acb404;
        public String ecd215;
        public String acb30g;
        public String ecd030;
        public String aae004;
        public String acb302;

        public static Cd30Bean objectFromData(String str) {

            return new Gson().fromJson(str, Cd30Bean.class);
        }
    }

    public static class Cd31Bean implements Serializable {

        public String ecd030;
        public String ecd031;
        public int acb30i;
        public String acb303;
        public String acb404;
        /**
         * A second int beside acb30i; both read 0 when absent, so 0 cannot be told apart from a
         * missing key.
         */
        public int acb30i_2;
        /**
         * The start value comes as acb30b plus separate _date and _time strings, and nothing here
         * keeps them consistent.
         */
        public String acb30b_date;
        public String acb30b;
        public String acb30e;
        public String acb30b_time;
        public int eec342;
        public int limit;
        public String edc324;
        public int curpage;
        public int offset;
        public String acb304;

        public static Cd31Bean objectFromData(String str) {

            return new Gson().fromJson(str, Cd31Bean.class);
        }
    }

    public static class ListBean implements Serializable {

        public String ecd001;
        public String aab004;
        /**
         * This is the nested ListBean.Cd36Bean holding only acb320, not AddTanweiBean.Cd36Bean,
         * which has the same simple name.
         */
        public Cd36Bean cd36;
        public List<Cd20ListBean> cd20List;

        public static ListBean objectFromData(String str) {

            // Parsing a row also fills its nested cd36 and cd20List; missing ones stay null.
            return new Gson().fromJson(str, ListBean.class);
        }

        public static class Cd36Bean implements Serializable {

            public String acb320;

            public static Cd36Bean objectFromData(String str) {

                return new Gson().fromJson(str, Cd36Bean.class);
            }
        }

        public static class Cd20ListBean implements Serializable {

            /**
             * isCollect and isApply are strings, not booleans, so callers compare text values.
             */
            public String isCollect;
            public String aaq001;
            public int limit;
            public String ecd200;
            public int offset;
            public int curpage;
            public String isApply;

            public static Cd20ListBean objectFromData(String str) {

                return new Gson().fromJson(str, Cd20ListBean.class);
            }
        }
    }
}
