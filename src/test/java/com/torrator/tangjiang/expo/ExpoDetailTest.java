/*
 * Tests the expo detail screen against StandInServer: loaded facts, praise before and after login,
 * token expiry, the notice and works tabs, the map, the share pop-up, reports, buying and a failed
 * load. open builds ShowDetailActivity with an "id" extra and waits until the name is filled, the
 * sign that the expo has loaded. started takes the next started intent and checks its class, and a
 * test then builds that screen from it. Praise state is re-read by opening a fresh screen, which
 * loads it from the server again.
 */
package com.torrator.tangjiang.expo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.ui.first.ComicNoticeActivity;
import com.torrator.tangjiang.ui.first.GD_MapActivity;
import com.torrator.tangjiang.ui.first.OrderActivity;
import com.torrator.tangjiang.ui.first.RecoveryActivity;
import com.torrator.tangjiang.ui.first.ShowDetailActivity;
import com.torrator.tangjiang.ui.homepage.DetailActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** An expo's detail screen and the screens it opens. */
public class ExpoDetailTest extends AppTestCase {

    /**
     * The server's base address comes from a system property. If the property is unset, the
     * expected addresses begin with "null" and the URL checks fail.
     */
    private static final String SERVER = System.getProperty("tangjiang.server");

    private Activity open(int expoId) {
        Activity detail = Robolectric.buildActivity(ShowDetailActivity.class,
                new Intent(app, ShowDetailActivity.class).putExtra("id", expoId)).setup().get();
        // Polls until the name is non-empty; the name is the first field the tests rely on after
        // loading.
        waitFor("expo " + expoId, () -> text(detail, R.id.show_detail_name).length() > 0);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int heads(Activity detail) {
        // The child count of the heads container is taken as the number of praisers shown.
        return ((ViewGroup) detail.findViewById(R.id.show_detail_heads)).getChildCount();
    }

    /** The screen the click started, checked to be of that class. */
    private static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity consumes the intent, so each call returns a later one. If nothing
        // was started it returns null and getComponent throws, failing the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheExposFactsAndPraisers() {
        Activity detail = open(1);
        assertEquals("北京动漫游戏展", text(detail, R.id.show_detail_name));
        assertEquals("2027.05.01-2027.05.03", text(detail, R.id.show_detail_time));
        // The three location fields are joined with spaces so that one assertion covers them all.
        assertEquals("北京 北京市 朝阳区", text(detail, R.id.show_detail_province) + " "
                + text(detail, R.id.show_detail_city) + " " + text(detail, R.id.show_detail_location));
        assertEquals("￥60.00", text(detail, R.id.price));
        assertEquals("现场票：80", text(detail, R.id.show_scene_ticket));
        // The praisers load separately from the name that open waited for, so they need their own
        // wait.
        waitFor("praisers' heads", () -> heads(detail) == 3);
        waitFor("notices", () -> text(detail, R.id.notice_sum).equals("共2条公告"));
        assertEquals("国家会议中心", text(detail, R.id.detail_address));
    }

    @Test
    public void praiseAndUndoAfterLoggingIn() {
        Activity guest = open(1);
        // Resetting makes the latest toast the one raised by this click.
        ShadowToast.reset();
        click(guest, R.id.show_detail_praise);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        started(guest, LoginActivity.class);
        assertFalse(((CheckBox) guest.findViewById(R.id.show_detail_praise)).isChecked());

        logIn("13800000004", "123456");
        // A new screen is opened after login, because the guest screen loaded without a session.
        Activity detail = open(1);
        waitFor("heads", () -> heads(detail) == 3);
        assertFalse(((CheckBox) detail.findViewById(R.id.show_detail_praise)).isChecked());
        click(detail, R.id.show_detail_praise);
        // Both conditions are needed: the toast confirms the answer arrived, and 4 heads are one
        // more than the 3 before the praise.
        waitFor("praise", () -> "入场啦".equals(ShadowToast.getTextOfLatestToast()) && heads(detail) == 4);
        // Reopening reads the praise back from the server, so a checked box shows that it was
        // stored.
        Activity again = open(1);
        assertTrue(((CheckBox) again.findViewById(R.id.show_detail_praise)).isChecked());
        click(again, R.id.show_detail_praise);
        waitFor("undo", () -> "离开啦".equals(ShadowToast.getTextOfLatestToast()) && heads(again) == 3);
        assertFalse(((CheckBox) open(1).findViewById(R.id.show_detail_praise)).isChecked());
    }

