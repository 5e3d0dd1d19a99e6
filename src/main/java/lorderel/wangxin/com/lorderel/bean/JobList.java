/*
 * Serializable job record with public fields for a posting and its company, plus getters and
 * setters for most of them. Each accessor reads or writes its field directly without checks, so
 * field access and accessors share the same state. ecd217 and logo_url have no accessors and must
 * be used as public fields. Coordinates are stored as text here, while MapWorkBean's company list
 * stores them as doubles.
 */
package lorderel.wangxin.com.lorderel.bean;

import java.io.Serializable;

public class JobList implements Serializable{
    /**
     * aca112 : 1
     * aac011 : 1
     * aaq001 : 水电安装维修（强电类）
     * ecc06z : 面议
     * ecd200 : 1555553280801193984
     * ecd210 : 2019-08-08
     * ecd217 : 3.6-8K
     * aab024 : 1
     * aab019 : 1
     * eab025 : 0-20人
     * eec103 : 1
     * acb21i : 1
     */

    public String aca112;
    public String aab301;
    public String aac011;
    public String aab004;
    public String aaq001;
    /**
     * Sample values include non-numeric text, so callers must not assume ecc06z parses as a
     * number.
     */
    public String ecc06z;
    public String ecd200;
    public String ecd210;
    public String ecd217;
    public String aab024;
    public String aab019;
    public String eab025;
    public String eec103;
    /**
     * gps_lon and gps_lat are Strings; any numeric use must parse them and handle null or
     * non-numeric text.
     */
    public String gps_lon;
    public String gps_lat;
    public String logo_url;
    public String acb21i;
    public String logo_fileid;

    public String getAab004() {
        return aab004;
    }

    public void setAab004(String aab004) {
        this.aab004 = aab004;
    }

    public String getAab019() {
        return aab019;
    }

    public void setAab019(String aab019) {
        this.aab019 = aab019;
    }

    public String getAab024() {
        return aab024;
    }

    public void setAab024(String aab024) {
        this.aab024 = aab024;
    }

    public String getAab301() {
        return aab301;
    }

    public void setAab301(String aab301) {
        this.aab301 = aab301;
    }

    public String getAac011() {
        return aac011;
    }

    public void setAac011(String aac011) {
        this.aac011 = aac011;
    }

    public String getAaq001() {
        return aaq001;
    }

    public void setAaq001(String aaq001) {
        this.aaq001 = aaq001;
    }

    public String getAca112() {
        return aca112;
    }

    public void setAca112(String aca112) {
        this.aca112 = aca112;
    }

    public String getAcb21i() {
        return acb21i;
    }

    public void setAcb21i(String acb21i) {
        this.acb21i = acb21i;
    }

    public String getEab025() {
        return eab025;
    }

    public void setEab025(String eab025) {
        this.eab025 = eab025;
    }

    public String getEcc06z() {
        return ecc06z;
    }

    public void setEcc06z(String ecc06z) {
        this.ecc06z = ecc06z;
    }

    public String getEcd200() {
        return ecd200;
    }

    public void setEcd200(String ecd200) {
        this.ecd200 = ecd200;
    }

    public String getEcd210() {
        return ecd210;
    }

    public void setEcd210(String ecd210) {
        this.ecd210 = ecd210;
    }

    public String getEec103() {
        return eec103;
    }

    public void setEec103(String eec103) {
        this.eec103 = eec103;
    }

    public String getGps_lat() {
        return gps_lat;
    }

    public void setGps_lat(String gps_lat) {
        this.gps_lat = gps_lat;
    }

    public String getGps_lon() {
        return gps_lon;
    }

    public void setGps_lon(String gps_lon) {
        this.gps_lon = gps_lon;
    }

    /**
     * logo_fileid and logo_url are separate fields; this class does not link or derive one from
     * the other.
     */
    public String getLogo_fileid() {
        return logo_fileid;
    }

    public void setLogo_fileid(String logo_fileid) {
        this.logo_fileid = logo_fileid;
    }
}
