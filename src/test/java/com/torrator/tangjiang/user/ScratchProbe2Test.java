package com.torrator.tangjiang.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.user.mine.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchProbe2Test extends AppTestCase {

    static void shot(View v, String name) {
        try {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 800);
            Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream("/tmp/usertab-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        } catch (Exception e) { e.printStackTrace(); }
    }

    static ListView lv(Activity a, int id) { return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView(); }

    static String rows(ListView l) {
        ListAdapter ad = l.getAdapter();
        StringBuilder sb = new StringBuilder("count=" + (ad == null ? -1 : ad.getCount()));
        return sb.toString();
    }

    <T extends Activity> T open(Class<T> c, int listId, String name) {
        T a = Robolectric.buildActivity(c).setup().get();
        settle(); settle();
        ListView l = lv(a, listId);
        TextView foot = (TextView) a.findViewById(R.id.foot_text);
        System.out.println("PROBE " + name + " " + rows(l) + " foot=" + (foot == null ? null : foot.getText() + "/" + ((View)foot.getParent()).getVisibility())
            + " empty=" + ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView().getEmptyView() + " finishing=" + a.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast());
        shot(a.getWindow().getDecorView(), name);
        return a;
    }

    @Test
    public void lists1() {
        logIn("13800000001", "123456");
        MyProductionActivity p = open(MyProductionActivity.class, R.id.my_list, "works");
        ListView l = lv(p, R.id.my_list);
        // long-press the first work row (position 1 = header + 0)
        l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("PROBE dialog " + d + " showing " + (d != null && d.isShowing()));
        shot(d.getWindow().getDecorView(), "works-dialog");
        d.findViewById(R.id.dialog_sure).performClick();
        settle();
        System.out.println("PROBE after delete " + rows(l) + " toast " + ShadowToast.getTextOfLatestToast());
        open(MyProductionActivity.class, R.id.my_list, "works2");
        MyAttentionActivity at = open(MyAttentionActivity.class, R.id.my_listfans, "follows");
        open(MyFansActivity.class, R.id.my_listfans, "fans");
        open(MyPraiseActivity.class, R.id.MyPraise_list, "praises");
        open(MyCollectActivity.class, R.id.MyPraise_list, "collects");
        open(MyFocusActivity.class, R.id.focus_list, "focus");
        Activity g = Robolectric.buildActivity(MyGradeActivity.class).setup().get();
        shot(g.getWindow().getDecorView(), "grade");
        // unfollow first followed
        ListView al = lv(at, R.id.my_listfans);
        View row = al.getAdapter().getView(1, null, al);
        row.findViewById(R.id.follow_check).performClick();
        Dialog ud = ShadowDialog.getLatestDialog();
        System.out.println("PROBE unfollow dialog " + ud);
        ud.findViewById(R.id.dialog_sure).performClick();
        settle();
        System.out.println("PROBE after unfollow toast " + ShadowToast.getTextOfLatestToast());
        open(MyAttentionActivity.class, R.id.my_listfans, "follows2");
    }

    @Test
    public void lists4() {
        logIn("13800000004", "123456");
        open(MyProductionActivity.class, R.id.my_list, "works-empty");
        open(MyFansActivity.class, R.id.my_listfans, "fans-empty");
        open(MyCollectActivity.class, R.id.MyPraise_list, "collects-empty");
        MyFansActivity f = null;
    }

    @Test
    public void fansBack() {
        logIn("13800000002", "123456");
        MyFansActivity f = open(MyFansActivity.class, R.id.my_listfans, "fans2");
        ListView l = lv(f, R.id.my_listfans);
        for (int i = 1; i <= l.getAdapter().getCount() - 1 - 0; i++) {
            View row = l.getAdapter().getView(i, null, l);
            if (row == null) continue;
            TextView n = (TextView) row.findViewById(R.id.follow_nickname);
            System.out.println("PROBE fan row " + i + " " + (n == null ? null : n.getText()));
        }
        View row = l.getAdapter().getView(2, null, l);
        row.findViewById(R.id.follow_check).performClick();
        settle();
        System.out.println("PROBE follow back toast " + ShadowToast.getTextOfLatestToast());
        open(MyAttentionActivity.class, R.id.my_listfans, "follows-of-2");
    }
}
