/*
 * Drives app start-up under Robolectric, moving the main looper's clock forward with idleFor. The
 * splash, after three seconds, leads to the guide on first use and otherwise to the ad or the main
 * window. The ad counts down and can be skipped or tapped to open an expo. Further tests cover the
 * main window's four tabs, the two-press back exit, and the version check that opens an update
 * prompt and queues a DownloadManager request. Every screen opened through open() is recorded and
 * torn down after each test.
 */
package com.torrator.tangjiang.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.first.ShowDetailActivity;
import com.torrator.tangjiang.ui.guide.GuideActivity;
import com.torrator.tangjiang.ui.main.LoadingActivity;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.ui.user.update.DownLoadBroadcastReceiver;
import com.torrator.tangjiang.util.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The start: the splash and its ad, the guide, the main window's tabs and back key, the version check. */
public class StartTest extends AppTestCase {

    /**
     * JUnit makes a new instance for each test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Each screen is closed in the order a real close follows: pause, stop, then destroy,
        // which runs onDestroy.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy(); // ends the splash's timers and the banner's thread
        }
    }

    private <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start and resume, and shows the activity.
        ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        opened.add(screen);
        return screen.get();
    }

    private static void idleFor(long millis) {
        // The clock moves forward by the given time and every task due within it runs. For
        // example, idleFor(3000) runs a splash task posted with a delay of up to 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String nextScreen(Activity activity) {
        // The intent is removed as it is read, so a second call returns the following start or
        // null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Turns the pager to a page as a finger would, running its scroll as drawing does. */
    private static void turnTo(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        // Fifty rounds of 20 ms make one simulated second. After each round, computeScroll
        // advances the pager's scroll, as a drawn frame would, so the smooth scroll reaches the
        // page.
        for (int i = 0; i < 50; i++) {
            idleFor(20);
            pager.computeScroll();
        }
    }

    private static void back(Activity activity) {
        // A full press, down then up, for handlers that act on either event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void firstStartGoesThroughTheGuideOnceToTheFilledMainWindow() {
        Activity splash = open(LoadingActivity.class);
        // No first-use flag has been saved yet, so after the splash delay the guide starts.
        idleFor(3000);
        assertEquals(GuideActivity.class.getName(), nextScreen(splash));
        Activity guide = open(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.dots);
        View start = guide.findViewById(R.id.start);
        turnTo(pager, 1);
        // On page 1 only the second dot is enabled. The start button appears only on page 2, the
        // last one.
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
        assertFalse(start.isShown());
        turnTo(pager, 2);
        assertTrue(start.isShown());
        start.performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(guide));
        ListView expos = ((PullToRefreshListView) open(MainActivity.class).findViewById(R.id.show_listView)).getRefreshableView();
        // The wait is for at least one row beyond the list's header and footer views.
        waitFor("the first tab's expos", () -> expos.getCount() > expos.getHeaderViewsCount() + expos.getFooterViewsCount());

