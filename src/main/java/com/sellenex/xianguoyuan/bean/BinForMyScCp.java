/*
 * Holds one favourited product as text: an id plus product_id, product name, standard, price and
 * image, each null until its setter runs.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 收藏的产品（myfavor.php favor_pro_list 的一行），字段按服务器原样保存
 */
public class BinForMyScCp {
	private String id;
	private String product_id;
	private String product_name;
	private String product_standard;
	/**
	 * product_price is text, so arithmetic on it needs parsing first, and concatenating a null
	 * price yields "null".
	 */
	private String product_price;
	private String product_img;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setProduct_standard(String product_standard) {
		this.product_standard = product_standard;
	}
	public String getProduct_price() {
		return product_price;
	}
	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}
	public String getProduct_img() {
		return product_img;
	}
	public void setProduct_img(String product_img) {
		this.product_img = product_img;
	}
}
