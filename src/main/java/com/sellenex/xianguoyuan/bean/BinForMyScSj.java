/*
 * Holds one favourited shop: id, merchant_id, merchant_name and merchant_logo, all as text.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 收藏的店铺（myfavor.php favor_mer_list 的一行）
 */
public class BinForMyScSj {
	private String id;
	private String merchant_id;
	private String merchant_name;
	private String merchant_logo;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	/**
	 * MyShouCangAdapter2 passes this value to the logo image view after first setting a fixed
	 * drawable, and shows merchant_name beside it.
	 */
	public String getMerchant_logo() {
		return merchant_logo;
	}
	public void setMerchant_logo(String merchant_logo) {
		this.merchant_logo = merchant_logo;
	}
}
