/*
 * Serializable three-level code tree. The wrapper holds message, syscode, success and obj; each
 * ObjBean lists ChildredBeanX children, and each of those lists ChildredBean leaves. Unlike
 * MajorBean, every level implements Serializable, so the whole tree, wrapper included, can be
 * written with Java serialization. There are no objectFromData helpers, so a parser is applied to
 * these classes directly.
 */
package lorderel.wangxin.com.lorderel.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceAndCityBean implements Serializable {


    /**
     * message : 返回成功
     * obj : [{"code_name":"中国","code_value":"333","childred":[{"code_name":"广汉市","code_value":"510681","childred":[{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"}]}]}]
     * syscode : 000000
     * success : true
     */


    public String message;
    public String syscode;
    /**
     * success is text, so a JSON true arrives as "true".
     */
    public String success;
    public List<ObjBean> obj;

    public static class ObjBean implements Serializable {
        /**
         * code_name : 中国
         * code_value : 333
         * childred : [{"code_name":"广汉市","code_value":"510681","childred":[{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"}]}]
         */

        public String code_name;
        public String code_value;
        /**
         * Null when a node has no childred key, so code walking the tree must check each level
         * before iterating.
         */
        public List<ChildredBeanX> childred;

        public static class ChildredBeanX implements Serializable {
            /**
             * code_name : 广汉市
             * code_value : 510681
             * childred : [{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"},{"code_name":"中国","code_value":"777"}]
             */

            public String code_name;
            public String code_value;
            public List<ChildredBean> childred;

            public static class ChildredBean implements Serializable {
                /**
                 * code_name : 中国
                 * code_value : 777
                 */

                public String code_name;
                public String code_value;
                /**
                 * Untyped; if present, Gson fills it with generic values, and no class in this
                 * tree reads it as a typed list.
                 */
                public List<?> childred;
            }
        }
    }
}
