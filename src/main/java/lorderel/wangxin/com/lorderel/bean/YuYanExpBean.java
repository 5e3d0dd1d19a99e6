/*
 * Serializable record of one language entry, with coded values held beside their *_name text
 * fields.
 */
package lorderel.wangxin.com.lorderel.bean;

import java.io.Serializable;

/**
 *
 * 语言能力
 */
public class YuYanExpBean implements Serializable {
    public String eec005;   //语言
    public String acc334;   //语言水平等级
    public String acc335;   //语言水平
    public String acc335_name;
    public String acc334_name;
    public String aae013_name;
}
