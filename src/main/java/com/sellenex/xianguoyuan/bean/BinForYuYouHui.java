/*
 * Holds one product (id, image, name, current and original price totals, discount and range), all
 * as text; BinForPpjXq extends it with two more price fields.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 预优惠/蔬菜区商品：id、图片、名称、现价、原价、折扣、范围
 */
public class BinForYuYouHui {
	private String id;
	private String img;
	private String name;
	private String price_all;
	private String orgin_price_all;
	/**
	 * discount is stored on its own, not computed from price_all and orgin_price_all, so nothing
	 * here keeps the three consistent.
	 */
	private String discount;
	/**
	 * range is returned as set, with no check.
	 */
	private String range;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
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
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
}
