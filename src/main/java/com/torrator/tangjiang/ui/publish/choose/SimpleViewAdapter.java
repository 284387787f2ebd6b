/*
 * A base list adapter with a fixed row layout. It serves items by position from the list given to
 * its constructor and leaves filling each row to bindView.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单ListView适配器
 */
public abstract class SimpleViewAdapter<T> extends BaseAdapter {

	protected Context context;

	private List<T> items;

	private int layoutId;

	public SimpleViewAdapter(Context context, List<T> items, int layoutId){
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so changes the owner makes to it show up here once the
		// adapter is notified.
		return items.size();
	}

	@Override
	public T getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are plain positions, so they are not stable across changes to the list.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// ViewHolder.get receives convertView and the position, and the subclass fills the
		// returned holder.
		ViewHolder holder = ViewHolder.get(context, convertView, viewGroup, layoutId, i);
		bindView(holder, getItem(i));
		return holder.getView();
	}

	/**
	 * 绑定数据
	 */
	public abstract void bindView(ViewHolder holder, T item);
}
