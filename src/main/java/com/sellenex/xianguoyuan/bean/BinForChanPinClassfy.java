/*
 * Holds one product of a shop's list as plain text fields (id, title, standard, price_all and
 * img), each null until its setter runs.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 店家商品列表的一项：商品id、名称、规格、价格、图片
 */
public class BinForChanPinClassfy {
	private String id;
	private String title;
	private String standard;
	/**
	 * Kept as text, so any arithmetic on this price needs parsing first.
	 */
	private String price_all;
	private String img;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
	public String getPrice_all() {
		return price_all;
	}
	public void setPrice_all(String price_all) {
		this.price_all = price_all;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}

}
