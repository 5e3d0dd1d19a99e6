/*
 * Lookup helpers behind an eagerly created singleton. They map a version string's leading digit to
 * a fixed code, turn a code into a public or not-public label, and load the address data from an
 * asset. readAddrDatas parses that XML with AddrXmlParser and fills the caller's maps: city names
 * keyed by province name, and district names and zipcodes keyed by city name.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class DaiMaValue {

	private static DaiMaValue instance = new DaiMaValue();
	
	public static DaiMaValue getInstance(){
		return instance;
	}
	
	public String iphoneVersion(String version){
		String string=null;
		// Only the first character after trimming counts, so "6.1" and "61" both give 6. A digit
		// outside 4 to 7 yields null, a non-digit throws NumberFormatException and an empty string
		// throws StringIndexOutOfBoundsException.
		int number = Integer.valueOf(version.trim().substring(0, 1));
		Log.e("version----------=====", number+"");
		if(number==4){
			string="0301";
		}else if(number==5){
			string="0302";
		}else if(number==6){
			string="0303";
		}else if(number==7){
			string="0304";
		}
		return string;
	}

	/**
	 * 是否公开的状态
	 * @param code
	 * @return
	 */
	public String isOpen(String code){
		String description=null;
		// Only the exact code "01" counts as public; null or any other value gives the not-public
		// label.
		if("01".equals(code)){
			description="公开";
		}else{
			description="不公开";
		}
		return description;
		
	}

	/**
	 * 读取城市地址列表
	 *
	 * @return 是否读取成功
	 */

	protected boolean readAddrDatas(
	        Context context, String provinceName, String cityName,
	        String districtName, ArrayList<String> provinceList,
	        Map<String, ArrayList<String>> districtListMap,
	        Map<String, ArrayList<String>> codeListMap,
	        Map<String, ArrayList<String>> cityListMap) {
		boolean b = false;

		AssetManager am = context.getAssets();
		InputStream is;
		try {
			is = am.open("province_data.xml");// xml文件放在工程assets目录下
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			AddrXmlParser handler = new AddrXmlParser();
			parser.parse(is, handler);
			is.close();
			List<ProvinceInfoModel> provinceDatas = handler.getDataList();
			if (provinceDatas != null && !provinceDatas.isEmpty()) {
				provinceName = provinceDatas.get(0).getName();
				List<CityInfoModel> cityDatas = provinceDatas.get(0)
						.getCityList();

				if (cityDatas != null && !cityDatas.isEmpty()) {
					cityName = cityDatas.get(0).getName();
					List<DistrictInfoModel> districtDatas = cityDatas.get(0)
							.getDistrictList();
					// If the first city has no districts, this get throws, and the catch below
					// turns that into false.
					districtName = districtDatas.get(0).getName();

				}
			}

			provinceList = new ArrayList<>();
			for (int i = 0; i < provinceDatas.size(); i++) {
				// 遍历所有省的数据
				provinceList.add(provinceDatas.get(i).getName());

				List<CityInfoModel> CitiesDatas = provinceDatas.get(i)
						.getCityList();
				ArrayList<String> cityNames = new ArrayList<>();
				for (int j = 0; j < CitiesDatas.size(); j++) {
					// 遍历省下面的所有市的数据
					cityNames.add(CitiesDatas.get(j).getName());

					List<DistrictInfoModel> districtList = CitiesDatas.get(j)
							.getDistrictList();

					ArrayList<String> distrinctNameArray = new ArrayList<>();
					ArrayList<String> distrinctArray = new ArrayList<>();

					DistrictInfoModel[] distrinctArray2 = new DistrictInfoModel[districtList.size()];
					for (int k = 0; k < districtList.size(); k++) {
						// 遍历市下面所有区/县的数据
						DistrictInfoModel districtModel = new DistrictInfoModel(
								districtList.get(k).getName(), districtList
								.get(k).getZipcode());
						distrinctArray2[k] = districtModel;
						distrinctNameArray.add(districtModel.getName());
						// 区/县对应的邮编
						distrinctArray.add(districtList.get(k).getZipcode());
					}


					// 市-区/县的数据
					districtListMap.put(cityNames.get(j), distrinctNameArray);
					// The keys are city names, so a city name that repeats under another province
					// replaces the earlier entry in both maps.
					codeListMap.put(cityNames.get(j), distrinctArray);
				}
				// 省-城市的数据
				cityListMap
						.put(provinceDatas.get(i).getName(), cityNames);
			}

			b = true;
		} catch (Throwable e) {
			e.printStackTrace();
			b = false;
		}

		return b;
	}



}
