/*
 * Drives the main window's works tab through Robolectric: the newest list with paging and
 * pull-to-refresh, the related list that needs a login, the publish button, reporting a work from
 * a row, and the recommended-users fragment hosted on its own. worksTab builds a new MainActivity
 * into main on each call, opens the works tab and returns one of the pager's fragments, whose view
 * the test then reads. The static helpers rows, scrollToEnd, assertOpened and listOf are shared
 * with WorkDetailTest. Answers arrive asynchronously, so every check on list contents goes through
 * waitFor.
 */
package com.torrator.tangjiang.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.ui.publish.publish.PublishActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.work.InformActivity;
import com.torrator.tangjiang.ui.work.RecommendFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/** The works tab: newest and related lists, publish behind login, and reporting a work from a row. */
public class WorksTabTest extends AppTestCase {

    /**
     * Set anew by every worksTab call; tests read its started intents and pause or resume it
     * around a login.
     */
    private ActivityController<MainActivity> main;

    /** The main window on its works tab; the pager's fragment 0 is the newest list, 1 the related one. */
    private Fragment worksTab(int page) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.home);
        // The pager exists only after the home tab has been shown, so the test waits for it
        // instead of reading it at once.
        waitFor("works tab", () -> main.get().findViewById(R.id.viewpager_work) != null);
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.viewpager_work);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    static PullToRefreshListView listOf(View screen, int id) {
        return (PullToRefreshListView) screen.findViewById(id);
    }

    static int rows(ListView list) {
        // getCount includes header and footer views; for example, 1 header, 10 works and 1 footer
        // give a count of 12 and 10 rows. No adapter counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** What a finger does: drags the list to its last row and lets go. */
    static void scrollToEnd(ListView list) {
        // Idling for 100 ms first lets pending layout and posted work run, so the list has a
        // height to scroll by.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolls one list height at a time until the last position, footers included, is visible;
        // the 50-step cap ends the loop if the list never moves.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
        }
        // The idle scroll state is handed straight to the listener, as when a finger lets go, so
        // its load-more check runs.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static void assertOpened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started intent is taken from the activity, and a missing one compares as null, which
        // fails with a message instead of throwing.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void newestListPagesAndRefreshes() {
        PullToRefreshListView ptr = listOf(worksTab(0).getView(), R.id.newest_list);
        ListView list = ptr.getRefreshableView();
        // The first page holds 10 works; the second adds 2 for 12, and the footer then says
        // everything is loaded.
        waitFor("first page", () -> rows(list) == 10);
        assertEquals("原创角色设定", ((Work) list.getAdapter().getItem(1)).getTitle());
        scrollToEnd(list);
        waitFor("second page", () -> rows(list) == 12);
        assertEquals("已全部加载", ((TextView) list.findViewById(R.id.foot_text)).getText().toString());
        pullToRefresh(ptr);
        // A pull refresh drops back to the first page of 10 rows.
        waitFor("first page again", () -> !ptr.isRefreshing() && rows(list) == 10);
    }

    @Test
    public void relatedListAsksToLogInThenShowsFollowedUsersWorks() {
        Fragment related = worksTab(1);
        // The related list lives under the interest tab, which has to be selected before its login
        // prompt is shown.
        click(main.get(), R.id.interest_tab);
        View prompt = related.getView().findViewById(R.id.text_none);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.performClick();
        assertOpened(main.get(), LoginActivity.class);
        // Logging in while the window is paused lets resume reload the related list as user 2.
        main.pause();
        logIn("13800000002", "123456");
        main.resume();
        ListView list = listOf(related.getView(), R.id.newest_list).getRefreshableView();
        waitFor("works of the followed", () -> rows(list) == 3);
        // Rows start at 1 because position 0 is the header; all three works come from the one
        // followed user.
        for (int i = 1; i <= 3; i++) {
            assertEquals("糖小酱", ((Work) list.getAdapter().getItem(i)).getUserDTO().getNickname());
        }
    }

    @Test
    public void publishButtonLeadsToLoginOrToPublishing() {
        worksTab(0);
        click(main.get(), R.id.publish);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertOpened(main.get(), LoginActivity.class);
        logIn("13800000002", "123456");
        // The related list already set isLogin, so also wait for the login answer itself.
        waitFor("login answer", () -> app.getSharedPreferences("user", 0).getInt("userId", -1) == 2);
        click(main.get(), R.id.publish);
        assertOpened(main.get(), PublishActivity.class);
    }

    @Test
    public void reportFromARowOncePerWork() {
        logIn("13800000002", "123456");
        ListView list = listOf(worksTab(0).getView(), R.id.newest_list).getRefreshableView();
        waitFor("list", () -> rows(list) == 10);
        // The adapter builds a new row view for position 1, the first work; its report button
        // starts the report screen for work 12.
        list.getAdapter().getView(1, null, list).findViewById(R.id.work_inform).performClick();
        Intent report = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(12, report.getIntExtra("workId", 0));
        // The same report intent is used twice: the first report is accepted and the second is
        // refused as a repeat, and both close the screen.
        for (String answer : new String[] {"举报成功！", "您已经举报过了"}) {
            Activity inform = Robolectric.buildActivity(InformActivity.class, report).setup().get();
            ((EditText) inform.findViewById(R.id.inform_edit)).setText("盗图");
            click(inform, R.id.inform_button);
            waitFor("report answer", inform::isFinishing);
            assertEquals(answer, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void newestListOfflineSkipsNoPageAndEveryRefreshEnds() {
        PullToRefreshListView ptr = listOf(worksTab(0).getView(), R.id.newest_list);
        ListView list = ptr.getRefreshableView();
        waitFor("first page", () -> rows(list) == 10);
        // Position 0 is the header, and clicking it must start nothing.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        // The offline load-more fails; scrolling back and to the end again must still fetch the
        // second page, so the failed attempt did not move the page counter.
        offline(() -> scrollToEnd(list));
        list.scrollListBy(-list.getHeight());
        scrollToEnd(list);
        waitFor("second page", () -> rows(list) == 12);
        refreshOffline(ptr);
        assertEquals(0, rows(list));
        // After this server setting the refresh is refused; the test only requires that the
        // spinner stops.
        StandInServer.setVersion(220, 220);
        pullToRefresh(ptr);
        waitFor("refused refresh ended", () -> !ptr.isRefreshing());
        refreshWithServerDown(ptr);
    }

    @Test
    public void relatedListHeaderOpensNothingAndFailedRefreshesEnd() {
        logIn("13800000002", "123456");
        Fragment related = worksTab(1);
        click(main.get(), R.id.interest_tab);
        PullToRefreshListView ptr = listOf(related.getView(), R.id.newest_list);
        ListView list = ptr.getRefreshableView();
        waitFor("works of the followed", () -> rows(list) == 3);
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        refreshOffline(ptr);
        assertEquals(0, rows(list));
        StandInServer.setDown(true);
        pullToRefresh(ptr);
        waitFor("failed refresh ended", () -> !ptr.isRefreshing());
        View loading = related.getView().findViewById(R.id.loading_background);
        // The retry control shows the loading background at once and must hide it again once the
        // retry fails against the down server.
        related.getView().findViewById(R.id.network_slow).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor("failed retry hides loading", () -> loading.getVisibility() != View.VISIBLE);
        StandInServer.setDown(false);
    }

    /** Texts of the recommended users' rows. */
    private static String users(ListView list) {
        StringBuilder names = new StringBuilder();
        // Position 0 is the header, so rows 1 through rows(list) are read, each as a new view from
        // the adapter.
        for (int i = 1; i <= rows(list); i++) {
            names.append(WorkDetailTest.shown(list.getAdapter().getView(i, null, list)));
        }
        return names.toString();
    }

    @Test
    public void recommendedUsersViewMadeAgainShowsTheNewListUnderOneFooter() {
        RecommendFragment recommend = new RecommendFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is hosted alone in a plain FragmentActivity; the commit runs only when the
        // looper is idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recommend).commit();
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshListView ptr = listOf(recommend.getView(), R.id.recommend_list);
        ListView list = ptr.getRefreshableView();
        waitFor("users", () -> rows(list) == 3);
        assertTrue(users(list).contains("画画的阿木"));
        // The footer count is kept so the rebuilt view can be checked for a second footer.
        int footers = list.getFooterViewsCount();
        // Logging in before the detach makes the rebuilt view load the list as user 2 sees it.
        logIn("13800000002", "123456");
        host.getSupportFragmentManager().beginTransaction().detach(recommend).commit();
        shadowOf(Looper.getMainLooper()).idle();
        host.getSupportFragmentManager().beginTransaction().attach(recommend).commit();
        // list is the ListView read before the detach; the wait reads it again after the attach,
        // and its rows must show the new list.
        waitFor("users as user 2 sees them", () -> rows(list) == 3 && users(list).contains("糖小酱"));
        assertFalse(users(list).contains("画画的阿木"));
        assertEquals(footers, list.getFooterViewsCount());
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(host).getNextStartedActivity());
        // Finally a refresh against a down server and an offline refresh, the second expected to
        // leave no rows.
        refreshWithServerDown(ptr);
        refreshOffline(ptr);
        assertEquals(0, rows(list));
    }
}
