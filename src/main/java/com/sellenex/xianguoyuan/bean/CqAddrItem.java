/*
 * Holds one delivery address as text: id, recipient name, phone, province, city, county, detail
 * address and postcode. The class is Serializable without a declared serialVersionUID, so the JVM
 * derives one from the class shape, and adding or removing a field breaks reading copies
 * serialized earlier.
 */
package com.sellenex.xianguoyuan.bean;

import java.io.Serializable;

/**
 * 收货地址：id、收货人、电话、省市区、详细地址、邮编；实现Serializable以便放进Intent传给编辑地址页
 */
public class CqAddrItem implements Serializable {
	private String id;
	private String name;
	private String phone;
	private String province;
	private String city;
	private String county;
	/**
	 * addr is kept apart from province, city and county; nothing here joins them into one line.
	 */
	private String addr;
	private String postcode;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
}
