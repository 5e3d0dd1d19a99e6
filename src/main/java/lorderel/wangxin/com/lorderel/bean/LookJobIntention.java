package lorderel.wangxin.com.lorderel.bean;

import java.io.Serializable;

/**
 * Each code has a *_name display text; ecc060_name_all joins names, e.g. "房地产 房地产". Codes like
 * "01" stay Strings to keep leading zeros.
 */
public class LookJobIntention implements Serializable {

    /**
     * acc345 : 0
     * acc345_name : 未知
     * acb21i : 8
     * acb21i_name : 贸易/营销/销售
     * acc343 : 20170901000000
     * acc343_name : 3个月内
     * ecc621 : 01
     * ecc621_name : 全职
     * ecc060 : 04
     * ecc060_name : 房地产
     * ecc060_name_all : 房地产 房地产
     * ecc06z : 0-100万
     */

    public String acc345;
    public String acc345_name;
    public String acb21i;
    public String acb21i_name;
    public String acc343;
    public String acc343_name;
    public String ecc621;
    public String ecc621_name;
    public String ecc060;
    public String ecc060_name;
    public String ecc060_name_all;
    public String ecc06z;
    public String ecc06z_name;
}
