/*
 * Holds an image, a name and an address as text, each null until set, with no behaviour beyond the
 * getters and setters.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 钓场：图片、名称、地址
 */
public class BinForDJ {
	private String img;
	private String name;
	private String addr;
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
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
}
