/*
 * These tests cover the settings screen and what it opens: password change, about, update check,
 * feedback, logout, and the notices list with its dot on the main screen. Screens are walked with
 * Screens.next, and server answers are awaited through toasts, dialogs or list rows.
 * StandInServer.setVersion changes what the update check finds. The "notify" flag in the
 * "notifyState" preferences decides whether the main screen shows the dot. Logging in is done per
 * test, so the logged-out checks run before any login.
 */
package com.torrator.tangjiang.user;

import static com.torrator.tangjiang.user.Screens.list;
import static com.torrator.tangjiang.user.Screens.next;
import static com.torrator.tangjiang.user.Screens.row;
import static com.torrator.tangjiang.user.Screens.rows;
import static com.torrator.tangjiang.user.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.homepage.NotificationActivity;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.ui.user.AboutActivity;
import com.torrator.tangjiang.ui.user.FeedbackActivity;
import com.torrator.tangjiang.ui.user.GameActivity;
import com.torrator.tangjiang.ui.user.SetActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.user.login.UpdatePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import server.StandInServer;

public class SettingsTest extends AppTestCase {

    /**
     * Toasts appear only after the server answers, so this polls the latest toast until it equals
     * the expected text.
     */
    private static void waitForToast(String text) {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsOpenTheirScreensSendFeedbackCheckUpdatesAndLogOut() {
        logIn("13800000001", "123456");
        MainActivity main = UserTabTest.tab(R.id.user);
        click(main, R.id.user_set);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.update_password);
        // Calling next() asserts that the password screen was the one queued, and it consumes that
        // intent.
        next(set, UpdatePasswordActivity.class);
        click(set, R.id.about_ours);
        // The about screen shows the app's version name after a fixed label.
        assertEquals("版本：Android  2.1.0", text(next(set, AboutActivity.class), R.id.versionName));
        click(set, R.id.update_apk);
        // With the server's default version, the check answers with the up-to-date toast rather
        // than a dialog.
        waitForToast("当前已是最新版本");
        click(set, R.id.feedback);
        FeedbackActivity feedback = next(set, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望能加入更多城市的漫展信息");
        click(feedback, R.id.commit_feedback);
        waitForToast("感谢您的反馈！");
        // The main screen is still alive behind settings, so its game entry can be clicked here.
        click(main, R.id.game);
        GameActivity game = next(main, GameActivity.class);
        // The game screen loads a fixed page in its WebView, read from the shadow's last loaded
        // URL.
        assertEquals("http://app.example/html/xiaomai/index.html", shadowOf((WebView) game.findViewById(R.id.game_web)).getLastLoadedUrl());

        // Logging out starts the login screen, finishes settings and empties the stored token. A
        // newly built user tab then shows its logged-out view.
        click(set, R.id.set_exit);
        next(set, LoginActivity.class);
        assertTrue(set.isFinishing());
        assertEquals("", token());
        assertEquals(View.VISIBLE, UserTabTest.tab(R.id.user).findViewById(R.id.no_login).getVisibility());
    }

    @Test
    public void updatePromptFeedbackRulesAndLoggedOutSettings() {
        SetActivity loggedOut = Robolectric.buildActivity(SetActivity.class).setup().get();
        // With nobody logged in, the exit button is invisible, and feedback leads to the login
        // screen instead.
        assertEquals(View.INVISIBLE, loggedOut.findViewById(R.id.set_exit).getVisibility());
        click(loggedOut, R.id.feedback);
        next(loggedOut, LoginActivity.class);

        logIn("13800000001", "123456");
        // The server now reports a version the check treats as newer, so a prompt dialog appears
        // instead of the up-to-date toast.
        StandInServer.setVersion(211, 0);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(set, R.id.update_apk);
        // The dialog shows only after the server answers, so the wait checks both that it exists
        // and that it is showing.
        waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.update_title).startsWith("检测到最新版本："));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("太短了");
        click(feedback, R.id.commit_feedback);
        // Feedback under the minimum length is refused on the device: a toast is shown and the
        // screen stays open.
        assertEquals("反馈至少十个字哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // feedback with an emoji is refused and kept for editing
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望能加入更多城市的漫展信息\uD83D\uDE00");
        click(feedback, R.id.commit_feedback);
        assertEquals("反馈不要有表情字符哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void notificationsListFromServerAndTheDotFollowsTheNoticeState() {
        // a push has come in (the JPush stand-in brings none): notices unread
        app.getSharedPreferences("notifyState", Context.MODE_PRIVATE).edit().putBoolean("notify", false).commit();
        // With "notify" false, the freshly built main screen shows the unread dot.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.dot).getVisibility());
        click(main, R.id.notification);
        NotificationActivity notices = next(main, NotificationActivity.class);
        ListView list = list(notices, R.id.notification_list);
        // rows() counts the adapter's own rows without the pull-to-refresh header, and is -1 until
        // an adapter is set.
        waitFor("the notices", () -> rows(list) == 4);
        assertEquals("成都 Cosplay 嘉年华", text(row(list, 0), R.id.notification_title));
        assertEquals("系统通知", text(row(list, 3), R.id.notification));
        // Opening the notices hides the dot on the main screen that is already running.
        assertEquals(View.GONE, main.findViewById(R.id.dot).getVisibility());
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A newly built main screen also hides the dot, so the read state was stored and not only
        // held in that view.
        assertEquals(View.GONE, later.findViewById(R.id.dot).getVisibility());
    }

    @Test
    public void offlineRefreshOfTheNoticesEmptiesTheListAndEnds() {
        // No login is needed to list the notices.
        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        PullToRefreshListView refreshable = (PullToRefreshListView) notices.findViewById(R.id.notification_list);
        ListView list = refreshable.getRefreshableView();
        waitFor("the notices", () -> rows(list) == 4);
        // The returned flag is set when the list view is told of changes, and it is checked after
        // the offline refresh.
        AtomicBoolean told = toldOfChanges(list);
        refreshOffline(refreshable);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.network_error).getVisibility());
        // With the network error view shown, the adapter is emptied to zero rows, which is not the
        // -1 that means no adapter.
        assertEquals(0, rows(list));
        assertTrue("the list view was told", told.get());
    }
}
