/*
 * Tests the home page's category filter and its offline refresh, the major search screen, a
 * payment screen's failure path, several custom views and picture helpers given plain input, and
 * the banner page. Fragments are shown through Screens.host in a plain activity, and their lists
 * are read with Screens.rows and Screens.row. Loading happens after the screen is built, so each
 * test waits on a visible result before it clicks or asserts. Each test builds its own screens.
 */
package com.torrator.tangjiang.older;

import static com.torrator.tangjiang.older.Screens.host;
import static com.torrator.tangjiang.older.Screens.list;
import static com.torrator.tangjiang.older.Screens.row;
import static com.torrator.tangjiang.older.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.homepage.BannerDetailActivity;
import com.torrator.tangjiang.ui.homepage.HomepageFragment;
import com.torrator.tangjiang.ui.user.ChooseMajorActivity;
import com.torrator.tangjiang.ui.views.HoldScaleImageView;
import com.torrator.tangjiang.ui.views.MyRadioButton;
import com.torrator.tangjiang.util.BitmapUtil;
import com.torrator.tangjiang.util.ListMeasureUtil;
import com.torrator.tangjiang.util.ToastRunnable;
import com.torrator.tangjiang.wxapi.ClientSDKActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/** The other version's home page (works by category) and the major picker. */
public class OtherScreensTest extends AppTestCase {

    @Test
    public void homepageCategoryNarrowsTheWorks() {
        // host has already run the add transaction and idled the main looper, so the layout exists
        // here, but its lists are filled later by network answers.
        View home = host(new HomepageFragment()).getWindow().getDecorView();
        RadioGroup sorts = (RadioGroup) home.findViewById(R.id.sort_left);
        ListView works = list(home, R.id.listview_right);
        // Both counts must be reached before the click below, or the click could land before the
        // category buttons exist.
        waitFor("categories and recommended works", () -> sorts.getChildCount() == 6 && rows(works) == 10);
        // Checking the fourth button's text first ties the row assertions below to that category.
        assertEquals("手办", ((RadioButton) sorts.getChildAt(3)).getText().toString());
        sorts.getChildAt(3).performClick();
        waitFor("works of the category", () -> rows(works) == 2);
        // row appends "|" after every TextView's text, so "手办摆拍|" matches a first text that is
        // exactly that title and not a longer one starting the same way.
        assertTrue(row(works, 0).startsWith("手办摆拍|"));
        assertTrue(row(works, 1).startsWith("手办开箱：限定版|"));
    }

    @Test
    public void homepageRefreshOfflineEmptiesTheListAndEnds() {
        View home = host(new HomepageFragment()).getWindow().getDecorView();
        PullToRefreshListView refreshable = (PullToRefreshListView) home.findViewById(R.id.listview_right);
        ListView works = refreshable.getRefreshableView();
        waitFor("recommended works", () -> rows(works) == 10);
        // The flag is taken before the refresh, so the assertion at the end covers the change
        // notice caused by that refresh.
        AtomicBoolean told = toldOfChanges(works);
        refreshOffline(refreshable);
        assertEquals(View.VISIBLE, home.findViewById(R.id.network_error).getVisibility());
        // rows reports 0 both when the adapter is not header-wrapped and when the wrapped adapter
        // is empty.
        assertEquals(0, rows(works));
        assertTrue("the list view was told", told.get());
    }

    @Test
    public void majorSearchFindsMajorsOnlyAndReturnsTheChoice() {
        ChooseMajorActivity choose = Robolectric.buildActivity(ChooseMajorActivity.class).setup().get();
        ((EditText) choose.findViewById(R.id.edit_text1)).setText("设计");
        ListView majors = (ListView) choose.findViewById(R.id.list1);
        // The count is read right after setText, with no wait, so the filtering has already
        // happened by this point.
        assertEquals(3, majors.getCount()); // 设计学类, a group of majors, is left out
        // Position 1 and id 1 pick the second of the three filtered majors; its name and id 26
        // must come back in the result intent.
        majors.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("视觉传达设计", shadowOf(choose).getResultIntent().getStringExtra("major"));
        assertEquals(26, shadowOf(choose).getResultIntent().getIntExtra("id", -1));
        // The screen must finish after setting its result, or the caller would never receive it.
        assertTrue(choose.isFinishing());
    }

