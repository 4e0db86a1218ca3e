/*
 * Plain string holder for one recharge option, holding its id, the recharge amount and the extra
 * privilege amount, with getters and setters only and no parsing.
 */
package com.sellenex.xianguoyuan.bean;

public class PopBin {
	private String recharge_id;
	private String recharge_money;
	private String privilege_money;
	public String getRecharge_id() {
		return recharge_id;
	}
	public void setRecharge_id(String recharge_id) {
		this.recharge_id = recharge_id;
	}
	public String getRecharge_money() {
		return recharge_money;
	}
	public void setRecharge_money(String recharge_money) {
		this.recharge_money = recharge_money;
	}
	public String getPrivilege_money() {
		return privilege_money;
	}
	public void setPrivilege_money(String privilege_money) {
		this.privilege_money = privilege_money;
	}
	
}
