/*
 * A SAX handler that builds a province, city and district tree from element starts alone. Each
 * province or city start creates a fresh child list, adds its model with that list immediately and
 * keeps the list as the target for the elements that follow. The nesting is therefore tracked
 * without a stack or endElement.
 */
package com.evdatro.util;

import com.evdatro.entity.CityModel;
import com.evdatro.entity.DistrictModel;
import com.evdatro.entity.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析 assets/province_data.xml：
 * &lt;province name&gt; 下有 &lt;city name&gt;，其下有 &lt;district name zipcode/&gt;
 */
public class XmlParserHandler extends DefaultHandler {

	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	private List<CityModel> cityList;// 当前省的城市
	private List<DistrictModel> districtList;// 当前城市的区县

	public List<ProvinceModel> getDataList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals("province")) {
			cityList = new ArrayList<CityModel>();
			// cityList now receives every city until the next province starts.
			provinceList.add(new ProvinceModel(attributes.getValue("name"), cityList));
		} else if (qName.equals("city")) {
			districtList = new ArrayList<DistrictModel>();
			// A city that appears before any province meets a null cityList, and a district before
			// any city meets a null districtList.
			cityList.add(new CityModel(attributes.getValue("name"), districtList));
		} else if (qName.equals("district")) {
			// An absent name or zipcode attribute is passed on as null.
			districtList.add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
		}
	}
}
