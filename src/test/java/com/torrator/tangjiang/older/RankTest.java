package com.torrator.tangjiang.older;

import static com.torrator.tangjiang.older.Screens.host;
import static com.torrator.tangjiang.older.Screens.list;
import static com.torrator.tangjiang.older.Screens.row;
import static com.torrator.tangjiang.older.Screens.rows;
import static com.torrator.tangjiang.older.Screens.scrollToEnd;
import static com.torrator.tangjiang.older.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.rank.NewestFragment;
import com.torrator.tangjiang.ui.rank.RankFragment;
import com.torrator.tangjiang.ui.rank.RecommendDetailActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** ui.rank, the other version's ranking: it reads the first API (versionCode 201, statusCode 0). */
public class RankTest extends AppTestCase {

    @Test
    public void rankShowsNewestWorksAndPopularUsers() {
        View rank = host(new RankFragment()).getWindow().getDecorView();
        ListView newest = list(rank, R.id.newest_list), popular = list(rank, R.id.recommend_list);
        waitFor("both tabs", () -> rows(newest) == 10 && rows(popular) == 3);
        // the age counts from the phone's clock: some days, or the date once past a month
        assertTrue(row(newest, 0), row(newest, 0).matches("(?s)画画的阿木\\|中央美术学院\\|(\\d+天前|2026-12-10)\\|原创角色设定\\|.*"));
        assertTrue(row(popular, 0), row(popular, 0).startsWith("画画的阿木|"));
        rank.findViewById(R.id.recommend_tab).performClick();
        assertEquals(1, ((ViewPager) rank.findViewById(R.id.viewpager_rank)).getCurrentItem());
    }

    @Test
    public void newestLoadsTheNextPageThenSaysAllLoaded() {
        ListView newest = list(host(new NewestFragment()).getWindow().getDecorView(), R.id.newest_list);
        waitFor("first page", () -> rows(newest) == 10);
        scrollToEnd(newest);
        waitFor("second page", () -> rows(newest) == 12);
        assertEquals("已全部加载", text(newest, R.id.foot_text));
    }

    private Activity userPage(int userId) {
        Intent intent = new Intent(app, RecommendDetailActivity.class).putExtra("userId", userId);
        Activity page = Robolectric.buildActivity(RecommendDetailActivity.class, intent).setup().get();
        waitFor("profile and works", () -> text(page.getWindow().getDecorView(), R.id.recommend_detail_fans).startsWith("粉丝")
                && rows(list(page.getWindow().getDecorView(), R.id.recommend_detail_list)) > 0);
        return page;
    }

    @Test
    public void userPageFollowsAndUnfollows() {
        logIn("13800000002", "123456");
        assertEquals(View.GONE, userPage(2).findViewById(R.id.recommend_detail_follow).getVisibility());
        Activity page = userPage(3);
        assertEquals("粉丝：2", text(page.getWindow().getDecorView(), R.id.recommend_detail_fans));
        CheckBox follow = (CheckBox) page.findViewById(R.id.recommend_detail_follow);
        assertFalse(follow.isChecked());
        follow.performClick();
        waitFor("follow answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("关注成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        page = userPage(3);
        assertEquals("粉丝：3", text(page.getWindow().getDecorView(), R.id.recommend_detail_fans));
        follow = (CheckBox) page.findViewById(R.id.recommend_detail_follow);
        assertTrue(follow.isChecked());
        follow.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("unfollow answer", () -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("粉丝：2", text(userPage(3).getWindow().getDecorView(), R.id.recommend_detail_fans));
    }

    @Test
    public void followWithoutLoginOpensLogin() {
        Activity page = userPage(3);
        click(page, R.id.recommend_detail_follow);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) page.findViewById(R.id.recommend_detail_follow)).isChecked());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
