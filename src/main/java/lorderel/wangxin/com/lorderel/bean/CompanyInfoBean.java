/*
 * Serializable company record whose fields also serve as xUtils columns. Seven fields carry
 * @Column with their own names, while ecd001, aae004, gps_lon and gps_lat are not annotated and
 * stay out of the column mapping. No field here is marked as the id.
 */
package lorderel.wangxin.com.lorderel.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;

public class CompanyInfoBean implements Serializable {

    public String ecd001;
    @Column(name = "aab004")
    public String aab004;
    @Column(name = "aab019")
    public String aab019;
    @Column(name = "aab024")
    public String aab024;
    public String aae004;
    @Column(name = "aae005")
    public String aae005;
    @Column(name = "aae006")
    public String aae006;
    public String gps_lon;
    @Column(name = "ecc106")
    public String ecc106;
    @Column(name = "eab025")
    public String eab025;
    public String gps_lat;

}
