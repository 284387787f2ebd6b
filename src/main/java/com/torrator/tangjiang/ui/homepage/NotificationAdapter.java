/*
 * Binds notifications to list rows, using a view holder so that recycled rows skip the view
 * lookups. Each row shows the notification's time, title, content and category string, read from
 * the list passed in. The adapter keeps that list and shows changes to it once it is notified.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.notify.Notify;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

	private Context context;
	private List<Notify> notifications;
	
	public NotificationAdapter(Context context, List<Notify> notifications) {
		this.context = context;
		this.notifications = notifications;
	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so item data can be reached only through the notifications list
		// itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so an id follows the position, not the notification.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NotificationViewHolder holder;
		if (convertView == null) {
			holder = new NotificationViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notification, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.notification_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.notification_title);
			holder.detailView = (TextView) convertView.findViewById(R.id.notification_detail);
			// add category textview
			holder.categoryView = (TextView) convertView.findViewById(R.id.notification);
			// The holder is stored on the row as its tag, which is how the else branch gets it
			// back.
			convertView.setTag(holder);
		} else {
			holder = (NotificationViewHolder) convertView.getTag();
		}
		
		// fill data
		Notify notification = notifications.get(position);
		holder.timeView.setText(notification.getCreateTime());
		holder.detailView.setText(notification.getContent());
		holder.titleView.setText(notification.getTitle());
		
		// set category text
		holder.categoryView.setText(notification.getCategoryStr());
		
		return convertView;
	}

	/**
	 * Caches the four text views of one row.
	 */
	class NotificationViewHolder {
		TextView timeView;
		TextView titleView;
		TextView detailView;
		// add category textview
		TextView categoryView;
	}
}
