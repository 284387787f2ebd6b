/*
 * ListView adapter that renders Notice objects as rows with a title, a formatted creation time and
 * an icon. getView inflates item_comic_notice only when no recycled view is offered. It keeps the
 * three child views in a NoticeViewHolder stored as the row's tag, and it rebinds all three from
 * the notice at the given position on every call. Icons load through ImageDisplayHelper, and
 * relative paths are prefixed with the image base URL.
 */
package com.torrator.tangjiang.ui.first;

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
import com.torrator.tangjiang.model.notice.Notice;
import com.torrator.tangjiang.util.TimeUtils;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<Notice> notices;

    public NoticeAdapter(Context context, List<Notice> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must read notices from their own list rather
        // than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NoticeViewHolder holder;
        if (convertView == null) {
            holder = new NoticeViewHolder();
            // Inflated with a null parent, so layout params on the XML root are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comic_notice, null);

            holder.titleView = (TextView)convertView.findViewById(R.id.comic_notice_title);
            holder.createTimeView = (TextView)convertView.findViewById(R.id.notice_create);
            holder.iconView = (ImageView)convertView.findViewById(R.id.notice_image);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder that was attached when it was first
            // inflated.
            holder = (NoticeViewHolder) convertView.getTag();
        }
        Notice notice = notices.get(position);
        holder.titleView.setText(notice.getTitle());
        holder.createTimeView.setText(TimeUtils.formatDateTimeOrNull(notice.getCreateTime()));
        // Only "http" or "Http" prefixes count as absolute; for example "icons/a.png" becomes
        // AppConfig.imageBaseUrl + "icons/a.png".
        if(notice.getIconUrl().startsWith("http") || notice.getIconUrl().startsWith("Http")){
            ImageDisplayHelper.displayLogo02(context,notice.getIconUrl(),holder.iconView);
        }else {
            ImageDisplayHelper.displayLogo02(context,AppConfig.imageBaseUrl + notice.getIconUrl(), holder.iconView);
        }

        return convertView;
    }
    /**
     * Caches looked-up child views so that findViewById runs once for each inflated row and not on
     * every bind.
     */
    class NoticeViewHolder {
        TextView titleView;
        TextView createTimeView;
        ImageView iconView;
    }

}
