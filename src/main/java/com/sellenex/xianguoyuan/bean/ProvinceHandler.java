/*
 * SAX handler that builds province and city lists from XML: pn text fills proList, each p element
 * starts a fresh city list that is added to prin_cities when p closes, and each city name is
 * mapped to an id string in city_num. The current tag, province number and city id carry across
 * callbacks, so events must arrive in document order. Provinces numbered below 5 take city names
 * and ids from d elements, and the rest take names from cn text and ids from c elements.
 */
package com.sellenex.xianguoyuan.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProvinceHandler extends DefaultHandler {
	// 存储省份链表
	private List<String> proList;
	// 储存市级链表
	private List<String> citiesList;
	// 储存地级市链表
	private List<List<String>> prin_cities;
	// ID前缀字符串
	private String cityId;
	// 存储省份下城市名对应id值映射
	private Map<String, String> city_num;
	// 解析当前内容
	private String tagName;
	// 序号
	private int p_id;
	// 当前解析的条目
	private String province;
	private String city;

	public List<String> getCitiesList() {
		return citiesList;
	}

	public void setCitiesList(List<String> citiesList) {
		this.citiesList = citiesList;
	}

	public List<List<String>> getPrin_cities() {
		return prin_cities;
	}

	public Map<String, String> getCity_num() {
		return city_num;
	}

	public List<String> getProList() {
		return proList;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		proList = new ArrayList<String>();
		prin_cities = new ArrayList<List<String>>();
		city_num = new HashMap<String, String>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = qName;
		if ("p".equals(tagName)) {
			p_id = Integer.parseInt(attributes.getValue(0));
			citiesList = new ArrayList<String>();
		} else if ((p_id < 5 && "d".equals(tagName))
				|| ("c".equals(tagName) && p_id >= 5)) {
			cityId = attributes.getValue(0);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing the tag stops whitespace text between elements from being matched against the
		// element that just closed.
		tagName = "";
		if ("p".equals(qName)) {
			prin_cities.add(citiesList);
		} else if ((p_id < 5 && qName.equals("d")) || ("c".equals(qName))) {
			city_num.put(city, cityId);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if ("pn".equals(tagName)) {
			province = new String(ch, start, length);
			proList.add(province);
		} else if ("cn".equals(tagName) && p_id >= 5) {
			city = new String(ch, start, length);
			citiesList.add(city);
			// Wraps the id read from the enclosing c element, for example "0203" becomes
			// "101020301", before endElement stores it under the city name.
			cityId = "101" + cityId + "01";
		} else if (p_id < 5 && tagName.equals("d")) {
			city = new String(ch, start, length);
			citiesList.add(city);
		}
	}

}
