/*
 * Tests the signed-in user's list screens against StandInServer: own works, follows, fans, praised
 * and collected works, focus items and grade. Covered are first-page contents, deleting,
 * unfollowing and following back, paging by ten with the footer text, empty views, and behaviour
 * when offline or when the server is down. The Screens helpers find a list, count its rows and
 * read a row's text. open() builds a screen and joins its row texts for one assertion. Several
 * tests first change server data through Screens.call with the login token, then open screens that
 * read it.
 */
package com.torrator.tangjiang.user;

import static com.torrator.tangjiang.user.Screens.list;
import static com.torrator.tangjiang.user.Screens.row;
import static com.torrator.tangjiang.user.Screens.rows;
import static com.torrator.tangjiang.user.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.user.mine.MyAttentionActivity;
import com.torrator.tangjiang.ui.user.mine.MyCollectActivity;
import com.torrator.tangjiang.ui.user.mine.MyFansActivity;
import com.torrator.tangjiang.ui.user.mine.MyFocusActivity;
import com.torrator.tangjiang.ui.user.mine.MyGradeActivity;
import com.torrator.tangjiang.ui.user.mine.MyPraiseActivity;
import com.torrator.tangjiang.ui.user.mine.MyProductionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import server.StandInServer;

public class MyListsTest extends AppTestCase {

    /** Opens a list screen and waits for its first page; the first texts (by textId) of its rows. */
    private static String open(Class<? extends Activity> screen, int listId, int textId) {
        ListView list = list(Robolectric.buildActivity(screen).setup().get(), listId);
        waitFor(screen.getSimpleName(), () -> rows(list) >= 0);
        StringBuilder texts = new StringBuilder();
        // Row texts are joined with commas. Two rows give "a,b" and no rows give "".
        for (int i = 0; i < rows(list); i++) texts.append(i == 0 ? "" : ",").append(text(row(list, i), textId));
        return texts.toString();
    }

