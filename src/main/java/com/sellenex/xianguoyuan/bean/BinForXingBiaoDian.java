package com.sellenex.xianguoyuan.bean;

/**
 * 星标店店铺：id、店名、星级、起送价、距离、logo（与逛逛名店的字段相同）
 */
public class BinForXingBiaoDian extends BinForGgMingDian {
}
