/*
 * Turns a list of works into list rows showing the author's avatar, nickname and college together
 * with the work's title, cover, praise and comment counts, age and category. Each row's child
 * views are cached in a holder stored as the row's tag, so findViewById runs only when a row is
 * first inflated. The adapter reads the list it was given on every call, so changes the owner
 * makes to that list show after notifyDataSetChanged.
 */
package com.torrator.tangjiang.ui.work;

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
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.views.CircleImageView;
import com.torrator.tangjiang.util.TimeUtils;

import java.util.List;

public class NewWorkAdapter extends BaseAdapter {

    private List<Work> works;
    private Context context;

    public NewWorkAdapter(Context context, List<Work> works) {
        this.context = context;
        this.works = works;
    }

    @Override
    public int getCount() {
        return works.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed through getItem; callers look works up in their own list by
        // position.
        return  null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NewWorkViewHolder viewHolder;
        if (view == null) {
            viewHolder = new NewWorkViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the root of item_new are
            // not applied by a parent.
            view = LayoutInflater.from(context).inflate(R.layout.item_new, null);
            viewHolder.headView = (CircleImageView) view.findViewById(R.id.new_head);
            viewHolder.coverView = (ImageView) view.findViewById(R.id.new_cover);
            viewHolder.nicknameView = (TextView) view.findViewById(R.id.new_nickname);
            viewHolder.collegeView = (TextView) view.findViewById(R.id.new_college);
            viewHolder.titleView = (TextView) view.findViewById(R.id.new_title);
            viewHolder.praiseView = (TextView) view.findViewById(R.id.new_praise);
            viewHolder.commentView = (TextView) view.findViewById(R.id.new_comment);
            viewHolder.timeView = (TextView) view.findViewById(R.id.new_time);
            viewHolder.sortView = (TextView) view.findViewById(R.id.new_sort);

            view.setTag(viewHolder);
        } else {
            viewHolder = (NewWorkViewHolder) view.getTag();
        }

        Work work = works.get(i);
        // Each work is expected to carry its author, since user is read below without a null
        // check.
        User user = work.getUserDTO();

        viewHolder.titleView.setText(work.getTitle());
        viewHolder.collegeView.setText(user.getCollegeStr());
        viewHolder.nicknameView.setText(user.getNickname());
        // The counts are turned into text by concatenation; passing an int straight to setText
        // would be taken as a string resource id.
        viewHolder.praiseView.setText(work.getPraiseCount() + "");
        viewHolder.commentView.setText(work.getCommentCount() + "");
        viewHolder.timeView.setText(TimeUtils.timeAgo(work.getCreateTime()));
        String categoryStr = work.getCategoryStr();
        viewHolder.sortView.setText(categoryStr);

        // A cover starting with "http" or "Http" is used as is, any other path gets IMAGE_BASE_URL
        // in front, e.g. "/img/a.png" becomes IMAGE_BASE_URL + "/img/a.png". A null cover sets the
        // logo02 drawable, which also replaces an image left from a recycled row.
        if (work.getCoverUrl() != null) {
            if (work.getCoverUrl().startsWith("http") || work.getCoverUrl().startsWith("Http")) {
                ImageDisplayHelper.displayLogo02(context, work.getCoverUrl(), viewHolder.coverView);
            } else {
                ImageDisplayHelper.displayLogo02(context, AppConfig.IMAGE_BASE_URL + work.getCoverUrl(), viewHolder.coverView);
            }
        } else {
            viewHolder.coverView.setImageResource(R.drawable.logo02);
        }
        // Unlike the cover, the avatar URL has no null check, so every author must have a head
        // image URL.
        if (user.getHeadImgUrl().startsWith("http") || user.getHeadImgUrl().startsWith("Http")) {
            ImageDisplayHelper.displayDetailHead(context, user.getHeadImgUrl(), viewHolder.headView);
        } else {
            ImageDisplayHelper.displayDetailHead(context, AppConfig.IMAGE_BASE_URL + user.getHeadImgUrl(), viewHolder.headView);
        }

        return view;
    }

    /**
     * Caches the row's child views; one instance is attached to each inflated row as its tag.
     */
    class NewWorkViewHolder {
        CircleImageView headView;
        ImageView coverView;
        TextView nicknameView;
        TextView collegeView;
        TextView titleView;
        TextView praiseView;
        TextView commentView;
        TextView timeView;
        TextView sortView;
    }
}