    private static void confirm(String toast) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the one just opened, because its sure button is clicked
        // without any check.
        dialog.findViewById(R.id.dialog_sure).performClick();
        // The wait ends only on this exact toast text, so a different result times out.
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listsShowWhatTheServerHoldsAndChangeIt() {
        logIn("13800000001", "123456");
        MyProductionActivity works = Robolectric.buildActivity(MyProductionActivity.class).setup().get();
        ListView workList = list(works, R.id.my_list);
        waitFor("my works", () -> rows(workList) == 3);
        assertEquals("手办摆拍", text(row(workList, 0), R.id.work_title));
        // Positions include header views, so the header count is the first work. The long press
        // opens the delete dialog for it.
        workList.getOnItemLongClickListener().onItemLongClick(workList, null, workList.getHeaderViewsCount(), 0);
        confirm("删除成功");
        // A freshly opened screen shows the two remaining works, in server order.
        assertEquals("漫展返图,我的第一张原创", open(MyProductionActivity.class, R.id.my_list, R.id.work_title));

        MyAttentionActivity follows = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        ListView followList = list(follows, R.id.my_listfans);
        waitFor("my follows", () -> rows(followList) == 2);
        assertEquals("Coser小鹿", text(row(followList, 0), R.id.follow_nickname));
        // The follow button on a followed row asks to unfollow, and the dialog is confirmed next.
        row(followList, 0).findViewById(R.id.follow_check).performClick();
        confirm("取消关注成功");
        assertEquals("画画的阿木", open(MyAttentionActivity.class, R.id.my_listfans, R.id.follow_nickname));
        // Coser小鹿 still follows me: follow back from my fans
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        ListView fanList = list(fans, R.id.my_listfans);
        waitFor("my fans", () -> rows(fanList) == 2);
        assertEquals("Coser小鹿", text(row(fanList, 0), R.id.follow_nickname));
        // On a fan's row the button follows back straight away; no dialog is confirmed.
        row(fanList, 0).findViewById(R.id.follow_check).performClick();
        waitFor("followed back", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The re-followed user now comes first among the two follows.
        assertEquals("Coser小鹿,画画的阿木", open(MyAttentionActivity.class, R.id.my_listfans, R.id.follow_nickname));

        assertEquals("板绘过程,方舟 Cos 正片,初音未来同人插画", open(MyPraiseActivity.class, R.id.MyPraise_list, R.id.work_title));
        assertEquals("板绘过程,方舟 Cos 正片", open(MyCollectActivity.class, R.id.MyPraise_list, R.id.work_title));
        assertEquals(2, open(MyFocusActivity.class, R.id.focus_list, R.id.focus_list_title).split(",").length);
        assertEquals("我的等级", text(Robolectric.buildActivity(MyGradeActivity.class).setup().get(), R.id.title_text));
    }

    @Test
    public void pagesByTenAndShowsTheEmptyState() throws Exception {
        logIn("13800000001", "123456");
        // Twelve praised works is two more than one page.
        for (int work = 1; work <= 12; work++) Screens.call("userController/praiseWork", "workId=" + work, token());
        MyPraiseActivity praises = Robolectric.buildActivity(MyPraiseActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) praises.findViewById(R.id.MyPraise_list);
        ListView list = pull.getRefreshableView();
        waitFor("the first page", () -> rows(list) == 10);
        assertEquals("正在加载下一页…", text(praises, R.id.foot_text));
        // all includes header and footer rows. A scroll report of first 0 with all rows visible,
        // followed by idle, puts the list's end in view. That is what requests the next page.
        int all = list.getAdapter().getCount();
        pull.onScroll(list, 0, all, all);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the last page", () -> rows(list) == 12);
        assertEquals("已全部加载", text(praises, R.id.foot_text));

        // The stored login is cleared so the next logIn starts without the old session.
        app.getSharedPreferences("user", 0).edit().clear().commit();
        logIn("13800000004", "123456");
        MyProductionActivity works = Robolectric.buildActivity(MyProductionActivity.class).setup().get();
        // The screen sets an empty view once its first page comes back with no works.
        waitFor("the empty view", () -> list(works, R.id.my_list).getEmptyView() != null);
        assertEquals("快来填满我吧，空空的好寂寞！", text(list(works, R.id.my_list).getEmptyView(), R.id.empty_text));
    }

    private static PullToRefreshListView pullList(Activity screen, int listId) {
        return (PullToRefreshListView) screen.findViewById(listId);
    }

    /** Stops scrolling with the last row in view, as a user at the end of the list does. */
    private static void stopAtEnd(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        int all = list.getAdapter().getCount();
        // First visible 0, with visible count and total both equal to all, means every row,
        // including the last, is in view.
        pull.onScroll(list, 0, all, all);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Lets frames pass and draws the screen, then pulls the list down from its top to refresh it. */
    private static void pullDown(Activity screen, PullToRefreshListView pull) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Drawing the window once after the frames pass gives views that update while drawn their
        // turn before the pull.
        screen.getWindow().getDecorView().draw(new Canvas());
        pullToRefresh(pull);
    }

    @Test
    public void aStopWhileOfflineOrAtTheLastPageSkipsNoPage() throws Exception {
        logIn("13800000001", "123456");
        // Twelve each of praised works, collected works and praised expos, so all three screens
        // below have two pages.
        for (int id = 1; id <= 12; id++) {
            Screens.call("userController/praiseWork", "workId=" + id, token());
            Screens.call("userController/collectWork", "workId=" + id, token());
            Screens.call("userController/praiseExpo", "expoId=" + id, token());
        }
        Object[][] screens = {{MyPraiseActivity.class, R.id.MyPraise_list}, {MyCollectActivity.class, R.id.MyPraise_list},
                {MyFocusActivity.class, R.id.focus_list}};
        for (Object[] screen : screens) {
            PullToRefreshListView pull = pullList(Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get(), (int) screen[1]);
            ListView list = pull.getRefreshableView();
            waitFor("the first page", () -> rows(list) == 10);
            // The request started while offline fails. The next stop at the end, made online, must
            // still load the second page and reach 12 rows rather than skipping it.
            offline(() -> stopAtEnd(pull));
            stopAtEnd(pull);
            waitFor("the second page of " + screen[0], () -> rows(list) == 12);
            if (screen[0] == MyCollectActivity.class) {
                stopAtEnd(pull);
                // A stop at the end after the last page must leave no server call unfinished.
                assertTrue("no page past the last", unfinished().isEmpty());
            }
        }
        PullToRefreshListView fans = pullList(Robolectric.buildActivity(MyFansActivity.class).setup().get(), R.id.my_listfans);
        waitFor("my fans", () -> rows(fans.getRefreshableView()) == 2);
        stopAtEnd(fans);
        // Two fans fit in one page, so stopping at the end starts no request.
        assertTrue("no page past the last", unfinished().isEmpty());
    }

    @Test
    public void aRefreshWhileOfflineEmptiesTheRowsAndEnds() {
        logIn("13800000001", "123456");
        Object[][] screens = {{MyProductionActivity.class, R.id.my_list}, {MyAttentionActivity.class, R.id.my_listfans},
                {MyCollectActivity.class, R.id.MyPraise_list}, {MyFansActivity.class, R.id.my_listfans},
                {MyFocusActivity.class, R.id.focus_list}, {MyPraiseActivity.class, R.id.MyPraise_list}};
        for (Object[] screen : screens) {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            PullToRefreshListView pull = pullList(activity, (int) screen[1]);
            ListView list = pull.getRefreshableView();
            waitFor("the rows of " + screen[0], () -> rows(list) > 0);
            // The screen is drawn again after the pull so the refresh can finish while still
            // offline.
            offline(() -> {
                pullDown(activity, pull);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                activity.getWindow().getDecorView().draw(new Canvas());
            });
            assertFalse("refreshing " + screen[0], pull.isRefreshing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.network_error).getVisibility());
            // Only the header and footer views remain, so the rows loaded before the refresh are
            // gone.
            assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
        }
    }

