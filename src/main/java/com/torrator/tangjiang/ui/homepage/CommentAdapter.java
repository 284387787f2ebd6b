/*
 * Adapts a list of comments to list rows, each showing the commenter's avatar, nickname, school,
 * major, relative time and text. getView inflates the row layout only when no row can be recycled
 * and keeps the child views in a ViewHolder stored as the row's tag, so later binds skip the view
 * lookups. The adapter keeps the list object passed to its constructor, and getCount reads its
 * size on each call.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.comment.Comment;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.ui.views.CircleImageView;
import com.torrator.tangjiang.util.TimeUtils;

import java.util.List;

/**
 * 评论Adapter
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Holds the holder of the row bound most recently; it is reassigned on every getView call, so
     * it is valid only within that call.
     */
    private ViewHolder viewHolder;
    private Context context;
    private List<Comment> comments;

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns no item for any position, so code that needs a comment must read the
        // list passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("all")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row can be recycled: the layout is inflated without a
        // parent, and its views are looked up once and cached on the new holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.detail_comment_head);
            viewHolder.authorName = (TextView) convertView.findViewById(R.id.detail_comment_author);
            viewHolder.schoolName = (TextView) convertView.findViewById(R.id.detail_comment_school);
            viewHolder.professionName = (TextView) convertView.findViewById(R.id.detail_comment_profession);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.comment_list_time);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.comment_list_content);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder as its tag, set in the branch above.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each comment must carry a user, whose fields fill the author views below.
        User userDTO = comments.get(position).getUserDTO();
        // With a null avatar URL, no image load is started for this row.
        if (userDTO.getHeadImgUrl() != null) {
            // A URL starting with "http" or "Http" is used as is. Any other value is taken as a
            // server path and prefixed with AppConfig.baseUrl, e.g. "/img/a.png" becomes baseUrl +
            // "/img/a.png".
            if (userDTO.getHeadImgUrl().startsWith("http") || userDTO.getHeadImgUrl().startsWith("Http")) {
                ImageDisplayHelper.displayDetailHead(context, userDTO.getHeadImgUrl(), viewHolder.headImage);
            } else {
                ImageDisplayHelper.displayDetailHead(context, AppConfig.baseUrl + userDTO.getHeadImgUrl(), viewHolder.headImage);
            }
        }
        viewHolder.authorName.setText(userDTO.getNickname());
        viewHolder.schoolName.setText(userDTO.getCollegeStr());
        viewHolder.professionName.setText(userDTO.getMajorStr());
        viewHolder.contentText.setText(comments.get(position).getContent());
        viewHolder.timeText.setText(TimeUtils.timeAgo(comments.get(position).getCreateTime()));

        return convertView;
    }

    /**
     * ViewHolder，用作空间复用
     */
    class ViewHolder {
        /**
         * 用户头像
         */
        CircleImageView headImage;

        /**
         * 作者昵称
         */
        TextView authorName;

        /**
         * 作者的学校
         */
        TextView schoolName;

        /**
         * 作者的专业
         */
        TextView professionName;

        /**
         * 评论时间
         */
        TextView timeText;

        /**
         * 评论内容
         */
        TextView contentText;
    }
}
