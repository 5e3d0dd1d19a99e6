/*
 * Carries one record of public string fields, some coded values sitting beside *_name text fields,
 * and is Serializable so the whole record can travel as one object.
 */
package lorderel.wangxin.com.lorderel.bean;

import java.io.Serializable;

public class ResumeWorkListBean implements Serializable {
    public String acc321;
    public String acc325;
    public String acc326;
    public String acc327;
    public String acc322;
    public String acc328;
    public String aab004;
    public String eec004;
    public String acc324_name;
    public String acc326_name;
    public String acc327_name;
}
