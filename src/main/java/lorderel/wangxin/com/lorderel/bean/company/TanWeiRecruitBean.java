/*
 * Holds a parsed recruitment response: three single objects (cd21, cd30, cd31), a list of entries
 * and a path string. Gson fills each public field from the JSON key of the same name. Each entry
 * carries its own cd36 object and a cd20List of items. The classes hold no logic, so a missing key
 * leaves an object or list null and a number zero.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TanWeiRecruitBean {

    public Cd21Bean cd21;
    public Cd30Bean cd30;
    public Cd31Bean cd31;
    /**
     * May be null when the response has no list key, so check it before iterating.
     */
    public List<ListBean> list;
    public String path;

    public static class Cd21Bean {
        public String ecd021;
        public String aae011;
        public String ecd036;
        public String eae052;
        public String ecd031;
        public String aae100;
        public String aae036;
        public String ecd030;
        public String ecd212;
        public String logout;
        public String acb320;
        public String ecd001;
    }

    public static class Cd30Bean {
        public String ecd030;
        public String aae004;
        public String ecd215;
        public String aae005;
        public String acb302;
        public String acb30g;
        public String ecd214;
        public String acb404;
    }

    /**
     * Mixes int paging fields (offset, curpage, limit) with strings. A JSON number or a numeric
     * string fills these ints, while a non-numeric string makes Gson throw.
     */
    public static class Cd31Bean {
        public int acb30i;
        public String acb303;
        public String acb30e;
        public String acb30b;
        public String acb304;
        public String acb30b_time;
        public int offset;
        public int acb30i_2;
        public String ecd030;
        public int curpage;
        public String edc324;
        public String acb30b_date;
        public int eec342;
        public String ecd031;
        public String acb404;
        public int limit;
    }

    public static class ListBean {
        public String ecd001;
        public String aab004;
        public Cd36Bean cd36;
        /**
         * The annotation names the same key as the field, so the mapping is unchanged.
         */
        @SerializedName(value ="cd20List")
        public List<Cd20ListBean> cd20List;

        public static class Cd36Bean {
            public String acb320;
        }

        public static class Cd20ListBean {
            public int offset;
            public String aaq001;
            public String acb216;
            public int ecc07n;
            public String aac011;
            public String ecd200;
            public String eec103;
            public String ecd217;
            public int curpage;
            public int limit;
            /**
             * isCollect and isApply arrive as strings, not booleans, so callers must compare them
             * as text.
             */
            @SerializedName(value = "isCollect")
            public String isCollect;

            @SerializedName(value = "isApply")
            public String isApply;
        }
    }
}
