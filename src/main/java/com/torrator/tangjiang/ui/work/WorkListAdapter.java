/*
 * Builds the rows of the work feed: each shows a work's title, counts, age and category, optional
 * author info, an optional expo title, and either one large image or a grid of images. The
 * showUserInfo flag chosen at construction decides whether the author block and first inform icon
 * are used, or the second inform icon is shown instead. The activity, the "user" preferences and
 * one imageUrls list are package-private so the click listeners here can read them. The works list
 * given is read on every call, so owners add to it and call notifyDataSetChanged.
 */
package com.torrator.tangjiang.ui.work;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.model.workDetail.Images;
import com.torrator.tangjiang.ui.views.MyGridView;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkListAdapter extends BaseAdapter {

    private List<Work> works;
    Activity activity;
    private int itemWidth;
    private LayoutInflater inflater;
    private boolean showUserInfo;
    SharedPreferences prefs;

    /**
     * Scratch list shared by ImageClickListener and GridItemClickListener; each clears and refills
     * it before passing it to ImageDetailActivity, so it holds only the last tapped work's URLs.
     */
    ArrayList<String> imageUrls;

    public WorkListAdapter(Activity activity, List<Work> works, boolean showUserInfo) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.works = works;
        // Starting cell width: screen width less 99dp, split in three. setupImageGrid overwrites
        // it using a 33dp margin before each grid is sized, so this value lasts only until the
        // first multi-image row.
        this.itemWidth = (DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 99.0F)) / 3;
        this.showUserInfo = showUserInfo;
        // The same "user" preferences file the inform listeners read the login token from.
        prefs = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        imageUrls = new ArrayList<>();
    }

    public List<Work> getWorks() {
        return works;
    }

    public void setWorks(List<Work> works) {
        this.works = works;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks for no views.
        return works == null? 0 : works.size();
    }

    @Override
    public Object getItem(int i) {
        return works == null ? null : works.get(i);
    }

    @Override
    public long getItemId(int i) {
        return works == null ? null : i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Returns no row when the list is empty; getCount is zero then, so the list does not
        // normally ask.
        if (works.size() == 0) {
            return null;
        }

        WorkListViewHolder workListViewHolder;
        if (view == null) {

            // Inflated with a null parent, so the layout_ attributes on the root of item_work are
            // not applied by a parent.
            view = inflater.inflate(R.layout.item_work, null);

            workListViewHolder = new WorkListViewHolder();
            workListViewHolder.gridView = (MyGridView) view.findViewById(R.id.work_grid);
            workListViewHolder.headView = (ImageView) view.findViewById(R.id.work_head);
            workListViewHolder.informView = (ImageView) view.findViewById(R.id.work_inform);
            workListViewHolder.imageView = (ImageView) view.findViewById(R.id.work_image);
            workListViewHolder.nicknameView = (TextView) view.findViewById(R.id.work_nickname);
            workListViewHolder.collegeView = (TextView) view.findViewById(R.id.work_college);
            workListViewHolder.comicView = (TextView) view.findViewById(R.id.work_comic);
            workListViewHolder.titleView = (TextView) view.findViewById(R.id.work_title);
            workListViewHolder.praiseView = (TextView) view.findViewById(R.id.work_praise);
            workListViewHolder.commentView = (TextView) view.findViewById(R.id.work_comment);
            workListViewHolder.categoryView = (TextView) view.findViewById(R.id.work_category);
            workListViewHolder.timeView = (TextView) view.findViewById(R.id.work_time);
            workListViewHolder.userLayout = (RelativeLayout) view.findViewById(R.id.relative_user);
            workListViewHolder.informView2 = (ImageView) view.findViewById(R.id.work_inform2);

            view.setTag(workListViewHolder);
        } else {
            workListViewHolder = (WorkListViewHolder) view.getTag();
        }

        Work work = works.get(i);
        // Each branch below sets both states of the views it touches, so a recycled row does not
        // keep the visibility, text or listener of the work it showed before.
        bindWorkInfo(work, workListViewHolder);

        // With user info the second icon is hidden and the first gets the listener; without it the
        // second icon is shown and gets the listener. Listeners are replaced on each bind so a
        // recycled row reports the work it now shows.
        if (showUserInfo) {
            workListViewHolder.informView2.setVisibility(View.INVISIBLE);
            workListViewHolder.informView.setOnClickListener(new OpenInformClickListener(this, work));
        } else {
            workListViewHolder.informView2.setVisibility(View.VISIBLE);
            workListViewHolder.informView2.setOnClickListener(new InformSecondaryClickListener(this, work));
        }

        // An expo, when present, puts its title in comicView; otherwise the view is GONE and takes
        // no space.
        if (null != work.getExpoDTO()) {
            workListViewHolder.comicView.setVisibility(View.VISIBLE);
            workListViewHolder.comicView.setText(work.getExpoDTO().getTitle());
        } else {
            workListViewHolder.comicView.setVisibility(View.GONE);
        }

        // A null detail list hides both imageView and gridView, so a recycled row shows none of the
        // previous work's pictures.
        if (null != work.getWorkDetailList()) {
            // Exactly one image uses the large single image view with its own click listener; any
            // other count, zero included, goes to the grid, where zero gives an empty three-column
            // grid.
            if (work.getWorkDetailList().size() == 1) {
                workListViewHolder.imageView.setVisibility(View.VISIBLE);
                workListViewHolder.gridView.setVisibility(View.GONE);

                String imgUrl = work.getWorkDetailList().get(0).getImgUrl();

                workListViewHolder.imageView.setOnClickListener(new ImageClickListener(this, work));

                if (imgUrl.startsWith("http") || imgUrl.startsWith("Http")) {
                    ImageDisplayHelper.displayLogo02(activity, imgUrl, workListViewHolder.imageView);
                } else {
                    ImageDisplayHelper.displayLogo02(activity, AppConfig.IMAGE_BASE_URL + imgUrl, workListViewHolder.imageView);
                }
            } else {
                workListViewHolder.imageView.setVisibility(View.GONE);
                workListViewHolder.gridView.setVisibility(View.VISIBLE);
                // Width and column count are set for every row, since a recycled grid may have
                // held a work with a different image count.
                setupImageGrid(workListViewHolder.gridView, work.getWorkDetailList());
                // More than 9 images caps the grid at 9 cells; e.g. 12 images show the first 9,
                // while GridItemClickListener still passes all 12 URLs.
                if (work.getWorkDetailList().size() > 9) {
                    workListViewHolder.gridView.setAdapter(new WorkGridAdapter(activity, work.getWorkDetailList(), true));
                } else {
                    workListViewHolder.gridView.setAdapter(new WorkGridAdapter(activity, work.getWorkDetailList(), false));
                }

                // Set on each bind so the tapped cell opens the images of the work now in this
                // row.
                workListViewHolder.gridView.setOnItemClickListener(new GridItemClickListener(this, work));
            }
        } else {
            workListViewHolder.imageView.setVisibility(View.GONE);
            workListViewHolder.gridView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Fills the text fields every row has and, only when showUserInfo, the author block; a null
     * head image URL leaves the head view with whatever image it held.
     */
    private void bindWorkInfo(Work work, WorkListViewHolder workListViewHolder) {
        if (showUserInfo) {
            workListViewHolder.userLayout.setVisibility(View.VISIBLE);
            User user = work.getUserDTO();
            String headImgUrl = user.getHeadImgUrl();
            if (headImgUrl != null) {
                if (headImgUrl.startsWith("http") || headImgUrl.startsWith("Http")) {
                    ImageDisplayHelper.displayDetailHead(activity, headImgUrl, workListViewHolder.headView);
                } else {
                    ImageDisplayHelper.displayDetailHead(activity, AppConfig.IMAGE_BASE_URL + headImgUrl, workListViewHolder.headView);
                }
            }
            workListViewHolder.collegeView.setText(user.getCollegeStr());
            workListViewHolder.nicknameView.setText(user.getNickname());


        } else {
            workListViewHolder.userLayout.setVisibility(View.GONE);
        }
        workListViewHolder.titleView.setText(work.getTitle());
        // Integer.toString keeps setText from treating the count as a string resource id.
        workListViewHolder.praiseView.setText(Integer.toString(work.getPraiseCount()));
        workListViewHolder.commentView.setText(Integer.toString(work.getCommentCount()));
        workListViewHolder.timeView.setText(TimeUtils.timeAgo(work.getCreateTime()));
        workListViewHolder.categoryView.setText(work.getCategoryStr());
    }

    /**
     * Sizes a grid by image count: 2 or 4 images use 2 columns two cells wide, any other count 3
     * columns three cells wide, so 4 images form a 2x2 square rather than 3 plus 1. A cell is the
     * screen width less 33dp, divided by 3; e.g. 1080px at density 3 gives (1080 - 99) / 3 = 327,
     * so a 4-image grid is 654px wide and a 5-image one 981px.
     */
    public void setupImageGrid(MyGridView gridView, List<Images> images) {
        this.itemWidth = (DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 33.0F)) / 3;

        int length;
        switch (images.size()) {
            case 2:
            case 4:
                length = itemWidth * 2;
                gridView.setNumColumns(2);
                break;

            default:
                length =itemWidth * 3;
                gridView.setNumColumns(3);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With this 15dp left margin, a three-column grid leaves about 18dp on the right (33dp
        // less 15dp), apart from integer rounding.
        params.leftMargin = DensityUtil.dip2px(activity, 15.0F);
        gridView.setLayoutParams(params);
    }

    /**
     * Caches the row's child views; one instance is attached to each inflated row as its tag.
     */
    static class WorkListViewHolder {
        ImageView headView;
        ImageView informView;
        ImageView imageView;
        ImageView informView2;
        MyGridView gridView;
        RelativeLayout userLayout;
        TextView nicknameView;
        TextView collegeView;
        TextView comicView;
        TextView titleView;
        TextView praiseView;
        TextView commentView;
        TextView categoryView;
        TextView timeView;
    }
}
