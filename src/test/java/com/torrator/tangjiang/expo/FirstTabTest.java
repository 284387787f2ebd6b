/*
 * Tests the main window's first tab: the expo list and banners from StandInServer, the filter
 * pop-ups, paging at the list's end, pull-to-refresh, and the offline and slow-network views.
 * openMainWindow builds MainActivity and keeps its controller, window and pull-to-refresh list in
 * fields that the helpers read; closeMainWindow tears the window down after each test. titles
 * reads rows through the list's own adapter, skipping headers and footers. pick and drag drive the
 * filters and the touch gestures that the list reacts to.
 */
package com.torrator.tangjiang.expo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.ui.first.BannerPagerAdapter;
import com.torrator.tangjiang.ui.first.ExpoAdapter;
import com.torrator.tangjiang.ui.first.ShowDetailActivity;
import com.torrator.tangjiang.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StandInServer;

/** The first tab of the main window: expos, banners, filters, pages and the error views. */
public class FirstTabTest extends AppTestCase {

    /**
     * Set only by openMainWindow; they stay null in a test that never opens the window.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private PullToRefreshListView list;

    private void openMainWindow() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // This is the pull-to-refresh wrapper; the ListView inside it comes from
        // getRefreshableView.
        list = (PullToRefreshListView) main.findViewById(R.id.show_listView);
    }

    @After
    public void closeMainWindow() {
        // A test that never opened the window leaves controller null, and there is nothing to tear
        // down.
        if (controller != null) {
            controller.pause().stop().destroy(); // ends the banner's auto-scroll thread
        }
    }

    /** The expo titles the list's own adapter holds, in order. */
    private List<String> titles() {
        ListView view = list.getRefreshableView();
        ListAdapter adapter = view.getAdapter();
        List<String> titles = new ArrayList<>();
        // Rows are read from the header count up to the count minus footers. For example, with one
        // header and one footer around ten expos the count is 12, and i runs from 1 to 10. A null
        // adapter gives an empty list.
        for (int i = view.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - view.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a new row on every call, so the row
            // reflects the adapter's current data.
            titles.add(((TextView) adapter.getView(i, null, view).findViewById(R.id.show_title)).getText().toString());
        }
        return titles;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Opens a filter's pop-up, picks the option at that position and waits for the list's answer. */
    private void pick(int filterId, int position) {
        // Resetting here means the wait at the end sees only a toast raised by this pick.
        ShadowToast.reset();
        click(main, filterId);
        // The pop-up may appear after the click has been handled, so the wait requires it both to
        // exist and to be showing.
        waitFor("pop-up", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.grid);
        // The position is passed as both the position and the id of the click.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Picking an option closes the pop-up at once, before the list answers.
        assertFalse(popup.isShowing());
        // The wait ends on either outcome: rows for a match, or a toast when nothing matches.
        waitFor("filtered list", () -> !titles().isEmpty() || ShadowToast.getTextOfLatestToast() != null);
    }

    /** A finger moves down the view by dy pixels (up when negative) in small steps and lifts. */
    private static void drag(View view, int dy) {
        // Every event shares the down time t, and event times step by 100 ms, so the gesture reads
        // as one drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 100, 0));
        // The k-th move is at y = 100 + dy*k/20. For dy = -2000 that runs from 0 to -1900 in
        // 100-pixel steps; for 600 it runs from 130 to 700. The lift comes at t+2100, 100 ms after
        // the last move.
        for (int k = 1; k <= 20; k++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 100, MotionEvent.ACTION_MOVE, 160, 100 + dy * k / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, 160, 100 + dy, 0));
    }

