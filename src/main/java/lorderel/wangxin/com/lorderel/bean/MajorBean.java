/*
 * Gson model of a three-level code tree. The wrapper holds message, syscode, success and obj; each
 * ObjBean lists ChildredBeanX children under childred, and each of those lists ChildredBean
 * leaves. Every level has its own static objectFromData, which builds a new Gson and parses the
 * string into that level's class, so callers can parse a whole response or a single node.
 */
package lorderel.wangxin.com.lorderel.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class MajorBean {

    /**
     * message : 返回成功
     * obj : [{"code_name":"哲学","code_value":"01","childred":[{"code_name":"哲学类","code_value":"0101","childred":[{"code_name":"哲学","code_value":"010101"},{"code_name":"逻辑学","code_value":"010102"},{"code_name":"宗教学","code_value":"010103"},{"code_name":"伦理学","code_value":"010104"}]}]}]
     * syscode : 000000
     * success : true
     */

    public String message;
    public String syscode;
    /**
     * success is a String, so the sample's JSON true arrives as the text "true" and must be
     * compared as text.
     */
    public String success;
    public List<ObjBean> obj;

    public static MajorBean objectFromData(String str) {

        // Gson throws on malformed JSON and returns null for a null or empty string, so callers
        // must check the result.
        return new Gson().fromJson(str, MajorBean.class);
    }

    public static class ObjBean {
        /**
         * code_name : 哲学
         * code_value : 01
         * childred : [{"code_name":"哲学类","code_value":"0101","childred":[{"code_name":"哲学","code_value":"010101"},{"code_name":"逻辑学","code_value":"010102"},{"code_name":"宗教学","code_value":"010103"},{"code_name":"伦理学","code_value":"010104"}]}]
         */

        public String code_name;
        public String code_value;
        public List<ChildredBeanX> childred;

        public static ObjBean objectFromData(String str) {

            return new Gson().fromJson(str, ObjBean.class);
        }

        /**
         * Only the two lower levels implement Serializable; MajorBean and ObjBean do not.
         */
        public static class ChildredBeanX implements Serializable {
            /**
             * code_name : 哲学类
             * code_value : 0101
             * childred : [{"code_name":"哲学","code_value":"010101"},{"code_name":"逻辑学","code_value":"010102"},{"code_name":"宗教学","code_value":"010103"},{"code_name":"伦理学","code_value":"010104"}]
             */

            public String code_name;
            public String code_value;
            public List<ChildredBean> childred;

            public static ChildredBeanX objectFromData(String str) {

                return new Gson().fromJson(str, ChildredBeanX.class);
            }

            public static class ChildredBean implements Serializable {
                /**
                 * code_name : 哲学
                 * code_value : 010101
                 */

                public String code_name;
                public String code_value;
                /**
                 * No element type is given, so if the key is present Gson fills this with generic
                 * values such as maps, lists, strings or numbers.
                 */
                public List<?> childred;

                public static ChildredBean objectFromData(String str) {

                    return new Gson().fromJson(str, ChildredBean.class);
                }
            }
        }
    }
}
