/*
 * Binds works to homepage rows, each showing a cover image, title, like count and comment count.
 * Rows are recycled through a view holder kept as the row's tag. The top divider is hidden only on
 * the first row so the list has no line above its first item. The adapter holds the list it is
 * given and shows new items once it is notified.
 */
package com.torrator.tangjiang.ui.homepage;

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
import com.torrator.tangjiang.model.work.Work;

import java.util.List;

public class WorkAdapter extends BaseAdapter {
	/**
	 * Holds the holder of whichever row was bound last; it is reassigned at the start of every
	 * getView call, so it carries no state from one call to the next.
	 */
	private WorkViewHolder holder;

	private List<Work> works;

	private Context context;

	public WorkAdapter(Context context, List<Work> works) {
		this.context = context;
		this.works = works;
	}

	@Override
	public int getCount() {
		return works.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new WorkViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_right, null);
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.right_image);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.right_title);
			holder.praiseView = (TextView) convertView
					.findViewById(R.id.right_praise);
			holder.commentView = (TextView) convertView
					.findViewById(R.id.right_comment);
			holder.topDivider = convertView.findViewById(R.id.view_top);
			convertView.setTag(holder);
		} else {
			holder = (WorkViewHolder) convertView.getTag();
		}
		if (position == 0) {
			holder.topDivider.setVisibility(View.GONE);
		} else {
			holder.topDivider.setVisibility(View.VISIBLE);
		}
		Work work = works.get(position);
		// A null cover URL falls back to the bundled logo image, and a relative one such as
		// /covers/1.jpg is joined to the base URL.
		if (work.getCoverUrl() != null) {
			if (work.getCoverUrl().startsWith("http")
					|| work.getCoverUrl().startsWith("Http")) {
				ImageDisplayHelper.displayLogo02(context,
						work.getCoverUrl(), holder.coverView);
			} else {
				ImageDisplayHelper.displayLogo02(context,
						AppConfig.baseUrl + work.getCoverUrl(),
						holder.coverView);
			}
		} else {
			holder.coverView.setImageResource(R.drawable.logo02);
		}
		holder.titleView.setText(work.getTitle());
		// The counts are turned into text by string concatenation, so 12 becomes "12"; an int
		// passed directly to setText would be read as a resource id.
		holder.praiseView.setText(work.getPraiseCount() + "");
		holder.commentView.setText(work.getCommentCount() + "");
		return convertView;
	}

	class WorkViewHolder {
		ImageView coverView;
		TextView titleView;
		TextView praiseView;
		TextView commentView;
		View topDivider;
	}
}
