/*
 * Gson model of a two-level code tree: obj lists ObjBean entries, each with its children in
 * childred. Each level's objectFromData builds a new Gson and parses the string into that class,
 * returning null for null or empty input. None of these classes implements Serializable, and Gson
 * ignores any other top-level keys in the response.
 */
package lorderel.wangxin.com.lorderel.bean;

import com.google.gson.Gson;

import java.util.List;

public class ProfessionBean {

    public List<ObjBean> obj;

    public static ProfessionBean objectFromData(String str) {

        return new Gson().fromJson(str, ProfessionBean.class);
    }

    public static class ObjBean {
        /**
         * code_name : 农业
         * code_value : 01
         * childred : [{"code_name":"种植业","code_value":"0101"},{"code_name":"林业","code_value":"0102"},{"code_name":"畜牧业","code_value":"0103"},{"code_name":"渔业","code_value":"0104"}]
         */

        public String code_name;
        public String code_value;
        public List<ChildredBean> childred;

        public static ObjBean objectFromData(String str) {

            return new Gson().fromJson(str, ObjBean.class);
        }

        public static class ChildredBean {
            /**
             * code_name : 种植业
             * code_value : 0101
             */

            public String code_name;
            public String code_value;

            public static ChildredBean objectFromData(String str) {

                return new Gson().fromJson(str, ChildredBean.class);
            }
        }
    }
}
