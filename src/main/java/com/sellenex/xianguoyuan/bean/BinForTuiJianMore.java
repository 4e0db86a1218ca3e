package com.sellenex.xianguoyuan.bean;

/**
 * 专属推荐商品：id、图片、名称、价格、是否新品（new，整数文字）（与逛逛产品的字段相同）
 */
public class BinForTuiJianMore extends BinForGG_ChanPin {
}
