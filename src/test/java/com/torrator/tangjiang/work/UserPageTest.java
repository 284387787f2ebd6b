package com.torrator.tangjiang.work;

import static com.torrator.tangjiang.work.WorkDetailTest.text;
import static com.torrator.tangjiang.work.WorksTabTest.rows;
import static com.torrator.tangjiang.work.WorksTabTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.homepage.DetailActivity;
import com.torrator.tangjiang.ui.work.RecommendDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A user's page: profile, works page by page, follow and unfollow. */
public class UserPageTest extends AppTestCase {

    private Activity open(int userId) {
        return open(new Intent(app, RecommendDetailActivity.class).putExtra("userId", userId));
    }

    private Activity open(Intent intent) {
        Activity page = Robolectric.buildActivity(RecommendDetailActivity.class, intent).setup().get();
        waitFor("profile", () -> text(page, R.id.recommend_detail_nickname).length() > 0 && rows(works(page)) > 0);
        return page;
    }

    private static ListView works(Activity page) {
        return ((PullToRefreshListView) page.findViewById(R.id.recommend_detail_list)).getRefreshableView();
    }

    private static boolean followed(Activity page) {
        return ((CheckBox) page.findViewById(R.id.recommend_detail_follow)).isChecked();
    }

    @Test
    public void authorsPageShowsProfileAndWorksPageByPage() {
        Activity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra("id", 1)).setup().get();
        waitFor("work", () -> text(detail, R.id.detail_title).length() > 0);
        click(detail, R.id.relative_detail);
        Activity page = open(shadowOf(detail).getNextStartedActivity());
        assertEquals("画画的阿木", text(page, R.id.recommend_detail_nickname));
        assertEquals("中央美术学院", text(page, R.id.recommend_detail_college));
        assertEquals("3", text(page, R.id.recommend_detail_fans));
        ListView list = works(page);
        assertEquals(5, rows(list));
        assertEquals("原创角色设定", ((Work) list.getAdapter().getItem(1)).getTitle());
        scrollToEnd(list);
        waitFor("last page", () -> "已全部加载".equals(text(page, R.id.foot_text)));
        assertEquals(5, rows(list));
    }

    @Test
    public void followAndUnfollowReachTheServer() {
        logIn("13800000002", "123456");
        Activity page = open(3);
        assertFalse(followed(page));
        click(page, R.id.recommend_detail_follow);
        waitFor("followed", () -> followed(page) && text(page, R.id.recommend_detail_fans).equals("3"));
        Activity again = open(3);
        assertTrue(followed(again));
        click(again, R.id.recommend_detail_follow);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        waitFor("unfollowed", () -> !followed(again) && text(again, R.id.recommend_detail_fans).equals("2"));
        assertFalse(followed(open(3)));
    }
}
