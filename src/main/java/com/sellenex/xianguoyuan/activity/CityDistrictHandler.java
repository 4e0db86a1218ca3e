/*
 * A SAX handler that builds two parallel lists while parsing. Each city element appends its name
 * and a new empty district list. Each district element adds its name to the list of the most
 * recent city. No other element changes state, so provinces only group the cities and leave no
 * entry of their own.
 */
package com.sellenex.xianguoyuan.activity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析 assets/province_data.xml（province/city/district，名称在 name 属性中）：
 * 所有城市名的平铺列表，以及与之下标对应的各城市区县列表
 */
public class CityDistrictHandler extends DefaultHandler {
	// 城市名集合
	private ArrayList<String> cityList = new ArrayList<String>();
	// 地区集合，下标与 cityList 对应
	private ArrayList<ArrayList<String>> districtList = new ArrayList<ArrayList<String>>();
	// 当前城市的区县
	private ArrayList<String> districts;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("city")) {
			// getValue returns null when the name attribute is missing, and that null is added as
			// it is.
			cityList.add(attributes.getValue("name"));
			// Each district must come after its city in the XML. A district before the first city
			// finds districts still null and throws.
			districts = new ArrayList<String>();
			districtList.add(districts);
		} else if (qName.equals("district")) {
			districts.add(attributes.getValue("name"));
		}
	}

	/**
	 * Returns the live list, so changes made by the caller show up in this handler.
	 */
	public ArrayList<String> getCityList() {
		return cityList;
	}

	public ArrayList<ArrayList<String>> getDistrictList() {
		return districtList;
	}
}
