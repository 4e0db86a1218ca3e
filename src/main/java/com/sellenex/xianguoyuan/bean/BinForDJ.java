package com.sellenex.xianguoyuan.bean;

/**
 * 钓场：one 图片，two 名称，three 地址
 */
public class BinForDJ {
	private String one;
	private String two;
	private String three;
	public String getOne() {
		return one;
	}
	public void setOne(String one) {
		this.one = one;
	}
	public String getTwo() {
		return two;
	}
	public void setTwo(String two) {
		this.two = two;
	}
	public String getThree() {
		return three;
	}
	public void setThree(String three) {
		this.three = three;
	}
}