    @Test
    public void aRefreshEndsWithNoneFollowedOrANetworkError() throws Exception {
        logIn("13800000004", "123456");
        // After both cancelFollow calls this user follows no one, as the empty-view wait below
        // shows.
        Screens.call("userController/cancelFollow", "followUserId=2", token());
        Screens.call("userController/cancelFollow", "followUserId=3", token());
        Activity follows = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        PullToRefreshListView none = pullList(follows, R.id.my_listfans);
        waitFor("the empty view", () -> none.getRefreshableView().getEmptyView() != null);
        pullDown(follows, none);
        // A refresh that returns no rows must still end.
        waitFor("no follows refreshed", () -> !none.isRefreshing());
        Activity works = Robolectric.buildActivity(MyProductionActivity.class).setup().get();
        PullToRefreshListView noWorks = pullList(works, R.id.my_list);
        waitFor("no works", () -> noWorks.getRefreshableView().getEmptyView() != null);
        pullDown(works, noWorks);
        waitFor("no works refreshed", () -> !noWorks.isRefreshing());

        Activity collects = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        PullToRefreshListView pull = pullList(collects, R.id.MyPraise_list);
        waitFor("the empty view", () -> pull.getRefreshableView().getEmptyView() != null);
        View slow = collects.findViewById(R.id.network_slow);
        try {
            StandInServer.setDown(true);
            pullDown(collects, pull);
            waitFor("the slow view", () -> slow.getVisibility() == View.VISIBLE);
        } finally {
            StandInServer.setDown(false);
        }
        // With the server down, the refresh ends and the slow-network view is shown instead.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void fansStoppedWhileLoadingShowOnReturnAndTheFooterDeletesNothing() throws Exception {
        logIn("13800000001", "123456");
        // The field is private and static, so it is made accessible and read with a null instance.
        Field running = StandInServer.class.getDeclaredField("running");
        running.setAccessible(true);
        ActivityController<MyFansActivity> fans;
        ActivityController<MyAttentionActivity> follows;
        // The lock is held until both screens have been paused and stopped. The server's answers
        // therefore arrive after the screens have stopped.
        synchronized (running.get(null)) { // the server answers once the screen has stopped
            fans = Robolectric.buildActivity(MyFansActivity.class).setup();
            fans.pause().stop(); // home pressed while the first page is on its way
            follows = Robolectric.buildActivity(MyAttentionActivity.class).setup();
            follows.pause().stop();
        }
        // The rows arrive after the screen returns, so they must show after restart and resume.
        fans.restart().resume();
        ListView fanList = list(fans.get(), R.id.my_listfans);
        waitFor("my fans", () -> rows(fanList) == 2);
        follows.restart().resume();
        ListView followList = list(follows.get(), R.id.my_listfans);
        waitFor("my follows", () -> rows(followList) == 2);

        MyProductionActivity works = Robolectric.buildActivity(MyProductionActivity.class).setup().get();
        ListView workList = list(works, R.id.my_list);
        waitFor("my works", () -> rows(workList) == 3);
        // The header count plus 3 is the position after the three works, which is the footer. A
        // long press there must not open the delete dialog.
        workList.getOnItemLongClickListener().onItemLongClick(workList, null, workList.getHeaderViewsCount() + 3, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog may have been created in this test at all, so null passes too.
        assertTrue(dialog == null || !dialog.isShowing());
    }
}
