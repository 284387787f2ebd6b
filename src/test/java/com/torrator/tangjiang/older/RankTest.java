/*
 * Tests the ranking screens: a fragment with a newest-works tab and a popular-users tab, paging of
 * the newest list, and how both list fragments show their data again after their view is rebuilt
 * or their host is stopped mid-load. It also covers the user detail page: follow and unfollow, a
 * user without works, a retry, and the login prompt. The two lock blocks hold the monitor of
 * StandInServer's static running field while the screen is paused and stopped, which the inline
 * comments describe as a server that has not yet answered. Lists are read through the Screens
 * helpers, and rows always counts only the adapter's own rows.
 */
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
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.rank.NewestFragment;
import com.torrator.tangjiang.ui.rank.RankFragment;
import com.torrator.tangjiang.ui.rank.RecommendDetailActivity;
import com.torrator.tangjiang.ui.rank.RecommendFragment;
import com.torrator.tangjiang.ui.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.lang.reflect.Field;

/** ui.rank, the other version's ranking: it reads the first API (versionCode 201, statusCode 0). */
public class RankTest extends AppTestCase {

    @Test
    public void rankShowsNewestWorksAndPopularUsers() {
        // host idles the main looper once; the two lists fill in later, when the server answers.
        View rank = host(new RankFragment()).getWindow().getDecorView();
        ListView newest = list(rank, R.id.newest_list), popular = list(rank, R.id.recommend_list);
        // Both tabs live in one decor view, so a single wait covers ten newest works and three
        // popular users.
        waitFor("both tabs", () -> rows(newest) == 10 && rows(popular) == 3);
        // the age counts from the phone's clock: some days, or the date once past a month
        assertTrue(row(newest, 0), row(newest, 0).matches("(?s)画画的阿木\\|中央美术学院\\|(\\d+天前|2026-12-10)\\|原创角色设定\\|.*"));
        // The popular list's first row must begin with the user name followed by "|".
        assertTrue(row(popular, 0), row(popular, 0).startsWith("画画的阿木|"));
        rank.findViewById(R.id.recommend_tab).performClick();
        // The tab click must move the ViewPager to page 1, its second page.
        assertEquals(1, ((ViewPager) rank.findViewById(R.id.viewpager_rank)).getCurrentItem());
    }

    @Test
    public void newestLoadsTheNextPageThenSaysAllLoaded() {
        ListView newest = list(host(new NewestFragment()).getWindow().getDecorView(), R.id.newest_list);
        waitFor("first page", () -> rows(newest) == 10);
        // scrollToEnd scrolls and then reports onScroll and an idle scroll state to the list's
        // listener, the same calls a real drag would make.
        scrollToEnd(newest);
        // 12 = 10 rows of the first page + 2 rows of the second.
        waitFor("second page", () -> rows(newest) == 12);
        // Once the second page has arrived, the footer reports that everything is loaded.
        assertEquals("已全部加载", text(newest, R.id.foot_text));
    }

    /** What a pager or host does when it takes a page's view away and brings it back. */
    private static void remakeView(FragmentActivity host, Fragment page) {
        // detach destroys the fragment's view but keeps the fragment; attach makes the view again.
        host.getSupportFragmentManager().beginTransaction().detach(page).commit();
        // Commits are posted to the main looper, so idling runs each transaction before the next
        // one starts.
        shadowOf(Looper.getMainLooper()).idle();
        host.getSupportFragmentManager().beginTransaction().attach(page).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rankPagesMadeAgainShowTheirListsLoadedAgain() {
        NewestFragment newestPage = new NewestFragment();
        FragmentActivity host = host(newestPage);
        ListView newest = list(host.getWindow().getDecorView(), R.id.newest_list);
        waitFor("first page", () -> rows(newest) == 10);
        scrollToEnd(newest);
        waitFor("second page", () -> rows(newest) == 12);
        // The footer count is taken after paging, so the assertion below shows that making the
        // view again adds no second footer.
        int footers = newest.getFooterViewsCount();
        remakeView(host, newestPage);
        // After the view is made again, the list goes back to one page of 10 and then pages to 12
        // as before.
        waitFor("first page again", () -> rows(newest) == 10);
        scrollToEnd(newest);
        waitFor("second page again", () -> rows(newest) == 12);
        assertEquals(footers, newest.getFooterViewsCount());

        RecommendFragment popularPage = new RecommendFragment();
        FragmentActivity popularHost = host(popularPage);
        ListView popular = list(popularHost.getWindow().getDecorView(), R.id.recommend_list);
        waitFor("popular users", () -> rows(popular) == 3);
        footers = popular.getFooterViewsCount();
        // The adapter shown now is kept, so the wait below can tell a newly loaded adapter from
        // this one.
        Object shown = ((HeaderViewListAdapter) popular.getAdapter()).getWrappedAdapter();
        remakeView(popularHost, popularPage);
        // the users loaded again are the ones shown
        waitFor("popular users again", () -> rows(popular) == 3
                && ((HeaderViewListAdapter) popular.getAdapter()).getWrappedAdapter() != shown);
        // The popular list also ends with the same number of footers it had before.
        assertEquals(footers, popular.getFooterViewsCount());
    }

    @Test
    public void rankPagesPausedWhileLoadingShowTheirListsOnReturn() throws Exception {
        // running is a private static field of StandInServer, hence reflection and get(null)
        // below.
        Field running = StandInServer.class.getDeclaredField("running");
        running.setAccessible(true);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        View screen = host.get().getWindow().getDecorView();
        synchronized (running.get(null)) { // a slow server: home is pressed before it answers
            host.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new NewestFragment()).add(android.R.id.content, new RecommendFragment()).commit();
            // Idling runs the transaction, so both fragments send their first requests before the
            // host is paused and stopped.
            shadowOf(Looper.getMainLooper()).idle();
            host.pause().stop();
        }
        // The lock is released here, so the answers can arrive after the screen has restarted;
        // both lists must still show them.
        host.restart().resume();
        ListView newest = list(screen, R.id.newest_list), popular = list(screen, R.id.recommend_list);
        waitFor("both lists after coming back", () -> rows(newest) == 10 && rows(popular) == 3);
        synchronized (running.get(null)) {
            // The paging request starts inside the lock block, and the screen stops before it is
            // answered.
            scrollToEnd(newest);
            host.pause().stop();
        }
        host.restart().resume();
        // 12 rows show the second page lands even though the screen stopped while loading it.
        waitFor("the next page after coming back", () -> rows(newest) == 12);
    }

