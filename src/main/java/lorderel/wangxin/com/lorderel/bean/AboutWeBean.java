/*
 * Serializable Gson model holding webAddress and webLinkPhone, each read from the JSON key of the
 * same name.
 */
package lorderel.wangxin.com.lorderel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AboutWeBean implements Serializable
{

    @SerializedName("webAddress")
    public String webAddress;
    @SerializedName("webLinkPhone")
    public String webLinkPhone;

}
