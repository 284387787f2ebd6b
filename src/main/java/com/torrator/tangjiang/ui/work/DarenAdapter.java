/*
 * Shows a list of User objects as rows of a ListView. Each row is built from the item_daren
 * layout, and a view holder kept in the row's tag avoids looking up its views again. getView fills
 * in the nickname, major, college, follower count and work count, loads the head image, and shows
 * up to three latest-work covers. The cover strip and the divider are hidden when the user has no
 * latest works. The list is kept by reference, so a caller that changes it must call
 * notifyDataSetChanged.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.user.LatestWork;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.ui.views.CircleImageView;

import java.util.List;

public class DarenAdapter extends BaseAdapter {
    private Context context;
    private List<User> users;

    public DarenAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position is also used as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DarenViewHolder darenViewHolder;
        // A layout is inflated only when no recycled view is passed in, so findViewById runs once
        // per row view and never once per bind.
        if (null == convertView) {
            darenViewHolder = new DarenViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_daren, null);
            darenViewHolder.workImages = (LinearLayout) convertView.findViewById(R.id.daren_images);
            darenViewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.daren_head);
            darenViewHolder.nicknameText = (TextView) convertView.findViewById(R.id.daren_nickname);
            darenViewHolder.collegeText = (TextView) convertView.findViewById(R.id.daren_college);
            darenViewHolder.majorText = (TextView) convertView.findViewById(R.id.daren_major);
            darenViewHolder.fansText = (TextView) convertView.findViewById(R.id.daren_fans);
            darenViewHolder.workText = (TextView) convertView.findViewById(R.id.daren_work);
            darenViewHolder.divider = convertView.findViewById(R.id.line0);
            // The else branch casts the tag, so it relies on every recycled view having been
            // created and tagged here.
            convertView.setTag(darenViewHolder);
        } else {
            darenViewHolder = (DarenViewHolder) convertView.getTag();
        }
        User user = users.get(position);
        darenViewHolder.nicknameText.setText(user.getNickname());
        darenViewHolder.majorText.setText(user.getMajorStr());
        darenViewHolder.collegeText.setText(user.getCollegeStr());
        // Counts are turned into strings first, because setText(int) would treat the number as a
        // string resource id.
        darenViewHolder.fansText.setText(Integer.toString(user.getFollowedCount()));
        darenViewHolder.workText.setText(Integer.toString(user.getWorkCount()));
        if (user.getHeadImgUrl() != null) {
            // A relative path gets the IMAGE_BASE_URL prefix, so "a/b.jpg" becomes IMAGE_BASE_URL
            // + "a/b.jpg". A value starting with "http" or "Http", which includes "https", is used
            // as it is.
            if (!user.getHeadImgUrl().startsWith("http") && !user.getHeadImgUrl().startsWith("Http")) {
                ImageDisplayHelper.displayDetailHead(context, AppConfig.IMAGE_BASE_URL + user.getHeadImgUrl(), darenViewHolder.headImage);
            } else {
                ImageDisplayHelper.displayDetailHead(context, user.getHeadImgUrl(), darenViewHolder.headImage);
            }
        } else {
            ImageDisplayHelper.displayDetailHead(context, null, darenViewHolder.headImage);
        }
        // GONE removes the strip's space from the row. The INVISIBLE slots below keep theirs.
        if (user.getLatestWorkDTOList().size() == 0) {
            darenViewHolder.workImages.setVisibility(View.GONE);
        } else {
            darenViewHolder.workImages.setVisibility(View.VISIBLE);
        }
        // Up to three cover images of the latest works; unused slots stay invisible
        for (int i = 0; i < 3; i++) {
            // Every slot is set on every bind because recycled rows keep the previous user's
            // state. With two works, slots 0 and 1 are loaded and shown and slot 2 is hidden. This
            // needs daren_images to have at least three ImageView children.
            if (i < user.getLatestWorkDTOList().size()) {
                LatestWork work = user.getLatestWorkDTOList().get(i);
                // Cover URLs always get the base prefix, unlike the head image URL.
                ImageDisplayHelper.displayLogo02(context, AppConfig.IMAGE_BASE_URL + work.getCoverUrl(),
                        (ImageView) darenViewHolder.workImages.getChildAt(i));
                darenViewHolder.workImages.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                darenViewHolder.workImages.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
        // The divider follows the same rule as the cover strip.
        if (user.getLatestWorkDTOList().size() == 0) {
            darenViewHolder.divider.setVisibility(View.GONE);
        } else {
            darenViewHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class DarenViewHolder {
        LinearLayout workImages;
        CircleImageView headImage;
        TextView nicknameText;
        TextView collegeText;
        TextView majorText;
        TextView fansText;
        TextView workText;
        View divider;
    }
}
