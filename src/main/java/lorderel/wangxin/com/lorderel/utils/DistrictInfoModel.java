/*
 * Pairs a district's name with its zipcode; the fields are set through either constructor or
 * through the setters.
 */
package lorderel.wangxin.com.lorderel.utils;

/** A district of assets/province_data.xml; its zipcode is the code the address pickers store. */
public class DistrictInfoModel {
    private String name;
    private String zipcode;

    /**
     * Leaves both fields null until the setters run.
     */
    public DistrictInfoModel() {
    }

    public DistrictInfoModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
