/*
 * Plain bean with two string fields, each read and written only through its own getter and setter,
 * with no checks.
 */
package com.sellenex.xianguoyuan.Fragment;

/**
 * 店家资格证书图片：img为原图，imgs为缩略图
 */
public class BinImg {
	private String img;
	private String imgs;
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getImgs() {
		return imgs;
	}
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

}
