/*
 * Holds a category's id and name. ShangJiaTableAdapter1 shows only the name, so the id is
 * recovered by position from the same list.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 商家分类（星标店分类弹窗）：id 与名称
 */
public class BinTable {
	private String id;
	private String name;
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
}
