/*
 * Holds one product entry as text fields for id, name, image, price and new_, with plain getters
 * and setters.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 逛逛产品
 */
public class BinForGG_ChanPin {
	private String id;
	private String name;
	private String img;
	private String price;
	/**
	 * new is a reserved word in Java, hence the trailing underscore in the field and accessor
	 * names.
	 */
	private String new_;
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
	public String getNew_() {
		return new_;
	}
	public void setNew_(String new_) {
		this.new_ = new_;
	}
}
