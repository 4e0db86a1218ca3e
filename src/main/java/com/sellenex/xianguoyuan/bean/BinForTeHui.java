/*
 * Holds one entry of name, time and image as text, each null until set, with no other behaviour.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 特惠
 */
public class BinForTeHui {
	private String name;
	private String time;
	private String img;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
