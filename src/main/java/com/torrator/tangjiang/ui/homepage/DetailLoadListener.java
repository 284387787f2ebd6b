/*
 * Fills the work detail screen from the load response. onResponse hides the loader, then on status
 * 200 stores the share fields and calls bindDetail for the author, expo, counts, text and time. It
 * then rebuilds imageUrls from the work's images and chooses between the single large image and
 * the grid. On 400 it shows a toast and finishes the activity; on 403 it shows the update dialog.
 * The click listeners it attaches reach the activity through this object, so imageUrls must be
 * rebuilt before they can fire.
 */
package com.torrator.tangjiang.ui.homepage;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.torrator.tangjiang.ui.work.WorkGridAdapter;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.model.workDetail.Detail;
import com.torrator.tangjiang.model.workDetail.Images;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.TextViewUtil;
import com.torrator.tangjiang.util.TimeUtils;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

import java.util.ArrayList;

class DetailLoadListener implements Response.Listener<String> {
    final DetailActivity activity;

    DetailLoadListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("DetailActivity", response);
        // INVISIBLE, not GONE, so the loader keeps its space in the layout once hidden.
        if (this.activity.loadingLayout.getVisibility() == View.VISIBLE) {
            this.activity.loadingLayout.setVisibility(View.INVISIBLE);
        }
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            Detail detail = GsonParser.parseDetailData(response).getData();
            this.activity.shareTitle = detail.getTitle();
            // A null or empty description becomes one space for sharing, so "" gives " ". The null
            // check comes second, but "".equals(null) is false, so a null value still reaches it
            // safely.
            if ("".equals(detail.getDescription()) || detail.getDescription() == null) {
                this.activity.shareText = " ";
            } else {
                this.activity.shareText = detail.getDescription();
            }
            // The cover URL is stored as given, with no image-host prefix added.
            this.activity.shareImagePath = detail.getCoverUrl();
            ArrayList<Images> workDetailList = detail.getWorkDetailList();
            bindDetail(detail);
            this.activity.categoryText.setText(detail.getCategoryStr());
            // A fresh list is built on each load. Adding at index i, which is always the current
            // end, keeps imageUrls.get(i) matching workDetailList.get(i).
            this.activity.imageUrls = new ArrayList<>();
            for (int i = 0; i < workDetailList.size(); i++) {
                this.activity.imageUrls.add(i, workDetailList.get(i).getImgUrl());
            }
            // Exactly one image shows in the large view; zero or several use the grid instead.
            if (workDetailList.size() == 1) {
                this.activity.detailImageView.setVisibility(View.VISIBLE);
                this.activity.imageGridView.setVisibility(View.GONE);
                // Relative image paths are resolved against the image host
                if (workDetailList.get(0).getImgUrl().startsWith("http") || workDetailList.get(0).getImgUrl().startsWith("Http")) {
                    ImageDisplayHelper.displayLogo01(this.activity, workDetailList.get(0).getImgUrl(), this.activity.detailImageView);
                } else {
                    ImageDisplayHelper.displayLogo01(this.activity, AppConfig.IMAGE_BASE_URL + workDetailList.get(0).getImgUrl(), this.activity.detailImageView);
                }
                this.activity.detailImageView.setOnClickListener(new DetailCoverClickListener(this));
            } else {
                this.activity.detailImageView.setVisibility(View.GONE);
                this.activity.imageGridView.setVisibility(View.VISIBLE);
                // The grid is configured from imageUrls, so the list must be filled above before
                // this call.
                this.activity.setGridColumns(this.activity.imageGridView, this.activity.imageUrls);
                this.activity.imageGridView.setOnItemClickListener(new DetailImageItemClickListener(this));
            }
            // The adapter is set in both branches, so even the hidden grid gets an adapter over
            // the same list when a single image shows.
            this.activity.imageGridView.setAdapter(new WorkGridAdapter(this.activity, workDetailList, false));
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 400) {
            ToastUtils.showToast(this.activity, "\u8be5\u8bdd\u9898\u5df2\u88ab\u5220\u9664");
            this.activity.finish();
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(this.activity, false, response);
        }
    }

    /**
     * Binds the author, expo and work fields. The user from getUserDTO is dereferenced without a
     * null check, so the response must carry one.
     */
    private void bindDetail(Detail detail) {
        User user = detail.getUserDTO();
        Expo expoDTO = detail.getExpoDTO();
        // The expo block is shown only when the response has an expo. Each load attaches a new
        // listener that captures that expo.
        if (expoDTO != null) {
            this.activity.expoMsgLayout.setVisibility(View.VISIBLE);
            this.activity.showExpo(expoDTO);
            this.activity.expoMsgLayout.setOnClickListener(new DetailExpoClickListener(this, expoDTO));
        } else {
            this.activity.expoMsgLayout.setVisibility(View.GONE);
        }
        this.activity.authorId = user.getId();
        TextViewUtil.setTextIfNotNull(this.activity.nicknameText, user.getNickname());
        TextViewUtil.setTextIfNotNull(this.activity.collegeText, user.getCollegeStr());
        TextViewUtil.setTextIfNotNull(this.activity.detailTitleText, detail.getTitle());
        // Appending to "" turns the counts into text, so 12 becomes "12".
        this.activity.praiseCountText.setText(detail.getPraiseCount() + "");
        this.activity.commentCountText.setText(detail.getCommentCount() + "");
        // The literal text "null" also hides the description. The share text above checks only
        // null and empty, so it would still share "null".
        if (detail.getDescription() == null || "".equals(detail.getDescription()) || "null".equals(detail.getDescription())) {
            this.activity.descriptionText.setVisibility(View.GONE);
        } else {
            this.activity.descriptionText.setVisibility(View.VISIBLE);
            this.activity.descriptionText.setText(detail.getDescription());
        }
        String timeAgo = TimeUtils.timeAgo(detail.getCreateTime());
        this.activity.detailTimeText.setText(timeAgo);
        // With no head image URL, headImageView is left untouched. The same "http"/"Http" prefix
        // rule decides whether the image host is prepended.
        if (user.getHeadImgUrl() != null) {
            String headImgUrl = user.getHeadImgUrl();
            if (headImgUrl.startsWith("http") || headImgUrl.startsWith("Http")) {
                ImageDisplayHelper.displayDetailHead(this.activity, headImgUrl, this.activity.headImageView);
            } else {
                ImageDisplayHelper.displayDetailHead(this.activity, AppConfig.IMAGE_BASE_URL + headImgUrl, this.activity.headImageView);
            }
        }
    }
}
