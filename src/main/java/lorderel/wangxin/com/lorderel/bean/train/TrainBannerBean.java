/*
 * Holds one image path string that Gson reads from the imgPath key.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainBannerBean implements Serializable {

    @SerializedName(value = "imgPath")
    public String imgPath;
}