    @Test
    public void showsExposAndBannersFromTheServer() {
        openMainWindow();
        waitFor("expos", () -> titles().size() == 10);
        assertEquals("深圳冬季漫展", titles().get(0)); // the soonest first
        ListView view = list.getRefreshableView();
        // Position 1 is counted through the adapter, so headers are included; it opens expo 9.
        view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
        assertEquals(9, shadowOf(main).getNextStartedActivity().getIntExtra("id", -1));
        ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager);
        waitFor("banners", () -> banners.getAdapter() != null);
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", -1));
        waitFor("next banner after five seconds", () -> banners.getCurrentItem() == 1);
    }

    @Test
    public void filtersNarrowTheList() {
        openMainWindow();
        waitFor("expos", () -> titles().size() == 10);
        // Each pick narrows the result of the earlier ones, so the filters combine rather than
        // replace each other.
        pick(R.id.choose_province, 1);
        assertEquals("北京", text(R.id.province));
        assertEquals(Arrays.asList("北京动漫游戏展", "北京游戏嘉年华"), titles());
        pick(R.id.choose_type, 4);
        assertEquals("游戏展", text(R.id.type));
        assertEquals(Arrays.asList("北京游戏嘉年华"), titles());
        pick(R.id.choose_state, 1);
        assertEquals("售票中", text(R.id.state));
        assertEquals(Arrays.asList("北京游戏嘉年华"), titles());
        pick(R.id.choose_month, 6);
        assertEquals("六月", text(R.id.month));
        assertEquals(Arrays.asList("北京游戏嘉年华"), titles());
        // Position 0 on the month filter restores the label and matches any month, bringing the
        // earlier result back.
        pick(R.id.choose_month, 1); // nothing in January
        assertEquals("暂无相关门票，换个条件试试吧", ShadowToast.getTextOfLatestToast());
        assertTrue(titles().isEmpty());
        pick(R.id.choose_month, 0); // any month again
        assertEquals("时间", text(R.id.month));
        assertEquals(Arrays.asList("北京游戏嘉年华"), titles());
    }

    @Test
    public void nextPageAtTheBottomAndPullToRefresh() {
        openMainWindow();
        waitFor("expos", () -> titles().size() == 10);
        ListView view = list.getRefreshableView();
        // Dragging the finger up by 2000 pixels scrolls the list to its end, which loads the next
        // page: 10 + 2 = 12 rows.
        drag(view, -2000); // up to the list's end
        waitFor("second page", () -> titles().size() == 12);
        assertEquals("广州萤火虫漫展", titles().get(11));
        assertEquals(main.getString(R.string.load_all), ((TextView) view.findViewById(R.id.foot_text)).getText().toString());
        // Returning to the top and idling the looper lets the scroll settle before the pull
        // starts.
        view.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The drag goes to the wrapper, not the inner list, because the wrapper handles the pull
        // gesture.
        drag(list, 600); // pull down from the top
        // Refreshing replaces the list with the first page rather than adding to it, so the count
        // falls back to 10.
        waitFor("first page again", () -> titles().size() == 10);
        assertEquals("深圳冬季漫展", titles().get(0));
    }

    @Test
    public void networkErrorAndSlowViewsRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is taken as offline; the error view shows right away, with no
        // wait.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openMainWindow();
        View error = main.findViewById(R.id.network_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick(); // still offline: stays
        assertEquals(View.VISIBLE, error.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        waitFor("expos", () -> titles().size() == 10);

        // With the device online but the server down, the slow view appears instead of the error
        // view.
        StandInServer.setDown(true);
        drag(list, 600);
        View slow = main.findViewById(R.id.network_slow);
        waitFor("slow view", () -> slow.getVisibility() == View.VISIBLE);
        StandInServer.setDown(false);
        slow.performClick();
        assertEquals(View.GONE, slow.getVisibility());
        waitFor("expos again", () -> titles().size() == 10);
        // After the reload, the loading background is left invisible rather than gone.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.loading_background).getVisibility());
    }

    @Test
    public void anEmptyBannerListHasNoPages() {
        openMainWindow();
        ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager);
        waitFor("banners", () -> banners.getAdapter() != null);
        // Swapping in an empty adapter and stepping once, as auto-scroll does, must create no
        // pages.
        banners.setAdapter(new BannerPagerAdapter(main, new ArrayList<>())); // as a 200 answer with no pictures
        banners.setCurrentItem(banners.getCurrentItem() + 1); // the auto-scroll's step
        assertEquals(0, banners.getChildCount());
    }

    @Test
    public void pageMissedOfflineComesWithTheErrorViewsRetry() {
        openMainWindow();
        waitFor("expos", () -> titles().size() == 10);
        View error = main.findViewById(R.id.network_error);
        // offline runs the block with no network. The retry afterwards must add the missed page
        // while keeping the first one, so rows 0 and 11 are both checked.
        offline(() -> {
            drag(list.getRefreshableView(), -2000); // to the list's end, offline
            assertEquals(View.VISIBLE, error.getVisibility());
        });
        error.performClick();
        waitFor("second page", () -> titles().size() == 12);
        assertEquals("深圳冬季漫展", titles().get(0));
        assertEquals("广州萤火虫漫展", titles().get(11));
    }

    @Test
    public void aTapOnTheHeaderOpensNothing() {
        openMainWindow();
        waitFor("expos", () -> titles().size() == 10);
        ListView view = list.getRefreshableView();
        // Position 0 is the header row, and tapping it starts no screen.
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offlineRefreshEmptiesTheListAndEnds() {
        openMainWindow();
        waitFor("expos", () -> titles().size() == 10);
        // The flag is read after the offline refresh to show the list view was notified that its
        // data changed.
        AtomicBoolean told = toldOfChanges(list.getRefreshableView());
        offline(() -> {
            drag(list, 600); // pull down from the top, offline
            waitFor("the error view", () -> main.findViewById(R.id.network_error).getVisibility() == View.VISIBLE);
        });
        assertTrue(titles().isEmpty());
        assertTrue("the list view was told", told.get());
        // The refresh must have ended, not been left running.
        assertFalse(list.isRefreshing());
    }

    @Test
    public void anHttpsPosterLoadsFromItsOwnAddress() {
        String poster = "https://127.0.0.1:1/poster.png";
        // Only posterUrl is set in the Expo parsed here. Port 1 on the local address gives the
        // loader a fixed address to record.
        Expo expo = new Gson().fromJson("{\"posterUrl\": \"" + poster + "\"}", Expo.class);
        View row = new ExpoAdapter(app, Arrays.asList(expo)).getView(0, null, new FrameLayout(app));
        // The loading URI starts with the poster's https address followed by "_", so the address
        // is used exactly as given.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.show_image)).startsWith(poster + "_"));
    }
}
