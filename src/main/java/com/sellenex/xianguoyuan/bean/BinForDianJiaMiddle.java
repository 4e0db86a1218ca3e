/*
 * Holds one recommended product of a shop as five text fields with getters and setters.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 店家推荐商品的一项：商品id、名称、图片、价格、评分（range，整数字符串）
 */
public class BinForDianJiaMiddle {
	private String id;
	private String title;
	private String img;
	private String price_all;
	/**
	 * Stored as text like every other field here, so any numeric use of range needs parsing first.
	 */
	private String range;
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
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getPrice_all() {
		return price_all;
	}
	public void setPrice_all(String price_all) {
		this.price_all = price_all;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}

}
