/*
 * Holds an id, a name and cho, all as text.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 省/市/区/小区条目：id、名称，cho 为 "1" 表示选中
 */
public class BinForIdAndName {
	private String id;
	private String name;
	/**
	 * cho is text, so checks compare strings; "1".equals(cho) also copes with a null cho.
	 */
	private String cho;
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
	public String getCho() {
		return cho;
	}
	public void setCho(String cho) {
		this.cho = cho;
	}
}
