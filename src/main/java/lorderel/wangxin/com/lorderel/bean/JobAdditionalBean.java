package lorderel.wangxin.com.lorderel.bean;

import java.io.Serializable;

/**
 * Each code field pairs with a *_name field holding its display text, e.g. acc354_name "电焊". Codes
 * such as eec002 "01" are Strings, so leading zeros survive.
 */
public class JobAdditionalBean implements Serializable {

    /**
     * ecc060 : 1
     * ecc063 : 1
     * aae100 : 1
     * acc354 : 1
     * eec002 : 01
     * acc347 : 1
     * eec007 : 0-10人
     * acc345_name : 1
     * acc353_name : 1
     * acc354_name : 电焊
     * acc348_name : 附条件
     * acc353 : 需有加油站企业安全培训证等
     * acc348 : 需要
     */

    public String ecc060;
    public String ecc063;
    public String aae100;
    public String acc354;
    public String eec002;
    public String acc347;
    public String eec007;
    public String acc345_name;
    public String acc353_name;
    public String acc354_name;
    public String acc348_name;
    public String acc353;
    public String acc348;
}
