/*
 * Adds price and orgin_price to every field of BinForYuYouHui, so one object carries these
 * alongside the inherited price_all and orgin_price_all.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 品牌街详情商品：预优惠商品的字段，另有单位现价与单位原价
 */
public class BinForPpjXq extends BinForYuYouHui {
	private String price;
	private String orgin_price;
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getOrgin_price() {
		return orgin_price;
	}
	public void setOrgin_price(String orgin_price) {
		this.orgin_price = orgin_price;
	}
}