        // The guide has now run once, so a new splash must not start it again.
        Activity again = open(LoadingActivity.class);
        idleFor(3000);
        assertNotEquals(GuideActivity.class.getName(), nextScreen(again)); // the ad's turn or the main window
    }

    @Test
    public void theSplashShowsTheAdCountsDownAndSkips() {
        // The flag is saved as false, so the splash skips the guide and goes to the ad.
        PrefsUtils.saveFirstUseFlag(app, "IsFirstUse210", false);
        for (int way = 0; way < 3; way++) { // skip, the picture (an expo), the end of the countdown
            Activity splash = open(LoadingActivity.class);
            ImageView picture = (ImageView) splash.findViewById(R.id.image_adds);
            TextView countdown = (TextView) splash.findViewById(R.id.add_time);
            waitFor("the ad's picture", () -> picture.getDrawable() != null);
            // The clock passes the splash delay, and the ad must still be on screen.
            idleFor(3000);
            assertTrue(picture.isShown());
            // Any remaining value from 1 to 4 is accepted, because how far the countdown has run
            // depends on timing.
            waitFor("the countdown", () -> countdown.getText().toString().matches("跳过\n[1-4]"));
            if (way == 0) {
                click(splash, R.id.add_frame);
            } else if (way == 1) {
                picture.performClick();
                Intent expo = shadowOf(splash).getNextStartedActivity();
                assertEquals(ShowDetailActivity.class.getName(), expo.getComponent().getClassName());
                // The ad's expo is given to the detail screen as int extra "id", here 1. continue
                // skips the main-window check, because the expo opened instead.
                assertEquals(1, expo.getIntExtra("id", -1));
                continue;
            } else {
                // With no tap, the end of the countdown itself starts the main window.
                waitFor("the end of the countdown", () -> shadowOf(splash).peekNextStartedActivity() != null);
            }
            assertEquals(MainActivity.class.getName(), nextScreen(splash));
        }
    }

    @Test
    public void withoutAnAdTheSplashGoesStraightOn() throws Exception {
        PrefsUtils.saveFirstUseFlag(app, "IsFirstUse210", false);
        StandInServer.setAd("");
        Activity splash = open(LoadingActivity.class);
        settle();
        idleFor(3000);
        // With no ad, the ad view stays hidden and the main window starts after the delay.
        assertFalse(splash.findViewById(R.id.image_adds).isShown());
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        StandInServer.reset();
        StandInServer.setDown(true); // no answer: no ad either
        Activity offline = open(LoadingActivity.class);
        settle();
        idleFor(3000);
        assertEquals(MainActivity.class.getName(), nextScreen(offline));
    }

    @Test
    public void theMainWindowSwitchesTabsAndLeavesOnASecondBackWithinTwoSeconds() {
        MainActivity main = open(MainActivity.class);
        // Each pair is a tab button and a view that exists only on that tab's page.
        int[][] tabs = {{R.id.home, R.id.viewpager_work}, {R.id.rank, R.id.discover_web},
                {R.id.user, R.id.user_login}, {R.id.first, R.id.show_listView}};
        for (int[] tab : tabs) {
            click(main, tab[0]);
            idleFor(100);
            for (int[] other : tabs) {
                View page = main.findViewById(other[1]);
                // Only the clicked tab's page is shown; every other page is absent or hidden. The
                // failure message names the view's resource entry.
                assertEquals(main.getResources().getResourceEntryName(other[1]), other == tab, page != null && page.isShown());
            }
            // The notification view shows on every tab except the user tab.
            assertEquals(tab[0] != R.id.user, main.findViewById(R.id.notification).isShown());
        }
        back(main);
        assertEquals("再按一次返回键退出！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press comes with no clock advance, so it falls inside the two seconds and the
        // window finishes.
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlyANewerVersionBringsUpTheUpdatePromptWhichDownloads() {
        open(MainActivity.class);
        settle();
        // The server's default version is not newer, so no dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());
        StandInServer.setVersion(211, 0);
        open(MainActivity.class);
        waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("检测到最新版本：2.1.0", ((TextView) prompt.findViewById(R.id.update_title)).getText().toString());
        prompt.findViewById(R.id.update_apk_button).performClick();
        // Robolectric's shadow of the system DownloadManager records the requests the app makes.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        // The download id is stored in the "TangAPK" preferences under "tangID". The request it
        // names points at the APK under AppConfig.BASE_URL.
        assertEquals(AppConfig.BASE_URL + "/download/tangjiang.apk",
                shadowOf(downloads.getRequest(app.getSharedPreferences("TangAPK", 0).getLong("tangID", -1))).getUri().toString());
        assertFalse(prompt.isShowing());
        // the download ends without a file (failed or cancelled): no installer is opened
        shadowOf(app).clearNextStartedActivities();
        // The receiver is called directly with the completion broadcast and the stored id. The
        // shadow has no finished file for that id.
        new DownLoadBroadcastReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, app.getSharedPreferences("TangAPK", 0).getLong("tangID", -1)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
