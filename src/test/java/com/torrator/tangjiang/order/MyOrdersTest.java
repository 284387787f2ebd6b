/*
 * Tests the signed-in user's order list, an order's detail with confirm receipt, a pickup order's
 * store, the e-ticket detail as pictures or as codes, an expired login, an https ticket picture,
 * and an account with no orders. openMyOrders logs in, opens MyOrderActivity and fills the orders
 * and list fields. rows, openRow and pullDown read those fields, so they are called only after
 * openMyOrders, or after orders has been assigned as in the last test. openRow turns the intent
 * the list starts into a built screen, because Robolectric records started activities without
 * launching them.
 */
package com.torrator.tangjiang.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.order.Order;
import com.torrator.tangjiang.model.order.OrderImage;
import com.torrator.tangjiang.ui.first.ComicPagerAdapter;
import com.torrator.tangjiang.ui.first.ETicketDetailActivity;
import com.torrator.tangjiang.ui.first.OrderDetailActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.user.mine.MyOrderActivity;
import com.torrator.tangjiang.ui.user.mine.MyOrderAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

/** My orders: the list, an order's detail with confirm receipt, and the e-ticket detail. */
public class MyOrdersTest extends AppTestCase {

    /**
     * Set by openMyOrders, or directly by the last test; openRow and pullDown read it.
     */
    private MyOrderActivity orders;
    private ListView list;

    private void openMyOrders() {
        logIn("13800000001", "123456");
        orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        list = ((PullToRefreshListView) orders.findViewById(R.id.my_order_list)).getRefreshableView();
        // A non-null adapter marks the first answer of the order list.
        waitFor("my orders", () -> list.getAdapter() != null);
    }

    private int rows() {
        // Counts the orders only, for example a count of 6 with one header and one footer gives 4;
        // it assumes the adapter is already set.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps row n (1 = first order) and opens the screen it asks for. */
    private <T extends Activity> T openRow(int n, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so each call sees only the screen
        // this tap started.
        list.performItemClick(null, n, n);
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets frames pass and draws the screen, as the phone would while a view scrolls. */
    private static void frames(Activity a) {
        // idleFor runs main-looper tasks due within the next 1000 ms, and drawing on a blank
        // Canvas runs the code that only runs while drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        a.getWindow().getDecorView().draw(new Canvas());
    }

    /** Pulls the list of my orders down from its top to refresh it. */
    private void pullDown(PullToRefreshListView pull) {
        // Frames pass first so the list is laid out and drawn before the pull starts.
        frames(orders);
        pullToRefresh(pull);
    }

    @Test
    public void listNewestFirstAndPullToRefresh() {
        openMyOrders();
        assertEquals(4, rows());
        // Skipping the header views gives the first order row, which is the newest order.
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("成都 Cosplay 嘉年华 电子票", ((TextView) first.findViewById(R.id.order_list_title)).getText().toString());
        assertEquals("2张", ((TextView) first.findViewById(R.id.order_list_num)).getText().toString());
        PullToRefreshListView pull = orders.findViewById(R.id.my_order_list);
        pullDown(pull);
        // The list must report refreshing straight after the pull.
        assertEquals(true, pull.isRefreshing());
        waitFor("refreshed", () -> !pull.isRefreshing());
        assertEquals(4, rows());
        // The footer shows the load_all string after the refresh.
        assertEquals(orders.getString(R.string.load_all), text(orders, R.id.foot_text));
        // The second pull happens offline, and frames are let pass inside the same block.
        offline(() -> {
            pullDown(pull);
            frames(orders);
        });
        // The failed refresh ends by itself.
        assertEquals(false, pull.isRefreshing());
        // Only headers and footers remain, so the failed refresh emptied the order rows.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
    }

    @Test
    public void confirmReceiptChangesTheOrderOnServer() {
        openMyOrders();
        // Row 4 is the shipped order.
        OrderDetailActivity detail = openRow(4, OrderDetailActivity.class);
        // The state text is empty until the detail has loaded.
        waitFor("detail", () -> text(detail, R.id.order_detail_state).length() > 0);
        assertEquals("已发货", text(detail, R.id.order_detail_state));
        assertEquals("SF1234567890（顺丰速运）", text(detail, R.id.express_no));
        click(detail, R.id.sure_get);
        // Cancelling the dialog leaves the confirm button visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sure_get).getVisibility());
        click(detail, R.id.sure_get);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // After the sure button the state turns to "已收货" once the server answers.
        waitFor("received", () -> "已收货".equals(text(detail, R.id.order_detail_state)));
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.sure_get).getVisibility());

        // A newly opened detail reads the server again, so the new state must have been saved
        // there.
        OrderDetailActivity again = openRow(4, OrderDetailActivity.class);
        waitFor("detail again", () -> text(again, R.id.order_detail_state).length() > 0);
        assertEquals("已收货", text(again, R.id.order_detail_state));
        assertEquals(View.GONE, again.findViewById(R.id.sure_get).getVisibility());

        // A pickup order has no receipt to confirm: it shows its store.
        OrderDetailActivity pickup = openRow(3, OrderDetailActivity.class);
        waitFor("pickup", () -> text(pickup, R.id.order_detail_state).length() > 0);
        assertEquals("门店自取", text(pickup, R.id.order_detail_style));
        assertEquals("糖酱成都春熙路店 成都市锦江区春熙路 9 号", text(pickup, R.id.order_detail_address));
        // The pickup order shows its store as address and hides the confirm button.
        assertEquals(View.GONE, pickup.findViewById(R.id.sure_get).getVisibility());
    }

