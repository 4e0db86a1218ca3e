/*
 * Holds one shop entry as six text fields (id, title, grade, price, distance and img), each null
 * until set.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 逛逛名店
 */
public class BinForGgMingDian {
	private String id;
	private String title;
	/**
	 * grade, price and distance are all text, so sorting or comparing them by value needs parsing
	 * first; as strings, "10" sorts before "9".
	 */
	private String grade;
	private String price;
	private String distance;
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
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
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
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
