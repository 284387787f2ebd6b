/*
 * Sends follow and unfollow requests for a target user and shows the unfollow confirmation dialog.
 * follow and unfollow build identical form parameters and differ only in endpoint, HTTP method
 * (POST vs PUT) and listeners. Each reply goes to a response listener that flips the passed
 * CheckBox on status 200, and to a token callback that saves the token it receives.
 * showUnfollowDialog contacts no server itself: its confirm button calls unfollow through
 * FollowDialogClickListener, so the check box changes only after the server answers.
 */
package com.torrator.tangjiang.follow;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.request.RequestUtil;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class FollowHelper {
    /**
     * 关注
     *
     * @param followUId    关注的用户id
     * @param userId       用户id
     * @param token        令牌
     * @param context      上下文
     * @param tag          标签
     * @param requestQueue 请求队列
     * @param cb           关注状态
     * @param channel      渠道
     * @param deviceId     手机标识
     */
    public static void follow(int followUId, int userId, String token, Context context, String tag, RequestQueue requestQueue, CheckBox cb, String channel, String deviceId) {
        // Only -1 counts as "no target": no request is sent and a toast is shown instead; any
        // other value, including 0 or other negatives, goes to the server.
        if (followUId != -1) {//判断被关注用户id是否有效
            Map<String, String> params = new HashMap<>();
            params.put("followUserId", Integer.toString(followUId));
            params.put("userId", Integer.toString(userId));
            params.put("channel", channel);
            params.put("deviceId", deviceId);
            // source, appType and versionCode are fixed strings; unfollow sends the same three
            // values, so change both methods together.
            params.put("source", "20");
            params.put("appType", "1");
            params.put("versionCode", "210");

            // The CheckBox is not touched here; FollowResponseListener flips it once the server
            // replies with 200, and FollowCallback saves the token passed back by this call.
            RequestUtil.postWithTokenCallback(requestQueue,
                    tag,
                    AppConfig.baseUrl + "/service/app/userController/follow",
                    params,
                    token,
                    new FollowResponseListener(context, cb),
                    new FollowCallback(context));
        } else {
            ToastUtils.showToast(context, "用戶id为-1");
        }
    }

    /**
     * 取消关注
     *
     * @param followUId    关注的用户id
     * @param userId       用户id
     * @param token        令牌
     * @param context      上下文
     * @param tag          标签
     * @param requestQueue 请求队列
     * @param cb           关注状态
     * @param channel      渠道
     * @param deviceId     手机标识
     */
    public static void unfollow(int followUId, int userId, String token, Context context, String tag, RequestQueue requestQueue, CheckBox cb, String channel, String deviceId) {
        if (followUId != -1) {
            Map<String, String> params = new HashMap<>();
            params.put("followUserId", Integer.toString(followUId));
            params.put("userId", Integer.toString(userId));
            params.put("channel", channel);
            params.put("deviceId", deviceId);
            params.put("source", "20");
            params.put("appType", "1");
            params.put("versionCode", "210");

            // PUT to cancelFollow, where follow uses POST to follow.
            RequestUtil.putWithTokenCallback(requestQueue,
                    tag,
                    AppConfig.baseUrl + "/service/app/userController/cancelFollow",
                    params,
                    token,
                    new UnfollowResponseListener(context, cb),
                    new UnfollowCallback(context));
        } else {
            ToastUtils.showToast(context, "取消用戶id为-1");
        }
    }

    /**
     * context must be an Activity, because it is cast to Activity to get the layout inflater; any
     * other Context throws ClassCastException.
     */
    public static void showUnfollowDialog(final int followUserId, final int userId,
                                          final String token, Context context,
                                          final String volley_tag, final RequestQueue requestQueue,
                                          final CheckBox checkBox,
                                          final String channel, final String deviceId) {
        //取消关注确认对话框
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);

        final AlertDialog dialog;
        //对话框布局
        View dialog_layout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_layout, null);
        TextView dialog_title = (TextView) dialog_layout.findViewById(R.id.dialog_title);
        TextView dialog_sure = (TextView) dialog_layout.findViewById(R.id.dialog_sure);
        TextView dialog_cancel = (TextView) dialog_layout.findViewById(R.id.dialog_cancel);
        // Cancel starts out pressed; FollowDialogClickListener resets it when confirm is tapped.
        dialog_cancel.setPressed(true);

        builder.setView(dialog_layout);
        dialog = builder.create();
        //调整Dialog的宽度和高度
        float width = 263.0F;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window is sized on the created dialog: 263 dp converted to pixels by DensityUtil,
        // with the height wrapping the content.
        dialog.getWindow().setLayout(DensityUtil.dip2px(context, width), height);
        dialog.show();

        dialog_title.setText("确定取消关注");

        // Confirm sends the unfollow request and closes the dialog; cancel, set on the next line,
        // only closes it.
        dialog_sure.setOnClickListener(new FollowDialogClickListener(followUserId, userId, token,
                context, volley_tag, requestQueue, checkBox, channel, deviceId, dialog_cancel, dialog));
        dialog_cancel.setOnClickListener(new DialogDismissListener(dialog));
    }
}
