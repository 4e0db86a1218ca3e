/*
 * Models one cart row as eleven plain string fields filled through setters. No field is parsed,
 * trimmed or checked, and each stays null until it is set.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 购物车中的一行：id是购物车行id，product_num和product_price按字符串保存，计算时再转换
 */
public class ShoppingCarItem1 {
	private String id;
	private String merchant_id;
	private String merchant_name;
	private String product_id;
	private String product_name;
	private String product_standard;
	/**
	 * product_standard1 and product_standard2 are separate values from product_standard; each is
	 * set and read on its own, and none is derived from another.
	 */
	private String product_standard1;
	private String product_standard2;
	private String product_img;
	/**
	 * Kept exactly as received. A caller that multiplies it by product_num must parse both, so
	 * "3.50" and "2" give 7.00, and it must handle null or non-numeric text.
	 */
	private String product_price;
	private String product_num;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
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
	public String getProduct_standard1() {
		return product_standard1;
	}
	public void setProduct_standard1(String product_standard1) {
		this.product_standard1 = product_standard1;
	}
	public String getProduct_standard2() {
		return product_standard2;
	}
	public void setProduct_standard2(String product_standard2) {
		this.product_standard2 = product_standard2;
	}
	public String getProduct_img() {
		return product_img;
	}
	public void setProduct_img(String product_img) {
		this.product_img = product_img;
	}
	public String getProduct_price() {
		return product_price;
	}
	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}
	public String getProduct_num() {
		return product_num;
	}
	public void setProduct_num(String product_num) {
		this.product_num = product_num;
	}
}
