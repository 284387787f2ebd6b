/*
 * Adapter that binds a shared list of Expo records to rows of the home-page exhibition list. The
 * holder pattern reuses row views: a row's child views are looked up once and cached in the row's
 * tag, and later rows only rebind data. The same list object is filled by ExpoResponseListener, so
 * changes appear after notifyDataSetChanged.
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
import com.torrator.tangjiang.model.expo.Expo;

import java.util.List;

/**
 * 首页展会适配器类
 */
public class ExpoAdapter extends BaseAdapter {
    private Context context;//上下文对象
    /**
     * This is the caller's list, not a copy, so adding to or clearing it changes what getCount and
     * getView see.
     */
    private List<Expo> expos;//展会数据源

    public ExpoAdapter(Context context, List<Expo> expos) {
        this.context = context;
        this.expos = expos;
    }

    @Override
    public int getCount() {
        return expos.size();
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
        // A new row is inflated only when there is no recycled view. Its views are cached through
        // setTag so that the next getTag call on a reused row finds them.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout params of the item's root are not
            // applied from the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_first, null);
            holder.posterImage = (ImageView) convertView.findViewById(R.id.show_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.show_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.show_time);
            holder.provinceView = (TextView) convertView.findViewById(R.id.show_province);
            holder.cityView = (TextView) convertView.findViewById(R.id.show_city);
            holder.addressView = (TextView) convertView.findViewById(R.id.show_address);
            holder.praiseView = (TextView) convertView.findViewById(R.id.show_praise);
            holder.typeView = (TextView) convertView.findViewById(R.id.show_type);
            holder.ticketImage = (ImageView) convertView.findViewById(R.id.ticket);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Expo expo = expos.get(position);//当前展会实体对象
        if (expo.getPosterUrl().startsWith("Http") || expo.getPosterUrl().startsWith("http")) {
            ImageDisplayHelper.displayLogo02(context, expo.getPosterUrl(), holder.posterImage);
        } else {
            ImageDisplayHelper.displayLogo02(context, AppConfig.baseUrl + expo.getPosterUrl(), holder.posterImage);
        }
        holder.timeView.setText(expo.getDuration());
        holder.provinceView.setText(expo.getRegionStr());
        holder.cityView.setText(expo.getCityStr());
        holder.addressView.setText(expo.getCountyStr());
        holder.typeView.setText(expo.getCategoryStr());
        // Appending "" turns the int count into text. Passing the int straight to setText would
        // treat it as a string resource id.
        holder.praiseView.setText(expo.getPraiseCount() + "");
        holder.titleView.setText(expo.getTitle());
        // Only a sale status of 1 shows the ticket icon. Every other value, including 2, hides it.
        // The visibility is set on every bind, so a recycled row never keeps an earlier row's
        // icon.
        if (expo.getSaleStatus() == 1) {
            holder.ticketImage.setVisibility(View.VISIBLE);
        } else if (expo.getSaleStatus() == 2) {
            holder.ticketImage.setVisibility(View.GONE);
        } else {
            holder.ticketImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView posterImage;//海报图片
        TextView titleView;//展会标题
        TextView timeView;//展出时间
        TextView provinceView;//展会所在省
        TextView cityView;//展会所在市
        TextView addressView;//展会所在县
        TextView typeView;//展会类型
        TextView praiseView;//被赞数
        ImageView ticketImage;//售票状态图标
    }
}
