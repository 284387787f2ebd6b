/*
 * Tests the ticket order screen reached from expo 1's buy button while logged in: prices for
 * delivery, pickup and e-tickets, ticket count and consignee checks, WeChat payment through
 * Ping++, and the screen's response when paying fails. Each test starts from openOrderOfExpo1,
 * which logs in and opens the screen through ShowDetailActivity as the app does. pay steps the
 * main looper by hand so that the order's update reaches the server before Ping++'s answer is
 * handled. myOrders then checks how many orders the server lists.
 */
package com.torrator.tangjiang.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.Pingpp;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.first.ETicketIntroActivity;
import com.torrator.tangjiang.ui.first.OrderActivity;
import com.torrator.tangjiang.ui.first.OrderDetailActivity;
import com.torrator.tangjiang.ui.first.ShowDetailActivity;
import com.torrator.tangjiang.ui.user.mine.MyOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** The ticket order screen, opened from an expo's buy button as the app does. */
public class OrderTest extends AppTestCase {

    /**
     * Opened fresh before each test.
     */
    private OrderActivity order;

    @Before
    public void openOrderOfExpo1() {
        logIn("13800000001", "123456");
        order = openOrder();
    }

    private OrderActivity openOrder() {
        ShowDetailActivity detail = Robolectric.buildActivity(ShowDetailActivity.class,
                new Intent(app, ShowDetailActivity.class).putExtra("id", 1)).setup().get();
        // The buy button is clicked again on every check, since it starts nothing until the expo
        // detail has loaded.
        waitFor("buy button leads on", () -> {
            click(detail, R.id.buy_now);
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        // The screen is built from the intent the detail page started.
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Three ticket options and a filled phone number mark that the tickets and the saved
        // address have loaded.
        waitFor("tickets and history address", () -> ((RadioGroup) a.findViewById(R.id.ticket_list)).getChildCount() == 3
                && text(a, R.id.phone_num).length() > 0);
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Confirms the WeChat payment: the payment host's stand-in numbers the order; Ping++ answers as told (null: unpaid).
     * The app saves the order as it starts the payment, and Ping++'s stand-in answers at once, where a person takes
     * longer to pay: so the main looper takes its messages one by one until the order's update is sent, and takes
     * Ping++'s answer only once the server has answered that update.
     */
    private void pay(String payResult) throws Exception {
        // With null, Ping++ gives its default answer.
        if (payResult != null) Pingpp.setNextResultForTest(payResult);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The toast shows that the payment has started.
        assertEquals("正在启动微信支付", ShadowToast.getTextOfLatestToast());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Request<?> update = null;
        // Loops every 5 ms for up to 10 s, until the update request has been found and its
        // response delivered.
        for (long end = System.currentTimeMillis() + 10000; update == null || !update.hasHadResponseDelivered(); Thread.sleep(5)) {
            assertTrue("timed out waiting for the order's update", System.currentTimeMillis() < end);
            // Main-looper tasks run one at a time only until the update request appears; after
            // that, Ping++'s answer stays queued until the server has answered.
            if (update == null && !looper.isIdle()) looper.runOneTask();
            Set<?> unfinished = unfinished();
            // The set is locked while it is iterated, since requests are added and removed from
            // other threads.
            synchronized (unfinished) {
                for (Object sent : unfinished) {
                    // If more than one request matches, the last one found is kept.
                    if (((Request<?>) sent).getUrl().endsWith("/orderController/updateOrder")) update = (Request<?>) sent;
                }
            }
        }
    }

    /** My orders as the server lists them (paid orders only), the newest first. */
    private ListView myOrders(int rows) {
        // A new MyOrderActivity reads the list from the server.
        ListView list = ((PullToRefreshListView) Robolectric.buildActivity(MyOrderActivity.class).setup().get()
                .findViewById(R.id.my_order_list)).getRefreshableView();
        waitFor("my orders", () -> list.getAdapter() != null);
        // Only the order rows are counted, without headers and footers.
        assertEquals(rows, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        return list;
    }

    @Test
    public void paidPostOrderShowsInMyOrders() throws Exception {
        assertEquals("糖小酱", text(order, R.id.consignee_name));
        // One ticket gives 70.00 here, while pickup below gives 60.00, so 10.00 of this total is
        // delivery.
        assertEquals("70.00", text(order, R.id.total_price));
        click(order, R.id.add_num);
        assertEquals("2", text(order, R.id.tickets_num));
        // Two tickets: 2 × 60 + 10 = 130.00.
        assertEquals("130.00", text(order, R.id.total_price));
        ((EditText) order.findViewById(R.id.consignee_name)).setText("阿木");
        ((EditText) order.findViewById(R.id.consignee_address)).setText("上海市黄浦区南京东路 1 号");
        click(order, R.id.submit_order);
        waitFor("pay choice", () -> shadowOf(app).getLatestPopupWindow() != null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wx_pay_linear).performClick();
        // The confirm text states the count and the amount, 130.0.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_text)).getText().toString()
                .startsWith("确认购买2张门票,您将要支付130.0元"));
        pay("success");
        // The success view shows once payment succeeds.
        waitFor("paid", () -> order.findViewById(R.id.pay_success_view).getVisibility() == View.VISIBLE);

        // The address went to the server: the next order screen offers it first.
        assertEquals("阿木", text(openOrder(), R.id.consignee_name));
        // 5 = 4 paid orders before + this one; position 1 is the newest.
        myOrders(5).performItemClick(null, 1, 1);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("detail", () -> text(detail, R.id.order_detail_state).length() > 0);
        assertEquals("北京动漫游戏展 单日票", text(detail, R.id.order_detail_name));
        assertEquals("2", text(detail, R.id.order_detail_num));
        assertEquals("快递", text(detail, R.id.order_detail_style));
        assertEquals("上海市黄浦区南京东路 1 号", text(detail, R.id.order_detail_address));
        // The new paid order waits to be shipped, "待发货".
        assertEquals("待发货", text(detail, R.id.order_detail_state));
    }

    @Test
    public void pickupAtChosenStore() throws Exception {
        click(order, R.id.self);
        // Pickup drops the delivery charge: 70.00 becomes 60.00, and the charge row hides.
        assertEquals("60.00", text(order, R.id.total_price));
        assertEquals(View.GONE, order.findViewById(R.id.yunfei).getVisibility());
        click(order, R.id.submit_order);
        // Submitting without a store shows a toast and goes no further.
        assertEquals("请先选择自取地址哦！", ShadowToast.getTextOfLatestToast());
        click(order, R.id.choose_store);
        Dialog stores = ShadowDialog.getLatestDialog();
        RadioGroup group = stores.findViewById(R.id.store_list);
        assertEquals(3, group.getChildCount());
        // The second of the three stores is chosen.
        group.getChildAt(1).performClick();
        stores.findViewById(R.id.self_sure).performClick();
        // The sure button closes the store dialog.
        assertFalse(stores.isShowing());
        assertEquals("上海市徐汇区漕溪北路 88 号", text(order, R.id.choose_store));
        click(order, R.id.submit_order);
        waitFor("pay choice", () -> shadowOf(app).getLatestPopupWindow() != null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wx_pay_linear).performClick();
        // Unpaid (the stand-in's own answer): the order stays unpaid, and my orders lists paid ones.
        pay(null);
        // An unpaid answer shows the cancel toast.
        waitFor("unpaid", () -> "微信支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // The submit button is usable again.
        assertTrue(order.findViewById(R.id.submit_order).isClickable());
        assertEquals(View.GONE, order.findViewById(R.id.pay_success_view).getVisibility());
        // Still 4, since the unpaid order is not listed.
        myOrders(4);
    }

    @Test
    public void eTicketShowsItsIntro() {
        ((RadioGroup) order.findViewById(R.id.ticket_list)).getChildAt(2).performClick();
        // The e-ticket option hides the delivery section, and its price is 55.00.
        assertEquals(View.GONE, order.findViewById(R.id.ticket_layout).getVisibility());
        assertEquals("55.00", text(order, R.id.total_price));
        click(order, R.id.e_ticket_intro);
        // The intro link starts ETicketIntroActivity; the test builds that screen from the intent.
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(ETicketIntroActivity.class.getName(), next.getComponent().getClassName());
        ETicketIntroActivity intro = Robolectric.buildActivity(ETicketIntroActivity.class, next).setup().get();
        assertEquals("付款后得到电子验证码，入场时出示即可，无需取票。", text(intro, R.id.intro));
    }

    @Test
    public void countAndConsigneeChecks() {
        // At one ticket the count refuses to drop and shows a toast.
        click(order, R.id.reduce_num);
        assertEquals("至少选择一张票哦！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(order, R.id.tickets_num));
        EditText phone = order.findViewById(R.id.phone_num), name = order.findViewById(R.id.consignee_name);
        // Each case gives a phone, a consignee name and the toast expected for them; both fields
        // are set again on every pass.
        String[][] cases = {{"", "糖小酱", "手机号不能为空哦！"}, {"1380000", "糖小酱", "请输入正确格式的手机号！"},
                {"13800000001", "", "请完善收货人信息！"}, {"13800000001", "一二三四五六七八九十一", "收货人姓名不要太长哦！"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            name.setText(c[1]);
            click(order, R.id.submit_order);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No case got as far as the pay choice popup.
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void unreachablePaymentHostFreesTheSubmitButton() {
        // The old value is kept so the finally block can put it back.
        String pay = System.getProperty("tangjiang.pay");
        System.setProperty("tangjiang.pay", "http://127.0.0.1:1"); // nothing listens there
        try {
            click(order, R.id.submit_order);
            waitFor("pay choice", () -> shadowOf(app).getLatestPopupWindow() != null);
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wx_pay_linear).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            // The failure toast shows once the payment host cannot be reached.
            waitFor("failure told", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            // The submit button must be usable again after the failure.
            assertTrue(order.findViewById(R.id.submit_order).isClickable());
        } finally {
            // The property is cleared when it was unset before, and restored otherwise, so later
            // tests see the same payment host.
            if (pay == null) System.clearProperty("tangjiang.pay");
            else System.setProperty("tangjiang.pay", pay);
        }
    }
}
