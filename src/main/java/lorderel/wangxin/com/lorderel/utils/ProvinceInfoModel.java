/*
 * Holds one province's name, zip code and city list, filled through setters.
 */
package lorderel.wangxin.com.lorderel.utils;

import java.util.List;

/** A province of assets/province_data.xml with its cities. */
public class ProvinceInfoModel {
    private String name;
    private String zipcode;
    /**
     * Stays null until setCityList is called, so getCityList returns null for a province given no
     * cities.
     */
    private List<CityInfoModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public List<CityInfoModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityInfoModel> cityList) {
        this.cityList = cityList;
    }
}
