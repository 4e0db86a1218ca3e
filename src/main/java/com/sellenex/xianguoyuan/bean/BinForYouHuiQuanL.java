/*
 * Holds one coupon as text: id, merchant name, amount, integral, and start and end times. The
 * class is Serializable with no serialVersionUID declared, so the JVM derives one from the class
 * shape, and changing the fields breaks reading copies serialized earlier.
 */
package com.sellenex.xianguoyuan.bean;

import java.io.Serializable;

/**
 * 平台优惠券
 */
public class BinForYouHuiQuanL implements Serializable {
	private String id;
	private String merchant_name;
	private String amount;
	/**
	 * integral is text like amount, so arithmetic on it needs parsing first.
	 */
	private String integral;
	private String start_time;
	private String end_time;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
