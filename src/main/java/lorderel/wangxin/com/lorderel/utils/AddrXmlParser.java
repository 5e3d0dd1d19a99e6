/*
 * Builds a province, city and district tree from a SAX parse. startElement opens a fresh model for
 * each province, city or district tag, and endElement attaches the finished model to its parent,
 * so districts must nest inside cities inside provinces. The three model fields hold the element
 * open at each level. Read the result with getDataList once the parse is done.
 */
package lorderel.wangxin.com.lorderel.utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AddrXmlParser extends DefaultHandler {
	private List<ProvinceInfoModel> provinceList = new ArrayList<ProvinceInfoModel>();
	ProvinceInfoModel provinceModel = new ProvinceInfoModel();
	CityInfoModel cityModel = new CityInfoModel();
	DistrictInfoModel districtModel = new DistrictInfoModel();

	@Override
	public void characters(char[] ch, int start, int length) {
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("district")) {
			cityModel.getDistrictList().add(districtModel);
		} else if (qName.equals("city")) {
			provinceModel.getCityList().add(cityModel);
		} else if (qName.equals("province")) {
			provinceList.add(provinceModel);
		}
	}
	
	public List<ProvinceInfoModel> getDataList() {
		return provinceList;
	}
   
	@Override
	public void startDocument() {
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("province")) { // 省
			provinceModel = new ProvinceInfoModel();
			// Attributes are read by position, not by name: the first becomes the name and the
			// second the zipcode, so swapping their order in the XML swaps the values.
			provinceModel.setName(attributes.getValue(0));
			provinceModel.setZipcode(attributes.getValue(1));
			provinceModel.setCityList(new ArrayList<CityInfoModel>());
		} else if (qName.equals("city")) { // 市
			cityModel = new CityInfoModel();
			cityModel.setName(attributes.getValue(0));
			cityModel.setZipcode(attributes.getValue(1));
			cityModel.setDistrictList(new ArrayList<DistrictInfoModel>());
		} else if (qName.equals("district")) { // 区县
			districtModel = new DistrictInfoModel();
			districtModel.setName(attributes.getValue(0));
			districtModel.setZipcode(attributes.getValue(1));
		}
	}
}
