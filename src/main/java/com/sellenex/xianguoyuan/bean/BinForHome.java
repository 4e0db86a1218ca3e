/*
 * Holds one home-page product as five text fields: id, name, price_all, img and tag.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 首页商品：id、名称、价格、图片、标签（不能为 null）
 */
public class BinForHome {
	private String id;
	private String name;
	private String price_all;
	private String img;
	/**
	 * Starts as null; a non-null tag depends on setTag being called with one.
	 */
	private String tag;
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
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
