/*
 * Holds one product as text: name, price_all, orgin_price_all and img.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 特惠详情商品
 */
public class BinForTeHuiDetai {
	private String name;
	/**
	 * The current and original prices are separate text values. Any saving shown, such as "20"
	 * against "25" giving 5 off, must be computed by the caller after parsing.
	 */
	private String price_all;
	private String orgin_price_all;
	private String img;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice_all() {
		return price_all;
	}
	public void setPrice_all(String price_all) {
		this.price_all = price_all;
	}
	public String getOrgin_price_all() {
		return orgin_price_all;
	}
	public void setOrgin_price_all(String orgin_price_all) {
		this.orgin_price_all = orgin_price_all;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
