/*
 * Holds one payment record: order id and number, merchant id and name, total, paid amount and
 * time, all as text.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 我的买单  一条买单记录
 */
public class BinForMaiDan {
	private String order_id;
	private String order_no;
	private String merchant_id;
	private String merchant_name;
	/**
	 * order_total and order_pay are separate text values that this class does not relate. Any
	 * difference, such as a total of "100" and a payment of "90", must be worked out by the caller
	 * after parsing.
	 */
	private String order_total;
	private String order_pay;
	private String order_time;
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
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
	public String getOrder_total() {
		return order_total;
	}
	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}
	public String getOrder_pay() {
		return order_pay;
	}
	public void setOrder_pay(String order_pay) {
		this.order_pay = order_pay;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	
}
