/*
 * Models a three-level code tree parsed from JSON with Gson. The obj list holds ObjBean nodes,
 * each with ChildredBeanX children, each with ChildredBean leaves. Every level has its own
 * objectFromData, which builds a new Gson per call and parses the string into just that level, so
 * a sub-tree can be parsed alone. Malformed JSON makes Gson throw instead of returning a partial
 * object.
 */
package lorderel.wangxin.com.lorderel.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class WorkTypeBean {


    public List<ObjBean> obj;

    public static WorkTypeBean objectFromData(String str) {

        return new Gson().fromJson(str, WorkTypeBean.class);
    }

    public static class ObjBean {

        public String code_value;
        public String code_name;
        public List<ChildredBeanX> childred;

        public static ObjBean objectFromData(String str) {

            return new Gson().fromJson(str, ObjBean.class);
        }

        public static class ChildredBeanX implements Serializable{

            public String code_value;
            public String code_name;
            public List<ChildredBean> childred;

            public static ChildredBeanX objectFromData(String str) {

                return new Gson().fromJson(str, ChildredBeanX.class);
            }

            public static class ChildredBean implements Serializable{

                public String code_value;
                public String code_name;
                /**
                 * Declared as a wildcard list, so Gson fills any deeper entries as generic maps
                 * and lists rather than typed nodes.
                 */
                public List<?> childred;

                public static ChildredBean objectFromData(String str) {

                    return new Gson().fromJson(str, ChildredBean.class);
                }
            }
        }
    }
}
