/*
 * These tests check the main screen's discover and user tabs. The shared helper tab() builds
 * MainActivity, clicks a tab and waits for its views, and the profile and settings tests reuse it.
 * The user-tab tests cover the profile loaded from the server, the daily sign-in, where each entry
 * leads, the logged-out entries, and an expired token. StandInServer.advanceClock moves the
 * server's clock, placing the sign-in day or making the token expire.
 */
package com.torrator.tangjiang.user;

import static com.torrator.tangjiang.user.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.ui.user.GameActivity;
import com.torrator.tangjiang.ui.user.HeadDetailActivity;
import com.torrator.tangjiang.ui.user.ModifyMyMsgActivity;
import com.torrator.tangjiang.ui.user.SetActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.user.mine.MyAttentionActivity;
import com.torrator.tangjiang.ui.user.mine.MyCollectActivity;
import com.torrator.tangjiang.ui.user.mine.MyFansActivity;
import com.torrator.tangjiang.ui.user.mine.MyFocusActivity;
import com.torrator.tangjiang.ui.user.mine.MyOrderActivity;
import com.torrator.tangjiang.ui.user.mine.MyPraiseActivity;
import com.torrator.tangjiang.ui.user.mine.MyProductionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;

import server.StandInServer;

public class UserTabTest extends AppTestCase {

    /**
     * Each call builds a new MainActivity, so a test calling it twice sees fresh server data each
     * time.
     */
    static MainActivity tab(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, id);
        // The rank tab is ready when its WebView exists, and any other tab when the nickname view
        // exists. Both return null until the tab's layout is inflated.
        waitFor("the tab", () -> main.findViewById(id == R.id.rank ? R.id.discover_web : R.id.user_nickname) != null);
        return main;
    }

    @Test
    public void discoverTabLoadsItsPage() {
        MainActivity main = tab(R.id.rank);
        WebView web = (WebView) main.findViewById(R.id.discover_web);
        assertEquals("http://app.example/discovery/find.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void showsProfileFromServerSignsInAndOpensEachEntry() {
        // the sign-in's day is the server's: its clock is put at noon, so that no midnight falls within the test
        LocalDateTime now = LocalDateTime.now();
        // The shift is the time from now to today's noon. At 09:30 it is 2.5 hours, or 9,000,000
        // ms forward; at 15:00 it is -10,800,000 ms, moving the clock back.
        StandInServer.advanceClock(Duration.between(now, now.toLocalDate().atTime(12, 0)).toMillis());
        logIn("13800000001", "123456");
        MainActivity main = tab(R.id.user);
        waitFor("the profile", () -> "中国传媒大学".equals(text(main, R.id.user_college)));
        // The five fields are nickname, points, works, attention and fans, read from the loaded
        // profile and joined by spaces.
        assertEquals("糖小酱 120 3 2 2", text(main, R.id.user_nickname) + " " + text(main, R.id.user_score) + " "
                + text(main, R.id.work_num) + " " + text(main, R.id.attention_num) + " " + text(main, R.id.fans_num));
        click(main, R.id.sign);
        waitFor("signed in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // Signing in raises the shown points from 120 to 122.
        assertEquals("122", text(main, R.id.user_score));
        // the server holds the day's sign-in: a new tab shows its points and no sign-in button
        MainActivity again = tab(R.id.user);
        waitFor("the new points", () -> "122".equals(text(again, R.id.user_score)));
        // A newly built tab reads the day's sign-in from the server, so its sign-in button is
        // disabled.
        assertFalse(again.findViewById(R.id.sign).isEnabled());

        // Each pair holds an entry's view id and the screen class it must open.
        Object[][] entries = {{R.id.user_set, SetActivity.class}, {R.id.user_modify, ModifyMyMsgActivity.class},
                {R.id.user_production, MyProductionActivity.class}, {R.id.user_attention, MyAttentionActivity.class},
                {R.id.user_fans, MyFansActivity.class}, {R.id.my_praise, MyPraiseActivity.class},
                {R.id.my_collect, MyCollectActivity.class}, {R.id.my_focus, MyFocusActivity.class},
                {R.id.my_order, MyOrderActivity.class}, {R.id.game, GameActivity.class},
                {R.id.user_head_image, HeadDetailActivity.class}};
        for (Object[] entry : entries) {
            click(again, (Integer) entry[0]);
            // Getting the intent removes it from the queue, so each pass checks only the screen
            // its own click opened.
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loggedOutEntriesLeadToLogin() {
        MainActivity main = tab(R.id.user);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_login).getVisibility());
        // Every logged-out entry opens the login screen instead of its own.
        for (int id : new int[] {R.id.user_login, R.id.my_praise2, R.id.my_collect2, R.id.my_focus2, R.id.my_order2}) {
            click(main, id);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Only the latest toast is checked here, after all five clicks.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredTokenSendsToLogin() {
        logIn("13800000001", "123456");
        // Eight days in milliseconds is 8 × 24 × 60 × 60 × 1000 = 691,200,000, which is enough for
        // the server to refuse the token.
        StandInServer.advanceClock(8L * 24 * 60 * 60 * 1000);
        MainActivity main = tab(R.id.user);
        waitFor("the login screen", () -> "登录超时，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the timeout toast, the tab has queued the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
