/*
 * Holds one flat record from a response, mixing strings, ints and two doubles, with no nested
 * objects or logic. Gson fills each field by its exact name.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import java.io.Serializable;

public class TrainClassLetterBean implements Serializable {

    public int page;
    public String chb105;
    public int chb106;
    public int apply_num;
    /**
     * The coordinates are doubles that default to 0.0 when absent, so 0.0 cannot be told apart
     * from a missing value.
     */
    public double gps_lon;
    public String aab001;
    public String aab004;
    public String name;
    public String tel;
    public int size;
    public String chb107;
    public int offset;
    public String address;
    /**
     * total is a string here, not an int.
     */
    public String total;
    public String chb108;
    public String aca11a;
    public String aca11a_s;
    public String photo_url;
    public String linkman;
    public String flag;
    public String chb130;
    public String acb502;
    public double gps_lat;
    public String aae004;
    public int is_apply;
    public int limit;
    public String aca111_name;
    public int curpage;
    public String aca111_s;
}
