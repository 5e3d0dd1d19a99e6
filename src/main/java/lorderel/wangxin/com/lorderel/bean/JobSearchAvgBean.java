/*
 * Gson model for two averages read from the uppercase keys SALARYAVGMAX and SALARYAVGMIN. Both are
 * Strings, so callers parse values such as 749.7 themselves.
 */
package lorderel.wangxin.com.lorderel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JobSearchAvgBean implements Serializable {


    /**
     * SALARYAVGMAX : 1099.0
     * SALARYAVGMIN : 749.7
     */

    @SerializedName("SALARYAVGMAX")
    public String salaryavgmax;
    @SerializedName("SALARYAVGMIN")
    public String salaryavgmin;

}
