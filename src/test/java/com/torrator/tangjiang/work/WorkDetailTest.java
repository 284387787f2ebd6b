/*
 * Drives the work detail screen, its full-screen picture viewer, the comment screen, the praisers
 * list and the author's page through Robolectric, against the server the AppTestCase helpers talk
 * to. Each screen is built from the intent that the previous one started, or from one made by
 * hand. The test then polls with waitFor until the asynchronous answers have filled the views,
 * because setup returns before any answer arrives. The controller field holds the latest detail so
 * a test can read the intent it started next, or pause and resume it around a login. Static
 * helpers here and in WorksTabTest are shared by both classes.
 */
package com.torrator.tangjiang.work;

import static com.torrator.tangjiang.work.WorksTabTest.assertOpened;
import static com.torrator.tangjiang.work.WorksTabTest.rows;
import static com.torrator.tangjiang.work.WorksTabTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.homepage.CommentActivity;
import com.torrator.tangjiang.ui.homepage.DetailActivity;
import com.torrator.tangjiang.ui.homepage.ImageDetailActivity;
import com.torrator.tangjiang.ui.praise.PraiseActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.work.RecommendDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;

/** A work's detail (pictures, facts, comments, marks, share, praisers) and its author's page. */
public class WorkDetailTest extends AppTestCase {

    /**
     * Replaced by every open call and by missingWorkClosesItsDetail, so after a second open it no
     * longer points at the first detail.
     */
    private ActivityController<DetailActivity> controller;

