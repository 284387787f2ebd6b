package com.torrator.tangjiang.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchWorkTest extends AppTestCase {

    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File("/tmp/wj-" + name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void text(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String t = ((TextView) view).getText().toString().trim();
            if (!t.isEmpty()) sb.append(t).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        text(v, sb);
        return sb.toString();
    }

    @Test
    public void xworksTab() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.home);
        settle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_work);
        android.support.v4.app.FragmentPagerAdapter ad = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        Fragment newest = ad.getItem(0);
        Fragment related = ad.getItem(1);
        ListView list = ((PullToRefreshListView) ((ViewGroup) newest.getView()).getChildAt(0).findViewById(R.id.newest_list)).getRefreshableView();
        waitFor("newest", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        settle();
        System.out.println("NEWEST count " + list.getAdapter().getCount());
        shot(main, "newest");
        System.out.println("TEXT " + text(main.getWindow().getDecorView()));
        System.out.println("RELATED " + text(related.getView()));
        click(main, R.id.publish);
        System.out.println("PUBLISH -> " + shadowOf(main).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
        // scroll to end
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        System.out.println("after scroll count " + list.getAdapter().getCount());
    }

    @Test
    public void xdetail() throws Exception {
        logIn("13800000001", "123456");
        String tok = token();
        Intent in = new Intent(app, com.torrator.tangjiang.ui.homepage.DetailActivity.class).putExtra("id", 1);
        Activity d = Robolectric.buildActivity(com.torrator.tangjiang.ui.homepage.DetailActivity.class, in).setup().get();
        settle(); settle();
        shot(d, "detail");
        System.out.println("DETAIL " + text(d.getWindow().getDecorView()));
        android.widget.CheckBox praise = (android.widget.CheckBox) d.findViewById(R.id.is_praised);
        android.widget.CheckBox collect = (android.widget.CheckBox) d.findViewById(R.id.is_collect);
        android.widget.CheckBox follow = (android.widget.CheckBox) d.findViewById(R.id.detail_follow);
        System.out.println("STATE praise " + praise.isChecked() + " collect " + collect.isChecked() + " follow " + follow.isChecked() + " vis " + follow.getVisibility());
        praise.performClick(); settle();
        System.out.println("after praise click " + praise.isChecked() + " toast " + ShadowToast.getTextOfLatestToast() + " count " + ((TextView) d.findViewById(R.id.detail_praise)).getText());
        collect.performClick(); settle();
        System.out.println("after collect click " + collect.isChecked() + " toast " + ShadowToast.getTextOfLatestToast());
        follow.performClick(); settle();
        System.out.println("after follow click " + follow.isChecked() + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dlg != null) { dlg.findViewById(R.id.dialog_sure).performClick(); settle(); }
        System.out.println("after unfollow " + follow.isChecked() + " toast " + ShadowToast.getTextOfLatestToast() + " token same " + tok.equals(token()));
        click(d, R.id.work_comment);
        Intent ci = shadowOf(d).getNextStartedActivity();
        System.out.println("COMMENT intent " + ci + " " + ci.getExtras());
        Activity c = Robolectric.buildActivity(com.torrator.tangjiang.ui.homepage.CommentActivity.class, ci).setup().get();
        ((android.widget.EditText) c.findViewById(R.id.comment_content)).setText("好看");
        click(c, R.id.to_comment);
        waitFor("comment", c::isFinishing);
        System.out.println("comment toast " + ShadowToast.getTextOfLatestToast() + " token same " + tok.equals(token()));
        shadowOf(d).getNextStartedActivity();
        click(d, R.id.detail_share);
        settle();
        android.widget.PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("popup " + pw);
        pw.getContentView().findViewById(R.id.WX_share).performClick();
        settle();
        System.out.println("share toast " + ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.praise_heads).performClick();
        System.out.println("heads -> " + shadowOf(d).getNextStartedActivity());
        d.findViewById(R.id.detail_image).performClick();
        Intent ii = shadowOf(d).getNextStartedActivity();
        System.out.println("image -> " + ii + " " + ii.getExtras());
        Activity im = Robolectric.buildActivity(com.torrator.tangjiang.ui.homepage.ImageDetailActivity.class, ii).setup().get();
        settle();
        shot(im, "image");
        System.out.println("IMAGE " + text(im.getWindow().getDecorView()));
        Activity d2 = Robolectric.buildActivity(com.torrator.tangjiang.ui.homepage.DetailActivity.class, in).setup().get();
        settle(); settle();
        shot(d2, "detail2");
        System.out.println("DETAIL2 " + text(d2.getWindow().getDecorView()));
        System.out.println("STATE2 praise " + ((android.widget.CheckBox) d2.findViewById(R.id.is_praised)).isChecked() + " collect " + ((android.widget.CheckBox) d2.findViewById(R.id.is_collect)).isChecked() + " follow " + ((android.widget.CheckBox) d2.findViewById(R.id.detail_follow)).isChecked());
    }

    static ListView listOf(Fragment f) {
        return ((PullToRefreshListView) ((ViewGroup) f.getView()).getChildAt(0).findViewById(R.id.newest_list)).getRefreshableView();
    }

    static void scrollEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
        l.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getAdapter().getCount());
        l.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void xworksTab2() throws Exception {
        logIn("13800000001", "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.home);
        settle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_work);
        android.support.v4.app.FragmentPagerAdapter ad = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        Fragment newest = ad.getItem(0);
        Fragment related = ad.getItem(1);
        ListView list = listOf(newest);
        waitFor("newest", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        System.out.println("NEWEST count " + list.getAdapter().getCount() + " foot " + text(main.findViewById(R.id.foot_text)));
        scrollEnd(list);
        settle();
        System.out.println("after scroll count " + list.getAdapter().getCount() + " " + ((TextView) ((ViewGroup) newest.getView()).findViewById(R.id.foot_text)).getText());
        ((PullToRefreshListView) ((ViewGroup) newest.getView()).getChildAt(0).findViewById(R.id.newest_list)).setRefreshing();
        settle();
        System.out.println("after refresh count " + list.getAdapter().getCount());
        click(main, R.id.interest_tab);
        settle();
        ListView rl = listOf(related);
        System.out.println("RELATED " + text(related.getView()) + " adapter " + rl.getAdapter());
        shot(main, "related");
        click(main, R.id.publish);
        System.out.println("PUBLISH -> " + shadowOf(main).getNextStartedActivity());
        // inform from the first row
        View row = list.getChildAt(1);
        System.out.println("row " + text(row));
        row.findViewById(R.id.work_inform).performClick();
        Intent inf = shadowOf(main).getNextStartedActivity();
        System.out.println("inform -> " + inf + " " + inf.getExtras());
        Activity ia = Robolectric.buildActivity(com.torrator.tangjiang.ui.work.InformActivity.class, inf).setup().get();
        shot(ia, "inform");
        ((android.widget.EditText) ia.findViewById(R.id.inform_edit)).setText("抄袭");
        click(ia, R.id.inform_button);
        waitFor("inform", ia::isFinishing);
        System.out.println("inform toast " + ShadowToast.getTextOfLatestToast());
        Activity ia2 = Robolectric.buildActivity(com.torrator.tangjiang.ui.work.InformActivity.class, inf).setup().get();
        ((android.widget.EditText) ia2.findViewById(R.id.inform_edit)).setText("抄袭");
        click(ia2, R.id.inform_button);
        waitFor("inform2", ia2::isFinishing);
        System.out.println("inform2 toast " + ShadowToast.getTextOfLatestToast());
        // click row opens detail
        list.performItemClick(row, 1, 0);
        System.out.println("row -> " + shadowOf(main).getNextStartedActivity().getExtras());
        // praise users
        Activity pa = Robolectric.buildActivity(com.torrator.tangjiang.ui.praise.PraiseActivity.class, new Intent().putExtra("workId", 1)).setup().get();
        settle();
        shot(pa, "praise");
        System.out.println("PRAISE " + text(pa.getWindow().getDecorView()));
        // user page
        Activity ud = Robolectric.buildActivity(com.torrator.tangjiang.ui.work.RecommendDetailActivity.class, new Intent().putExtra("userId", 3)).setup().get();
        settle();
        shot(ud, "user");
        System.out.println("USER " + text(ud.getWindow().getDecorView()));
        android.widget.CheckBox f = (android.widget.CheckBox) ud.findViewById(R.id.recommend_detail_follow);
        System.out.println("follow " + f.isChecked());
        f.performClick(); settle();
        System.out.println("after follow " + f.isChecked() + " " + ShadowToast.getTextOfLatestToast() + " fans " + ((TextView) ud.findViewById(R.id.recommend_detail_fans)).getText());
        f.performClick(); settle();
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.dialog_sure).performClick(); settle();
        System.out.println("after unfollow " + f.isChecked() + " " + ShadowToast.getTextOfLatestToast() + " fans " + ((TextView) ud.findViewById(R.id.recommend_detail_fans)).getText());
        Activity ud2 = Robolectric.buildActivity(com.torrator.tangjiang.ui.work.RecommendDetailActivity.class, new Intent().putExtra("userId", 2)).setup().get();
        settle();
        ListView ul = ((PullToRefreshListView) ud2.findViewById(R.id.recommend_detail_list)).getRefreshableView();
        System.out.println("USER2 count " + ul.getAdapter().getCount() + " " + text(ud2.getWindow().getDecorView()));
    }

    @Test
    public void xpaging() throws Exception {
        java.util.logging.Logger lg = java.util.logging.Logger.getLogger("server");
        lg.setLevel(java.util.logging.Level.FINE);
        java.util.logging.Handler h = new java.util.logging.Handler() {
            public void publish(java.util.logging.LogRecord r) { System.out.println("SRV " + r.getMessage()); }
            public void flush() {}
            public void close() {}
        };
        h.setLevel(java.util.logging.Level.FINE);
        lg.addHandler(h);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.home);
        settle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_work);
        android.support.v4.app.FragmentPagerAdapter ad = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        Fragment newest = ad.getItem(0);
        ListView list = listOf(newest);
        waitFor("newest", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        System.out.println("NEWEST count " + list.getAdapter().getCount() + " listener " + shadowOf(list).getOnScrollListener());
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("first " + list.getFirstVisiblePosition() + " children " + list.getChildCount() + " count " + list.getCount());
        scrollEnd(list);
        settle();
        System.out.println("after scroll count " + list.getAdapter().getCount() + " " + ((TextView) ((ViewGroup) newest.getView()).findViewById(R.id.foot_text)).getText());
        PullToRefreshListView ptr = (PullToRefreshListView) ((ViewGroup) newest.getView()).getChildAt(0).findViewById(R.id.newest_list);
        ptr.setRefreshing();
        settle();
        System.out.println("after refresh count " + list.getAdapter().getCount() + " refreshing " + ptr.isRefreshing());
        shot(main, "newest2");
        lg.removeHandler(h);
    }

    static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1400dp")
    public void tall() throws Exception {
        logIn("13800000002", "123456");
        Intent in = new Intent(app, com.torrator.tangjiang.ui.homepage.DetailActivity.class).putExtra("id", 2);
        Activity d = Robolectric.buildActivity(com.torrator.tangjiang.ui.homepage.DetailActivity.class, in).setup().get();
        settle(); settle();
        shot(d, "tall-detail");
        Activity c = Robolectric.buildActivity(com.torrator.tangjiang.ui.homepage.CommentActivity.class, new Intent().putExtra("workId", 2)).setup().get();
        shot(c, "comment");
        View btn = c.findViewById(R.id.to_comment);
        tap(btn);
        System.out.println("empty toast " + ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) c.findViewById(R.id.comment_content)).setText("好");
        ShadowToast.reset();
        tap(btn);
        settle();
        System.out.println("second tap toast " + ShadowToast.getTextOfLatestToast() + " finishing " + c.isFinishing());
        Activity ud = Robolectric.buildActivity(com.torrator.tangjiang.ui.work.RecommendDetailActivity.class, new Intent().putExtra("userId", 3)).setup().get();
        settle();
        shot(ud, "tall-user");
    }
}
