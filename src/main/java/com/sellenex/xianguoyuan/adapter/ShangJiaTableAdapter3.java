/*
 * Shows the given strings exactly as ShangJiaTableAdapter2 does, adding nothing.
 */
package com.sellenex.xianguoyuan.adapter;

import java.util.ArrayList;

/**
 * 排序方式列表（星标店“智能排序”弹窗）
 */
public class ShangJiaTableAdapter3 extends ShangJiaTableAdapter2
{
	public ShangJiaTableAdapter3(ArrayList<String> list) 
	{
		super(list);
	}
}
