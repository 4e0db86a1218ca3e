/*
 * Serializable data holder for one voucher record: id, merchant name, amount, limits and start and
 * end times, all plain strings whose names match the keys listed in the comment inside the class.
 * Because it implements Serializable, instances can be put into an Intent extra or Bundle.
 */
package com.sellenex.xianguoyuan.bean;

import java.io.Serializable;

public class BinForYouHuiQuanG implements Serializable{
	/**
	 * 	 "id":,
	 "merchant_name_g":,
	 "amount_g":,
	 "limits":,
	 "start_time_g":,
	 "end_time_g":
	 */
	private String id;
	private String merchant_name_g;
	private String amount_g;
	private String limits;
	private String start_time_g;
	/**
	 * Start and end times are plain strings, so any comparison or range check between them is left
	 * to callers.
	 */
	private String end_time_g;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMerchant_name_g() {
		return merchant_name_g;
	}
	public void setMerchant_name_g(String merchant_name_g) {
		this.merchant_name_g = merchant_name_g;
	}
	public String getAmount_g() {
		return amount_g;
	}
	public void setAmount_g(String amount_g) {
		this.amount_g = amount_g;
	}
	public String getLimits() {
		return limits;
	}
	public void setLimits(String limits) {
		this.limits = limits;
	}
	public String getStart_time_g() {
		return start_time_g;
	}
	public void setStart_time_g(String start_time_g) {
		this.start_time_g = start_time_g;
	}
	public String getEnd_time_g() {
		return end_time_g;
	}
	public void setEnd_time_g(String end_time_g) {
		this.end_time_g = end_time_g;
	}


}
