/*
 * Binds a list of expos to list rows and reuses each row's inflated layout through a holder kept
 * in the row's tag. The adapter holds the same list it was given, not a copy. Rows the caller adds
 * to that list therefore appear after notifyDataSetChanged, which is how ExpoListCallback shows
 * each later page.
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
import com.torrator.tangjiang.model.expo.Expo;

import java.util.List;

public class ExpoAdapter extends BaseAdapter {

    private Context context;
    private List<Expo> expos;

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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means there is no row to recycle, so item_focus is inflated and its six
        // views are looked up once. A recycled row gets its holder back from the tag and skips
        // findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_focus, null);
            holder.cover = (ImageView) view.findViewById(R.id.focus_cover);
            holder.title = (TextView) view.findViewById(R.id.focus_list_title);
            holder.province = (TextView) view.findViewById(R.id.show_province2);
            holder.city = (TextView) view.findViewById(R.id.show_city2);
            holder.address = (TextView) view.findViewById(R.id.show_address2);
            holder.time = (TextView) view.findViewById(R.id.show_time2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Expo expo = expos.get(position);
        holder.title.setText(expo.getTitle());
        holder.time.setText(expo.getDuration());
        holder.province.setText(expo.getRegionStr());
        holder.city.setText(expo.getCityStr());
        holder.address.setText(expo.getCountyStr());
        String imgUrl = expo.getPosterUrl();

        // A poster URL starting with "http" or "Http" is used as it is. Any other value is treated
        // as a server path, so "/img/p.jpg" becomes AppConfig.BASE_URL + "/img/p.jpg".
        if (imgUrl.startsWith("http") || imgUrl.startsWith("Http")) {
            ImageDisplayHelper.displayLogo02(context, imgUrl, holder.cover);
        } else {
            ImageDisplayHelper.displayLogo02(context, AppConfig.BASE_URL + imgUrl, holder.cover);
        }
        return view;
    }

    class ViewHolder {
        ImageView cover;
        TextView title;
        TextView province;
        TextView city;
        TextView address;
        TextView time;
    }

}