    /** Opens work id's detail and waits for the work, its comments and the viewer's marks. */
    private DetailActivity open(int id) {
        // setup runs create, start and resume; the "id" extra picks the work.
        controller = Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra("id", id)).setup();
        DetailActivity detail = controller.get();
        // Both the title and the comment adapter come from server answers, so the detail cannot be
        // read before both are set.
        waitFor("work " + id, () -> text(detail, R.id.detail_title).length() > 0
                && ((ListView) detail.findViewById(R.id.detail_comments)).getAdapter() != null);
        settle();
        return detail;
    }

    /** Opens a user's page and waits for the profile and the first page of works. */
    private Activity userPage(Intent intent) {
        Activity page = Robolectric.buildActivity(RecommendDetailActivity.class, intent).setup().get();
        // rows ignores header and footer views, so this waits for at least one real work row, not
        // just the list's chrome.
        waitFor("profile", () -> text(page, R.id.recommend_detail_nickname).length() > 0 && rows(works(page)) > 0);
        return page;
    }

    private static ListView works(Activity page) {
        // The pull-to-refresh widget wraps the real ListView; row counts, item clicks and
        // scrolling all need the inner one.
        return ((PullToRefreshListView) page.findViewById(R.id.recommend_detail_list)).getRefreshableView();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Every text a view shows, joined. */
    static String shown(View view) {
        // A TextView adds its text plus "|", and other views add nothing of their own; for
        // example, a group holding TextViews "a" and "b" gives "a|b|".
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        // The instanceof test sits in the loop condition, so a plain view runs the loop zero
        // times; the recursion is depth-first in child order, which lets the regex checks below
        // test order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static boolean checked(Activity screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    /** A finger's tap: reaches the click listener only while the view is clickable. */
    private static void tap(View view) {
        // Down and up share one timestamp at point (1,1) inside the view, so the pair reads as a
        // tap rather than a long press or a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // On a tap the click is posted to the main looper rather than run inline, so the looper
        // must be idled before the effect can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPicturesFactsAndComments() {
        DetailActivity detail = open(2);
        // Title, author, praise count and show name are joined with "|", so a single assert checks
        // all four.
        assertEquals("方舟 Cos 正片|Coser小鹿|3|北京动漫游戏展", text(detail, R.id.detail_title) + "|"
                + text(detail, R.id.detail_nickname) + "|" + text(detail, R.id.detail_praise) + "|" + text(detail, R.id.show_title));
        // The grid adapter holds one entry per picture of work 2.
        assertEquals(3, ((GridView) detail.findViewById(R.id.detail_grid)).getAdapter().getCount());
        String comments = shown(detail.findViewById(R.id.detail_comments));
        // The pattern requires both comments to appear, in this order.
        assertTrue(comments, comments.matches(".*这套衣服哪里买的？.*太还原了.*"));
    }

    @Test
    public void pictureOpensFullScreenAtItsPlace() {
        ((GridView) open(2).findViewById(R.id.detail_grid)).performItemClick(null, 1, 1);
        Activity pictures = Robolectric.buildActivity(ImageDetailActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        assertEquals("2/3", text(pictures, R.id.position) + "/" + text(pictures, R.id.total));
        // Work 1's single picture is shown in detail_image instead of the grid, and opens as
        // "1/1".
        open(1).findViewById(R.id.detail_image).performClick();
        pictures = Robolectric.buildActivity(ImageDetailActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        assertEquals("1/1", text(pictures, R.id.position) + "/" + text(pictures, R.id.total));
    }

    @Test
    public void addedCommentShowsOnTheWork() {
        logIn("13800000002", "123456");
        DetailActivity detail = open(1);
        click(detail, R.id.work_comment);
        // The detail is paused while the comment screen runs, so the resume below lets it reload
        // and show the new comment without being reopened.
        controller.pause();
        Activity comment = Robolectric.buildActivity(CommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The first tap has no text, so the screen only shows the empty-comment toast and stays
        // open.
        tap(comment.findViewById(R.id.to_comment));
        assertEquals("评论内容不要为空哦！", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.comment_content)).setText("线稿也想看");
        tap(comment.findViewById(R.id.to_comment));
        // The comment screen finishes itself once the server accepts the comment.
        waitFor("comment sent", comment::isFinishing);
        controller.resume();
        waitFor("comment shown", () -> shown(detail.findViewById(R.id.detail_comments)).contains("线稿也想看"));
        // A freshly opened detail shows the comment too, so it was stored on the server and not
        // just added to the screen.
        assertTrue(shown(open(1).findViewById(R.id.detail_comments)).contains("线稿也想看"));
    }

    @Test
    public void praiseCollectAndFollowEachWithUndoReachTheServer() {
        logIn("13800000002", "123456");
        // boxes[i] pairs with answers[i]: entry 0 is the toast for setting the mark and entry 1
        // the toast for undoing it.
        int[] boxes = {R.id.is_praised, R.id.is_collect, R.id.detail_follow};
        String[][] answers = {{"点赞成功", "取消点赞成功"}, {"收藏成功", "取消收藏成功"}, {"关注成功", "取消关注成功"}};
        for (int i = 0; i < boxes.length; i++) {
            // Each pass reopens work 11, so on the undo pass the box must come back checked from
            // the server, not from the last screen.
            for (int undo = 0; undo < 2; undo++) {
                DetailActivity detail = open(11);
                assertEquals(undo == 1, checked(detail, boxes[i]));
                click(detail, boxes[i]);
                // Only unfollowing asks for confirmation, through a dialog whose sure button has
                // to be pressed.
                if (undo == 1 && boxes[i] == R.id.detail_follow) {
                    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
                }
                String answer = answers[i][undo];
                waitFor(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
            }
            // After each pair the work is back to unmarked, so the next box starts from the same
            // state.
            assertFalse(checked(open(11), boxes[i]));
        }
    }

    @Test
    public void shareGoesThroughUmeng() {
        logIn("13800000002", "123456");
        click(open(1), R.id.detail_share);
        // The share button opens a popup window; the click goes to its WX_share target.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.WX_share).performClick();
        waitFor("shared", () -> "分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void praiseHeadsOpenTheUsersWhoPraised() {
        DetailActivity detail = open(1);
        // The praise heads fill in after the wait inside open, so they get a wait of their own.
        waitFor("heads", () -> ((ViewGroup) detail.findViewById(R.id.praise_heads)).getChildCount() == 3);
        detail.findViewById(R.id.praise_heads).performClick();
        Activity praisers = Robolectric.buildActivity(PraiseActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) praisers.findViewById(R.id.my_listfans)).getRefreshableView();
        waitFor("praisers", () -> rows(list) == 3);
        // The three praisers must appear in this order.
        assertTrue(shown(list).matches(".*手办君.*Coser小鹿.*糖小酱.*"));
    }

    @Test
    public void loggedOutMarksCommentAndShareSendToLogin() {
        DetailActivity detail = open(1);
        // Each of the five controls, tapped while logged out, must show the login prompt and start
        // the login screen; assertOpened takes the started intent, so every loop pass checks a new
        // one.
        for (int id : new int[] {R.id.is_praised, R.id.is_collect, R.id.detail_follow, R.id.work_comment, R.id.detail_share}) {
            click(detail, id);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertOpened(detail, LoginActivity.class);
        }
        assertFalse(checked(detail, R.id.is_praised) || checked(detail, R.id.is_collect) || checked(detail, R.id.detail_follow));
        // A fresh load still shows a praise count of 3, so none of the taps reached the server.
        assertEquals("3", text(open(1), R.id.detail_praise));
    }

    @Test
    public void expiredTokenSendsToLoginAndDropsIt() {
        logIn("13800000002", "123456");
        DetailActivity detail = open(1);
        // 8 days in milliseconds, 8*24*60*60*1000 = 691,200,000, moves the server clock past the
        // point where the logged-in token is refused.
        StandInServer.advanceClock(8L * 24 * 60 * 60 * 1000);
        click(detail, R.id.is_praised);
        waitFor("refused", () -> "登录超时，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertOpened(detail, LoginActivity.class);
        // Besides going to login, the app clears the stored token, which token() then reads as
        // empty.
        assertEquals("", token());
    }

    @Test
    public void missingWorkClosesItsDetail() {
        // No work has id 99, so the detail must close itself and tell the user the topic is gone.
        controller = Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra("id", 99)).setup();
        waitFor("closed", controller.get()::isFinishing);
        assertEquals("该话题已被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authorsPageShowsProfileAndWorksPageByPage() {
        // The author block starts the user page; its intent is taken from the detail controller
        // just below.
        click(open(1), R.id.relative_detail);
        Activity page = userPage(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals("画画的阿木|中央美术学院|3", text(page, R.id.recommend_detail_nickname) + "|"
                + text(page, R.id.recommend_detail_college) + "|" + text(page, R.id.recommend_detail_fans));
        ListView list = works(page);
        // Position 0 is the list header, so item 1 is the first work.
        assertEquals("原创角色设定", ((Work) list.getAdapter().getItem(1)).getTitle());
        scrollToEnd(list);
        waitFor("last page", () -> "已全部加载".equals(text(page, R.id.foot_text)));
        // Five works arrive in total, the last page's footer showing the all-loaded text.
        assertEquals(5, rows(list));
    }

    @Test
    public void userPageFollowAndUnfollowReachTheServer() {
        logIn("13800000002", "123456");
        // A single intent for user 3 is reused, so each pass reopens the same page.
        Intent intent = new Intent(app, RecommendDetailActivity.class).putExtra("userId", 3);
        // Each value is the fan count expected after that pass's click: following raises it to 3,
        // and unfollowing brings it back to 2.
        for (String fans : new String[] {"3", "2"}) {
            Activity page = userPage(intent);
            assertEquals(fans.equals("2"), checked(page, R.id.recommend_detail_follow));
            click(page, R.id.recommend_detail_follow);
            if (fans.equals("2")) {
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
            }
            // Both the count and the box must settle: the box is checked only after the follow
            // pass.
            waitFor("fans " + fans, () -> text(page, R.id.recommend_detail_fans).equals(fans)
                    && checked(page, R.id.recommend_detail_follow) == fans.equals("3"));
        }
        // A reopened page reads the follow state from the server and shows it cleared.
        assertFalse(checked(userPage(intent), R.id.recommend_detail_follow));
    }

    @Test
    public void userPageHeaderOpensNothingOfflineRefreshEndsAndFollowAfterLogin() {
        ActivityController<RecommendDetailActivity> pageController = Robolectric.buildActivity(RecommendDetailActivity.class,
                new Intent(app, RecommendDetailActivity.class).putExtra("userId", 3)).setup();
        Activity page = pageController.get();
        PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.recommend_detail_list);
        // Logged out, user 3 shows 2 fans.
        waitFor("profile", () -> text(page, R.id.recommend_detail_fans).equals("2") && rows(works(page)) > 0);
        // Position 0 is the profile header, and clicking it must start nothing.
        works(page).performItemClick(null, 0, 0);
        assertNull(shadowOf(page).getNextStartedActivity());
        click(page, R.id.recommend_detail_follow);
        assertOpened(page, LoginActivity.class);
        // Login happens while the page is paused, so the resume lets it pick up the new login
        // before the second follow click.
        pageController.pause();
        logIn("13800000002", "123456");
        pageController.resume();
        click(page, R.id.recommend_detail_follow);
        waitFor("followed", () -> text(page, R.id.recommend_detail_fans).equals("3") && checked(page, R.id.recommend_detail_follow));
        refreshOffline(ptr);
        // The offline refresh leaves no work rows.
        assertEquals(0, rows(works(page)));
        refreshWithServerDown(ptr);
    }

    @Test
    public void praisersEmptyOfflineAndEveryRefreshEnds() {
        DetailActivity detail = open(1);
        waitFor("heads", () -> ((ViewGroup) detail.findViewById(R.id.praise_heads)).getChildCount() == 3);
        detail.findViewById(R.id.praise_heads).performClick();
        ActivityController<PraiseActivity> praisers = Robolectric.buildActivity(PraiseActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        PullToRefreshListView ptr = (PullToRefreshListView) praisers.get().findViewById(R.id.my_listfans);
        ListView list = ptr.getRefreshableView();
        waitFor("praisers", () -> rows(list) == 3);
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(praisers.get()).getNextStartedActivity());
        // Reloading on resume while offline fails, and the failure clears the rows as asserted
        // next.
        offline(() -> praisers.pause().resume());
        assertEquals(0, rows(list));
        pullToRefresh(ptr);
        // Both conditions are needed: the row count alone could match before the refresh spinner
        // stops.
        waitFor("praisers again", () -> !ptr.isRefreshing() && rows(list) == 3);
        refreshOffline(ptr);
        assertEquals(0, rows(list));
        refreshWithServerDown(ptr);
    }

    @Test
    public void commentSendsAfterLoggingInFromTheCommentScreen() {
        // The comment screen is opened directly with a workId while logged out.
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class,
                new Intent(app, CommentActivity.class).putExtra("workId", 1)).setup();
        Activity comment = screen.get();
        ((EditText) comment.findViewById(R.id.comment_content)).setText("线稿也想看");
        tap(comment.findViewById(R.id.to_comment));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertOpened(comment, LoginActivity.class);
        // Pausing and resuming around logIn lets the screen see the login before the second tap
        // sends the kept text.
        screen.pause();
        logIn("13800000002", "123456");
        screen.resume();
        tap(comment.findViewById(R.id.to_comment));
        waitFor("comment sent", comment::isFinishing);
    }

    @Test
    public void anHttpsPictureLoadsFromItsOwnAddress() {
        // An https address whose port nothing listens on: the test only checks which address the
        // loader is given, not that a picture arrives.
        String picture = "https://127.0.0.1:1/picture.png";
        Activity pictures = Robolectric.buildActivity(ImageDetailActivity.class, new Intent(app, ImageDetailActivity.class)
                .putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(picture)))).setup().get();
        // The pager's first child is the page for the only picture.
        ImageView page = (ImageView) ((ViewGroup) pictures.findViewById(R.id.photo_viewpager)).getChildAt(0);
        // The loader's key for a view is the address plus "_" and a size suffix, so a prefix match
        // shows the https address was used unchanged.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(page).startsWith(picture + "_"));
    }

    @Test
    public void commentRefusedByTheServerSaysSoAndFreesTheButton() {
        logIn("13800000002", "123456");
        Activity comment = Robolectric.buildActivity(CommentActivity.class,
                new Intent(app, CommentActivity.class).putExtra("workId", 1)).setup().get();
        ((EditText) comment.findViewById(R.id.comment_content)).setText("线稿也想看");
        StandInServer.setDown(true); // answers 503
        // The finally block brings the server back up even when the wait fails, so later tests are
        // not run against a down server.
        try {
            tap(comment.findViewById(R.id.to_comment));
            waitFor("failure told", () -> "评论失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandInServer.setDown(false);
        }
        // After the refusal the send button can be tapped again and the screen stays open, so the
        // user can retry.
        assertTrue(comment.findViewById(R.id.to_comment).isClickable());
        assertFalse(comment.isFinishing());
    }
}