    /**
     * Builds the detail page for userId and returns once the fans label starts with "粉丝" and the
     * works list has at least one row.
     */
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
        // Under this login, user 2's page hides the follow box.
        assertEquals(View.GONE, userPage(2).findViewById(R.id.recommend_detail_follow).getVisibility());
        Activity page = userPage(3);
        // User 3 starts with 2 fans.
        assertEquals("粉丝：2", text(page.getWindow().getDecorView(), R.id.recommend_detail_fans));
        CheckBox follow = (CheckBox) page.findViewById(R.id.recommend_detail_follow);
        assertFalse(follow.isChecked());
        follow.performClick();
        // The follow result comes as an alert dialog, so the wait is on that dialog.
        waitFor("follow answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("关注成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(follow.isChecked());

        // A new page reads from the server again, so 3 fans show that the follow was stored there.
        page = userPage(3);
        assertEquals("粉丝：3", text(page.getWindow().getDecorView(), R.id.recommend_detail_fans));
        follow = (CheckBox) page.findViewById(R.id.recommend_detail_follow);
        assertTrue(follow.isChecked());
        follow.performClick();
        // Unfollowing asks for confirmation first; the positive button confirms it, and the result
        // comes as a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("unfollow answer", () -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(follow.isChecked());
        // A fresh page shows 2 fans again, the count before the follow.
        assertEquals("粉丝：2", text(userPage(3).getWindow().getDecorView(), R.id.recommend_detail_fans));
    }

    @Test
    public void userPageSaysNoWorksRetriesOnceAndLoadsAfterComingBack() throws Exception {
        Intent intent = new Intent(app, RecommendDetailActivity.class).putExtra("userId", 4);
        Activity none = Robolectric.buildActivity(RecommendDetailActivity.class, intent).setup().get();
        // A user without works never gets a row to wait on, so the end of loading is marked by the
        // loading background going away.
        waitFor("no works", () -> none.findViewById(R.id.loading_background).getVisibility() != View.VISIBLE);
        // isShown is true only when the footer and all its ancestors are visible.
        assertTrue(none.findViewById(R.id.foot_text).isShown());
        assertEquals("没有作品", text(none.getWindow().getDecorView(), R.id.foot_text));

        Activity page = userPage(3);
        ListView works = list(page.getWindow().getDecorView(), R.id.recommend_detail_list);
        int shown = rows(works);
        // The error view is made visible by hand so that its click handler can be reached.
        page.findViewById(R.id.network_error).setVisibility(View.VISIBLE); // as when the profile failed
        click(page, R.id.network_error);
        waitFor("works again", () -> page.findViewById(R.id.loading_background).getVisibility() != View.VISIBLE);
        // The retry must load the works again and leave the same number of rows, not add to them.
        assertEquals(shown, rows(works));

        Field running = StandInServer.class.getDeclaredField("running");
        running.setAccessible(true);
        ActivityController<RecommendDetailActivity> left;
        synchronized (running.get(null)) { // a slow server: the page is left before it answers
            // The page is built, paused and stopped inside the lock block, so it is left before
            // its answers come.
            left = Robolectric.buildActivity(RecommendDetailActivity.class, intent.putExtra("userId", 3)).setup().pause().stop();
        }
        left.restart().resume();
        ListView back = list(left.get().getWindow().getDecorView(), R.id.recommend_detail_list);
        // shown is the number of works user 3's page had earlier; the page must reach it again
        // after restarting.
        waitFor("works after coming back", () -> rows(back) == shown);
    }

    @Test
    public void followWithoutLoginOpensLogin() {
        Activity page = userPage(3);
        click(page, R.id.recommend_detail_follow);
        // Without a login the tap only shows a toast, leaves the box unchecked and starts the
        // login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) page.findViewById(R.id.recommend_detail_follow)).isChecked());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
