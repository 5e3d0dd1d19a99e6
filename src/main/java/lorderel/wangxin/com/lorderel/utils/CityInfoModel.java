/*
 * Holds a city's name, zipcode and list of districts as plain fields that are filled through
 * setters.
 */
package lorderel.wangxin.com.lorderel.utils;

import java.util.List;

/** A city of assets/province_data.xml with its districts. */
public class CityInfoModel {
    private String name;
    private String zipcode;
    /**
     * Null until setDistrictList runs; the getter returns the stored list itself.
     */
    private List<DistrictInfoModel> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public List<DistrictInfoModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictInfoModel> districtList) {
        this.districtList = districtList;
    }
}