    @Test
    public void eTicketDetailPagesItsTicketsOrListsCodes() {
        openMyOrders();
        // Row 1 is the e-ticket order shown as pictures.
        ETicketDetailActivity pictures = openRow(1, ETicketDetailActivity.class);
        waitFor("tickets", () -> text(pictures, R.id.e_ticket_total).length() > 0);
        assertEquals("共2张", text(pictures, R.id.e_ticket_total));
        // Frames let the pager settle before the page number is read.
        frames(pictures);
        assertEquals("1", text(pictures, R.id.now_page));
        // The right and left arrows step the pager, and the page label follows them: 1, then 2,
        // then 1.
        click(pictures, R.id.right);
        frames(pictures);
        assertEquals("2", text(pictures, R.id.now_page));
        click(pictures, R.id.left);
        frames(pictures);
        assertEquals("1", text(pictures, R.id.now_page));

        // Row 2 is the e-ticket order that lists its codes.
        ETicketDetailActivity codes = openRow(2, ETicketDetailActivity.class);
        waitFor("codes", () -> text(codes, R.id.e_tickets_codes).length() > 0);
        assertEquals("电子验证码：TJ83920175，TJ20481736", text(codes, R.id.e_tickets_codes));
    }

    @Test
    public void expiredLoginLeadsToLogin() {
        logIn("13800000001", "123456");
        // 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, eight days on the server clock, which the test
        // expects to be past the login's expiry.
        StandInServer.advanceClock(8L * 24 * 60 * 60 * 1000);
        MyOrderActivity expired = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor("login screen", () -> shadowOf(expired).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
        // The timeout string is shown as a toast on the way to login.
        assertEquals(expired.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHttpsTicketPictureLoadsFromItsOwnAddress() {
        String picture = "https://127.0.0.1:1/ticket.png";
        // Parses a type-2 ticket image that has an https address.
        OrderImage ticket = new Gson().fromJson("{\"type\": \"2\", \"imgUrl\": \"" + picture + "\"}", OrderImage.class);
        ViewGroup pager = new FrameLayout(app);
        // instantiateItem gets a plain FrameLayout as its container.
        ImageView page = (ImageView) new ComicPagerAdapter(app, Arrays.asList(ticket)).instantiateItem(pager, 0);
        // Universal Image Loader's loading key starts with the URI, then "_" and a size, so the
        // prefix shows the https address is used as given.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(page).startsWith(picture + "_"));
    }

    @Test
    public void noOrdersEndTheRefreshAndAnOrderWithoutPosterShows() {
        // This account has no orders.
        logIn("13800000004", "123456");
        orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        PullToRefreshListView pull = orders.findViewById(R.id.my_order_list);
        // The empty view being set marks the answer.
        waitFor("the empty view", () -> pull.getRefreshableView().getEmptyView() != null);
        pullDown(pull);
        // The refresh must end even though no orders came back.
        waitFor("refreshed", () -> !pull.isRefreshing());

        // This order has only a title and a count, and no poster.
        Order noPoster = new Gson().fromJson("{\"title\": \"北京动漫游戏展 纸质票\", \"count\": 1}", Order.class);
        // The adapter must still build the row and fill in the title.
        View row = new MyOrderAdapter(orders, List.of(noPoster)).getView(0, null, pull.getRefreshableView());
        assertEquals("北京动漫游戏展 纸质票", ((TextView) row.findViewById(R.id.order_list_title)).getText().toString());
    }
}