    @Test
    public void anExpiredTokenSendsToLogin() {
        logIn("13800000004", "123456");
        Activity detail = open(1);
        // 8L * 24 * 3600 * 1000 = 691,200,000 ms, eight days on the server's clock between login
        // and the click, after which the session is refused.
        StandInServer.advanceClock(8L * 24 * 3600 * 1000);
        click(detail, R.id.show_detail_praise);
        waitFor("refusal", () -> "登录超时，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        started(detail, LoginActivity.class);
    }

    @Test
    public void noticesTabOpensTheNotice() {
        Activity detail = open(1);
        ListView notices = (ListView) detail.findViewById(R.id.gonggao_list);
        waitFor("notices", () -> notices.getAdapter() != null);
        // Row 0's view is clicked; the expected address ends in id=2.
        notices.performItemClick(notices.getAdapter().getView(0, null, notices), 0, 0);
        Intent intent = started(detail, ComicNoticeActivity.class);
        assertEquals(SERVER + "/html/notice.html?id=2", intent.getStringExtra("url")); // the newest first
        Activity notice = Robolectric.buildActivity(ComicNoticeActivity.class, intent).setup().get();
        // The WebView must load exactly the address passed in the "url" extra.
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) notice.findViewById(R.id.notice_web)).getLastLoadedUrl());
    }

    @Test
    public void worksTabOpensAWork() {
        Activity detail = open(1);
        click(detail, R.id.rb_work);
        // Tapping the works tab moves the pager to its second page, index 1.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.comic_container)).getCurrentItem());
        ListView works = (ListView) detail.findViewById(R.id.comic_list);
        waitFor("works", () -> works.getAdapter() != null);
        // Footers are taken out of the adapter's count, so 3 is the number of works.
        assertEquals(3, works.getAdapter().getCount() - works.getFooterViewsCount());
        works.performItemClick(works.getAdapter().getView(0, null, works), 0, 0);
        // The -1 default makes a missing "id" extra fail distinctly from a wrong id.
        assertEquals(6, started(detail, DetailActivity.class).getIntExtra("id", -1));
    }

    @Test
    public void mapPageShowsTheExposPlace() {
        Activity detail = open(1);
        click(detail, R.id.to_map);
        Intent intent = started(detail, GD_MapActivity.class);
        Activity map = Robolectric.buildActivity(GD_MapActivity.class, intent).setup().get();
        assertEquals(SERVER + "/html/map.html?id=1", shadowOf((WebView) map.findViewById(R.id.map_web)).getLastLoadedUrl());

        // Expo 3 has no address; its map button has a different id, and tapping it gives a toast
        // and starts no screen.
        Activity noPlace = open(3);
        click(noPlace, R.id.to_map1);
        assertEquals("暂无详细地址信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noPlace).getNextStartedActivity());
    }

    @Test
    public void shareThroughThePopupAfterLoggingIn() {
        click(open(1), R.id.more);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        logIn("13800000001", "123456");
        Activity detail = open(1);
        click(detail, R.id.more);
        // The pop-up is found through the application's shadow, and its buttons through the
        // pop-up's content view.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.WX_share).performClick();
        waitFor("share", () -> "分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        // A successful share leaves the pop-up dismissed.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void reportSendsItsText() {
        logIn("13800000001", "123456");
        Activity detail = open(1);
        click(detail, R.id.more);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.inform).performClick();
        Intent intent = started(detail, RecoveryActivity.class);
        // The report screen receives the expo's id in the "workId" extra.
        assertEquals(1, intent.getIntExtra("workId", -1));
        Activity report = Robolectric.buildActivity(RecoveryActivity.class, intent).setup().get();
        EditText reason = (EditText) report.findViewById(R.id.inform_edit1);
        // Two spaces are refused as empty, so blank text counts as no text.
        reason.setText("  ");
        click(report, R.id.inform_button1);
        assertEquals("纠错内容不要为空哦！", ShadowToast.getTextOfLatestToast());
        // new char[51] holds 51 '\0' characters; replacing them gives 51 copies of one character,
        // which is refused as too long.
        reason.setText(new String(new char[51]).replace('\0', '错'));
        click(report, R.id.inform_button1);
        assertEquals("纠错内容不要太长哦！", ShadowToast.getTextOfLatestToast());
        reason.setText("展馆地址写错了");
        click(report, R.id.inform_button1);
        // A report that is accepted finishes the screen.
        waitFor("report sent", report::isFinishing);
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyNowLeadsToTheOrderWhenLoggedIn() {
        Activity guest = open(1);
        click(guest, R.id.buy_now);
        started(guest, LoginActivity.class);

        logIn("13800000001", "123456");
        Activity detail = open(1);
        click(detail, R.id.buy_now);
        Intent order = started(detail, OrderActivity.class);
        // The order screen receives the whole Expo as a serializable extra, not just its id.
        assertEquals(1, ((Expo) order.getSerializableExtra("Expo")).getId());
        assertEquals("北京动漫游戏展", text(Robolectric.buildActivity(OrderActivity.class, order).setup().get(), R.id.order_name2));

        // Expo 2 is sold out: the button changes its text and is disabled.
        Activity soldOut = open(2);
        assertEquals("已售罄", text(soldOut, R.id.buy_now));
        assertFalse(soldOut.findViewById(R.id.buy_now).isEnabled());
        assertEquals(View.GONE, open(3).findViewById(R.id.buy_linear).getVisibility()); // not on sale yet
    }

    @Test
    public void aFailedLoadShowsTheSlowNetworkView() {
        // The screen is built directly here rather than through open, because open would wait for
        // a name that never arrives.
        StandInServer.setDown(true);
        Activity detail = Robolectric.buildActivity(ShowDetailActivity.class,
                new Intent(app, ShowDetailActivity.class).putExtra("id", 1)).setup().get();
        waitFor("slow network view", () -> detail.findViewById(R.id.network_slow).getVisibility() == View.VISIBLE);
        // Puts the server back up for the tests that follow.
        StandInServer.setDown(false);
    }
}