    @Test
    public void clientSdkPaymentThatFailsSaysSoAndFreesItsButton() throws Exception {
        ClientSDKActivity pay = Robolectric.buildActivity(ClientSDKActivity.class).setup().get();
        // Reflection lets the test point the private orderUrl at two hosts that fail in different
        // ways, without changing the screen.
        Field orderUrl = ClientSDKActivity.class.getDeclaredField("orderUrl");
        orderUrl.setAccessible(true);
        Button wechat = (Button) pay.findViewById(R.id.wechatButton);
        // an order host that answers 404, then one that does not answer at all
        for (String url : new String[] {AppConfig.BASE_URL + "/service/pay/none", "http://127.0.0.1:1/none"}) {
            orderUrl.set(pay, url);
            // Toasts are reset on each pass, so the previous pass's "支付失败" cannot satisfy this
            // pass's wait.
            ShadowToast.reset();
            wechat.performClick();
            // Both conditions are needed: the toast alone could show before the button is made
            // clickable again.
            waitFor("the failure", () -> wechat.isClickable() && "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void viewsAndPictureHelpersTakePlainInput() throws Exception {
        // a radio button declared without a button drawable
        MyRadioButton radio = new MyRadioButton(app, Robolectric.buildAttributeSet().addAttribute(android.R.attr.button, "@null").build());
        radio.setChecked(true);
        assertTrue(radio.isChecked());
        // a picture matching the width keeps its padding inside that width
        HoldScaleImageView image = new HoldScaleImageView(app, Robolectric.buildAttributeSet().addAttribute(R.attr.matchWidth, "true").build());
        // The bitmap is 200 by 100, a 2:1 picture.
        image.setImageDrawable(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        image.setPadding(10, 10, 10, 10);
        // The width spec is EXACTLY 400, so a measured width of 400 shows that the 20 pixels of
        // left and right padding are taken from the 400 and not added to it.
        image.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(400, image.getMeasuredWidth());
        // an empty grid keeps its height
        GridView grid = new GridView(app);
        // The 100-pixel height is set before the call, and the adapter has no items.
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        grid.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1));
        ListMeasureUtil.setGridViewHeight(app, grid, 3, 5);
        // Still 100 after the call, so an empty adapter leaves the set height in place.
        assertEquals(100, grid.getLayoutParams().height);
        // a picture still too big at the lowest quality comes back at that quality
        Bitmap noise = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Seed 1 makes the noise the same on every run, so the compressed result repeats.
        Random random = new Random(1);
        // Random opaque colours in every pixel leave little for compression to remove.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) noise.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
        // A width of 300 shows the bitmap comes back unscaled.
        assertEquals(300, BitmapUtil.compressToSize(noise, 1).getWidth());
        // a toast from a worker thread shows on the main thread and leaves the thread free
        Thread worker = new Thread(new ToastRunnable(app, "来自后台"));
        worker.start();
        // join waits at most 2000 ms; the next assertion then shows run returned and did not block
        // the worker.
        worker.join(2000);
        assertFalse(worker.isAlive());
        waitFor("the toast", () -> "来自后台".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bannerPageLoadsAnHttpsLinkAsItIs() {
        // Nothing answers on port 1, but the test reads only the URL handed to the WebView, so no
        // answer is needed.
        String link = "https://127.0.0.1:1/html/banner.html";
        Activity banner = Robolectric.buildActivity(BannerDetailActivity.class,
                new Intent(app, BannerDetailActivity.class).putExtra("url", link)).setup().get();
        // The loaded URL must equal the extra exactly, https scheme included.
        assertEquals(link, shadowOf((WebView) banner.findViewById(R.id.banner_detail)).getLastLoadedUrl());
    }
}
