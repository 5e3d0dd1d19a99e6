/*
 * Serializable model grouping an organisation record (cd01), a user account record (suser), a
 * notice string and three count strings. There are no methods, and every nested object stays null
 * when its key is absent from the source JSON.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import java.io.Serializable;

public class MeCompanyInfoBean implements Serializable{


    public String snotice;
    public Cd01Bean cd01;
    public SuserBean suser;
    /**
     * The three counts are strings; parse them before any arithmetic and expect null when absent.
     */
    public String countCd20;
    public String countCe33;
    public String countCe33_1;

    public static class Cd01Bean implements Serializable{

        public String bus_uuid;
        public String aae013;
        public String aae159;
        public String ecc106;
        public String aae007;
        public String aae045;
        public String ecd011;
        public String aae046;
        public String aae011;
        public String gps;
        /**
         * gps_lat and gps_lon are doubles beside the gps string, so a missing coordinate reads as
         * 0.0 rather than null.
         */
        public double gps_lat;
        public String aae036;
        public String edc423;
        public String ecd001;
        public String eab025_name;
        public String aab024;
        public String aab020;
        public String eab023;
        public String acb329_str;
        public String aab004;
        public String aab003;
        public String aab019;
        public String edc325;
        /**
         * An int with acb329_str as its text form; when absent, this gives 0 and the string gives
         * null.
         */
        public int acb329;
        public String aae004;
        public String aab001;
        public String aae006;
        public String aae005;
        public String aab301_name_all;
        public String aab301;
        public String aab301_name;
        public String eab025;
        public String eac153;
        public String eae052;
        public double gps_lon;
        public String noturl;
        public String logo_url;
        public String file_rel_path;

    }

    public static class SuserBean implements Serializable{

        public int offset;
        public String isblacklist;
        public int limit;
        public String password;
        public String enabled;
        public int curpage;
        public String ismainaccount;
        public String lastloginip;
        public String userid;
        public String lastlogintime;
        public String usertype;
        public String baseinfoid;
        /**
         * An int here but a String in User, so values cannot be copied between the two without
         * conversion.
         */
        public int logintimes;
        public String username;
    }
}
