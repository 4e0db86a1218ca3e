/*
 * Holds one product search result (id, name, image, price and distance) as text, each null until
 * set.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 商品搜索结果
 */
public class BinForSP {
	private String id;
	private String name;
	private String img;
	private String price;
	/**
	 * Text like the price, so ordering results by distance needs parsing first; as strings, "10"
	 * sorts before "9".
	 */
	private String distance;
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
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
