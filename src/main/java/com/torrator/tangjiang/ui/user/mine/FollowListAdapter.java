/*
 * Renders users as rows with nickname, college, major, fan count, avatar and a follow button, and
 * sends follow and unfollow requests for them. On each call, getView reloads the token and the
 * current user's id from the "user" preferences, then binds a FollowClickListener to the button.
 * That listener calls follow, or calls showUnfollowDialog, whose confirm button calls unfollow.
 * Replies go to FollowCallback or UnfollowCallback, which update the row's button and the user's
 * followed flag, and the save listeners store any returned token.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.request.RequestUtil;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.ui.views.CircleImageView;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.TextViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowListAdapter extends BaseAdapter {

    /**
     * Package-visible so the listeners and callbacks can show toasts, start activities and save
     * tokens with it. showUnfollowDialog casts it to Activity, so it must be one.
     */
    Context context;

    private List<User> users;
    private int userId;
    private com.android.volley.RequestQueue volleyQueue;
    /**
     * Overwritten in getView from preferences, so follow and unfollow send the value read when the
     * latest row was drawn.
     */
    String token;

    private String deviceId;

    public FollowListAdapter(Context context, List<User> users, int userId, String token, com.android.volley.RequestQueue volleyQueue,String deviceId) {
        this.context = context;
        this.users = users;
        this.userId = userId;
        this.volleyQueue = volleyQueue;
        this.token = token;
        this.deviceId = deviceId;
    }

    /**
     * This form leaves token null and userId 0, but getView fills both before any button listener
     * exists.
     */
    public FollowListAdapter(Context context, List<User> users, com.android.volley.RequestQueue volleyQueue,String deviceId) {
        this.context = context;
        this.users = users;
        this.volleyQueue = volleyQueue;
        this.deviceId = deviceId;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; the click listeners read rows from the activity's own lists by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FollowViewHolder holder;

        token = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
        userId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("userId", -1);

        if (convertView == null) {
            holder = new FollowViewHolder();
            // Each row is inflated without a parent and its views are looked up once, then kept in
            // the tag so recycled rows skip the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fans, null);

            holder.nicknameView = (TextView) convertView.findViewById(R.id.follow_nickname);
            holder.collegeView = (TextView) convertView.findViewById(R.id.follow_college);
            holder.majorView = (TextView) convertView.findViewById(R.id.follow_major);
            holder.fansView = (TextView) convertView.findViewById(R.id.follow_fans);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.head);
            holder.checkButton = (ImageButton) convertView.findViewById(R.id.follow_check);

            convertView.setTag(holder);
        } else {
            holder = (FollowViewHolder) convertView.getTag();
        }

        final User user = users.get(position);
        TextViewUtil.setTextIfNotNull(holder.nicknameView,user.getNickname());
        TextViewUtil.setTextIfNotNull(holder.collegeView,user.getCollegeStr());
        TextViewUtil.setTextIfNotNull(holder.majorView,user.getMajorStr());
        holder.fansView.setText(user.getFollowedCount() + "粉丝");
        //设置头像
        if (user.getHeadImgUrl()!=null)
        {
            // URLs starting with "http" or "Http" are used as given; others, such as "/img/a.png",
            // are appended to AppConfig.baseUrl. A null URL loads nothing.
            if (user.getHeadImgUrl().startsWith("http")||user.getHeadImgUrl().startsWith("Http")) {
                ImageDisplayHelper.displayDetailHead(context,user.getHeadImgUrl(), holder.avatarView);
            }
            else
            {
                ImageDisplayHelper.displayDetailHead(context,AppConfig.baseUrl + user.getHeadImgUrl(), holder.avatarView);
            }
        }

        // The row whose id matches the stored user id hides the button; when no id is stored, the
        // default of -1 is compared instead.
        if (users.get(position).getId() == userId) {
            holder.checkButton.setVisibility(View.GONE);
        } else {
            holder.checkButton.setVisibility(View.VISIBLE);
            if (user.isFollowed()) {
                holder.checkButton.setImageResource(R.drawable.attention_true);
            } else {
                holder.checkButton.setImageResource(R.drawable.attention_false);
            }

            // A new listener is set on each bind, so a recycled button acts on the user now shown.
            holder.checkButton.setOnClickListener(new FollowClickListener(this, user, holder));
        }
        return convertView;
    }

    /**
     * Posts a follow for the given user with the token read in getView. FollowCallback handles the
     * reply, and FollowSaveListener stores any token the request passes back.
     */
    final void follow(final User user, final FollowViewHolder holder) {
        //参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("followUserId", Integer.toString(user.getId()));
        map.put("userId", Integer.toString(userId));
        map.put("channel", "anzhi");
        map.put("deviceId", deviceId);
        map.put("source", "20");
        map.put("appType", "1");
        map.put("versionCode", "210");

        RequestUtil.postWithTokenCallback(volleyQueue, "adapter", AppConfig.baseUrl + "/service/app/userController/follow", map, token,
                new FollowCallback(this,holder,user), new FollowSaveListener(this));
    }

    /**
     * Sends the same parameters as follow, but as a PUT to the cancel endpoint; UnfollowCallback
     * and UnfollowSaveListener take the reply and any token.
     */
    final void unfollow(final User user, final FollowViewHolder holder) {
        //参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("followUserId", Integer.toString(user.getId()));
        map.put("userId", Integer.toString(userId));
        map.put("channel", "anzhi");
        map.put("deviceId", deviceId);
        map.put("source", "20");
        map.put("appType", "1");
        map.put("versionCode", "210");

        RequestUtil.putWithTokenCallback(volleyQueue, "adapter", AppConfig.baseUrl + "/service/app/userController/cancelFollow", map, token,
                new UnfollowCallback(this,holder,user), new UnfollowSaveListener(this));
    }

    /**
     * Builds and shows a custom confirmation dialog. Confirming calls unfollow through
     * ConfirmUnfollowListener, and cancelling only dismisses the dialog.
     */
    final void showUnfollowDialog(User user,FollowViewHolder holder)
    {
        //设置确定取消对话框
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView sureText = (TextView) dialogView.findViewById(R.id.dialog_sure);
        TextView cancelText = (TextView) dialogView.findViewById(R.id.dialog_cancel);
        builder.setView(dialogView);
        android.support.v7.app.AlertDialog dialog = builder.create();
        // Width is fixed at 263dp; the height wraps the content.
        dialog.getWindow().setLayout(DensityUtil.dip2px(context, 263.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        cancelText.setPressed(true);
        dialogTitle.setText("确定取消关注？");
        sureText.setText("确定");
        cancelText.setText("取消");
        // Each listener gets the dialog so it can dismiss it.
        sureText.setOnClickListener(new ConfirmUnfollowListener(this,user,holder,dialog));
        cancelText.setOnClickListener(new CancelDialogListener(this,dialog));
    }

    /**
     * Holds the views of one row; the callbacks keep a reference to it so they can change the
     * button image after a reply.
     */
    class FollowViewHolder {
        TextView nicknameView;
        TextView collegeView;
        TextView majorView;
        TextView fansView;
        CircleImageView avatarView;
        ImageButton checkButton;
    }
}
