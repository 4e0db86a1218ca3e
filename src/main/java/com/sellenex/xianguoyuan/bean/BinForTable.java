/*
 * Holds a single name as text with a getter and setter.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 表格文字行：名称
 */
public class BinForTable {
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
