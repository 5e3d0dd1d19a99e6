package lorderel.wangxin.com.lorderel.bean;

import java.io.Serializable;

public class EduExpBean implements Serializable {

    /**
     * aac180 : 1
     * aac183 : 1
     * aac011 : 1
     * aae013 : 1
     * acc331 : 2016-9-01
     * acc332 : 2019-7-01
     * aae013_name : 毕业（学业）证书
     * aac183_name : 全日制
     * aac011_name : 本科占比45%
     */

    public String eec003;
    public String aac180;
    public String aac183;
    public String aac011;
    public String aae013;
    /**
     * Dates arrive as text with unpadded months, e.g. "2016-9-01", so text order differs from date
     * order.
     */
    public String acc331;
    public String acc332;
    public String aae013_name;
    public String aac183_name;
    public String aac011_name;
}
