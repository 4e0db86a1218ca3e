/*
 * Holds a single category name as text, null until set.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 分类名称，名称为空时列表显示"暂无分类"
 */
public class BinForAddm {
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
