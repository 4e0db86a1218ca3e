package com.sellenex.xianguoyuan.bean;

/**
 * 专属推荐商品：id、图片、名称、价格、是否新品（new，整数文字）
 */
public class BinForTuiJianMore {
	private String id;
	private String img;
	private String name;
	private String price;
	private String new_;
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
