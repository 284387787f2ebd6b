/*
 * Builds rows of the item_my_production layout from a shared list of works, showing the title,
 * praise and comment counts, a relative time from the create time, the category and a cover. Child
 * views are found once per inflated row and kept in a ViewHolder tag. Each call refills every
 * field, so recycled rows show no old data.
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
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.util.TimeUtils;

import java.util.List;

public class MyProductionAdapter extends BaseAdapter {

	private Context context;
	private List<Work> works;

	public MyProductionAdapter(Context context,List<Work> works) {
		super();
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
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_production, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.new_cover);
			holder.title = (TextView) convertView.findViewById(R.id.new_title);
			holder.praise = (TextView) convertView.findViewById(R.id.new_praise);
			holder.comment = (TextView) convertView.findViewById(R.id.new_comment);
			holder.time = (TextView) convertView.findViewById(R.id.new_time);
			holder.sort = (TextView) convertView.findViewById(R.id.my_sort);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Work work = works.get(position);
		holder.title.setText(work.getTitle());
		// Counts are turned into text first, so a praise count of 12 shows as "12".
		holder.praise.setText(new StringBuilder().append(work.getPraiseCount()).toString());
		holder.comment.setText(new StringBuilder().append(work.getCommentCount()).toString());
		holder.time.setText(TimeUtils.timeAgo(work.getCreateTime()));
		holder.sort.setText(work.getCategoryStr());
		
		// A null cover URL sets the logo02 drawable directly instead of calling the loader. A URL
		// starting with "http" or "Http" is used as it is, and any other is joined to
		// IMAGE_BASE_URL, so "w/1.png" becomes IMAGE_BASE_URL followed by "w/1.png".
		if (work.getCoverUrl() != null) {
			if(work.getCoverUrl().startsWith("http") || work.getCoverUrl().startsWith("Http")){
			    ImageDisplayHelper.displayLogo02(context, work.getCoverUrl(), holder.cover);
			} else {
				ImageDisplayHelper.displayLogo02(context, AppConfig.IMAGE_BASE_URL+work.getCoverUrl(), holder.cover);
			}
		} else {
			holder.cover.setImageResource(R.drawable.logo02);
		}
		
		return convertView;
	}
	
	class ViewHolder {
        ImageView cover;
		TextView title;
		TextView praise;
		TextView comment;
		TextView time;
		TextView sort;
	}

}
