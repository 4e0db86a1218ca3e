/*
 * Holds one activity product: text fields for id, name, prices, unit, image and sell_num, plus an
 * int num. The class is Serializable with no serialVersionUID declared, so the JVM derives one
 * from the class shape, and adding or removing a field breaks reading instances serialized before
 * the change.
 */
package com.sellenex.xianguoyuan.bean;

import java.io.Serializable;

/**
 * 活动商品；num 为选购数量。随 Intent 传给下单页，所以可序列化
 */
public class BinForHuoDongX2 implements Serializable {
	private String id;
	private String name;
	private String price;
	private String market_price;
	private String unit;
	private String img;
	private String sell_num;
	/**
	 * Unlike the text fields, num is an int that starts at 0; setNum accepts any int, including
	 * negatives.
	 */
	private int num;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getSell_num() {
		return sell_num;
	}
	public void setSell_num(String sell_num) {
		this.sell_num = sell_num;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
