/*
 * Fixes the layout height of a ListView or GridView to the measured height of all its items, so
 * every row is laid out at once. The GridView version measures only the first item and uses its
 * height for every row.
 */
package com.torrator.tangjiang.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListMeasureUtil {
	
	/**计算ListView的高度
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both axes, so each item reports its natural
			// height with no width limit.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between items, hence count - 1. For example, three 50 px items with a
		// 2 px divider give 150 + 4 = 154.
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	public static void setListViewHeightByItems(ListView listView){
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		
		for (int i=0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	/**计算GridView的高度
	 * @param context
	 * @param gridView
	 * @param numColumns 列数
	 * @param dvidePadding 宽度
	 */
	public static void setGridViewHeight(Context context, GridView gridView,int numColumns,int dvidePadding){
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null || listAdapter.getCount() == 0) {
			return;
		}
		View listItem = listAdapter.getView(0, null, gridView);
		listItem.measure(0, 0); // 计算子项View 的宽高
		// Rows round up: 7 items in 3 columns give ceil(7/3) = 3 rows.
		int rows = (int)Math.ceil((float) listAdapter.getCount() / numColumns);
		int totalHeight = listItem.getMeasuredHeight() * rows;
		
		// Extra space is the dp padding converted to pixels, times rows, times 2.5. With density
		// 2, padding 4 and 3 rows, that is ceil(2*4*3*2.5) = 60 px.
		int padding = (int) (Math.ceil(context.getResources().getDisplayMetrics().density * dvidePadding * rows * 2.5));
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + padding;
		gridView.setLayoutParams(params);
	}
}
