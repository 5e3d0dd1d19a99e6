/*
 * Holds one flat record with coordinates and a distance, all as doubles. Gson fills each field
 * from the key of the same name and leaves 0.0 when a key is missing.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import java.io.Serializable;

public class TrainMapComBean implements Serializable {

    public int page;
    public String aab001;
    public String aca111;
    public String aca111_name;
    public int size;
    public String chb107;
    public String total;
    /**
     * distance is used exactly as sent, since no code here computes it from gps_lat and gps_lon.
     */
    public double distance;
    public String chb108;
    public String aca11a;
    public String photo_url;
    public int offset;
    public String chb130;
    public String name;
    public int limit;
    public int curpage;
    public int is_apply;
    public double gps_lat;
    public int apply_num;
    public double gps_lon;
    public int chb106;
    public String flag;
    public String chb055;
}
