/*
 * Turns each Order in a shared list into a row of the item_order layout for a list view. getView
 * inflates a row only when no recycled view is given, keeps the row's child views in a ViewHolder
 * stored as its tag, and then fills every field from the order at that position, so a recycled row
 * is always fully refilled. The list is held by reference, so the owner adds to it and calls
 * notifyDataSetChanged to show new rows.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.order.Order;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private Context context;
	private List<Order> orders;

	public MyOrderAdapter(Context context,List<Order> orders) {
		super();
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order, not any order field.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the root's layout params from the XML are not applied;
			// the lookups below run only for newly inflated rows.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.order_cover);
			holder.title = (TextView) convertView.findViewById(R.id.order_list_title);
			holder.price = (TextView) convertView.findViewById(R.id.order_list_price);
			holder.count = (TextView) convertView.findViewById(R.id.order_list_num);
			holder.province = (TextView) convertView.findViewById(R.id.show_province1);
			holder.city = (TextView) convertView.findViewById(R.id.show_city1);
			holder.address = (TextView) convertView.findViewById(R.id.show_address1);
			holder.time = (TextView) convertView.findViewById(R.id.show_time1);
			
			// The tag carries the holder, so a recycled view skips the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order order = orders.get(position);
		holder.title.setText(order.getTitle());
		// The StringBuilder turns the value into text, so a pay amount of 35 shows as "35"; the
		// count below gets a fixed unit character appended, so 2 shows as "2" followed by that
		// character.
		holder.price.setText(new StringBuilder().append(order.getPayMoney()).toString());
		holder.count.setText(new StringBuilder().append(order.getCount()).append("张").toString());
		holder.time.setText(order.getDuration());
		
		holder.province.setText(order.getRegionStr());
		holder.city.setText(order.getCityStr());
		holder.address.setText(order.getCountyStr());
		String url=order.getPosterUrl();
		// An order without a poster URL goes to the loader as is, which shows the placeholder;
		// relative paths are joined to IMAGE_BASE_URL.
		if(url == null || url.startsWith("http") || url.startsWith("Http")){
			ImageDisplayHelper.displayLogo02(context, url, holder.cover);
		} else {
			ImageDisplayHelper.displayLogo02(context, AppConfig.IMAGE_BASE_URL+url, holder.cover);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView title;
		TextView price;
		TextView count;
		TextView time;
		TextView province;
		TextView city;
		TextView address;
		ImageView cover;
	}

}
