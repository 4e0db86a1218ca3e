/*
 * Shows category names in the plain text rows of ShangJiaTableAdapter2, extracting them once from
 * the categories passed in.
 */
package com.sellenex.xianguoyuan.adapter;

import com.sellenex.xianguoyuan.bean.BinTable;

import java.util.ArrayList;

/**
 * 商家分类列表（星标店“全部”弹窗）：与区域列表同样的一行文字，显示分类名称
 */
public class ShangJiaTableAdapter1 extends ShangJiaTableAdapter2
{
	public ShangJiaTableAdapter1(ArrayList<BinTable> list) 
	{
		super(names(list));
	}

	/**
	 * Keeps the source order, so position i is category i; the source list is read only here, at
	 * construction.
	 */
	private static ArrayList<String> names(ArrayList<BinTable> list)
	{
		ArrayList<String> names = new ArrayList<String>();
		for (BinTable bin : list) {
			names.add(bin.getName());
		}
		return names;
	}
}
