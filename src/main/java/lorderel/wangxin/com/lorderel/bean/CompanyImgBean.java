/*
 * Serializable model for one image record. Only imgPath is bound through @SerializedName; the
 * other four fields match JSON keys by their own names.
 */
package lorderel.wangxin.com.lorderel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyImgBean implements Serializable {

    @SerializedName("imgPath")
    public String imgPath;
    public String file_path;
    public String aae013;
    public String bus_uuid;
    public String banner_href;

}
