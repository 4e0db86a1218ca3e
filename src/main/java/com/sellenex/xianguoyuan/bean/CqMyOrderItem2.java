/*
 * Holds one product line of an order as text: product id, name, standard, price, count and image.
 * MyOrderListAdapter shows every field except product_id, prefixing the price with "￥" and the
 * count with "x".
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 订单中的一个商品
 */
public class CqMyOrderItem2 {
	private String product_id;
	private String product_name;
	private String product_standard;
	private String product_price;
	/**
	 * The count is text, unlike num in BinForHuoDongX2. So "2" shows directly as "x2", but
	 * totalling a line such as price "3.5" times "2" needs both parsed first, giving 7.0.
	 */
	private String product_num;
	private String product_img;
	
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
	public String getProduct_standard() {
		return product_standard;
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
	public String getProduct_num() {
		return product_num;
	}
	public void setProduct_num(String product_num) {
		this.product_num = product_num;
	}
	public String getProduct_img() {
		return product_img;
	}
	public void setProduct_img(String product_img) {
		this.product_img = product_img;
	}
	
}
