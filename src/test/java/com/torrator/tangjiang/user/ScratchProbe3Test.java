package com.torrator.tangjiang.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.homepage.NotificationActivity;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.ui.user.*;
import com.torrator.tangjiang.ui.user.address.*;
import com.torrator.tangjiang.ui.user.mine.MyPraiseActivity;
import com.torrator.tangjiang.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchProbe3Test extends AppTestCase {

    String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.BASE_URL + path).openConnection();
        c.setRequestMethod("POST"); c.setDoOutput(true); c.setRequestProperty("token", token());
        try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes("UTF-8")); }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    @org.junit.Ignore @Test
    public void paging() throws Exception {
        logIn("13800000001", "123456");
        for (int w = 1; w <= 12; w++) post("/service/app/userController/praiseWork", "workId=" + w);
        MyPraiseActivity a = Robolectric.buildActivity(MyPraiseActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.MyPraise_list);
        TextView foot = (TextView) a.findViewById(R.id.foot_text);
        waitFor("page1", () -> ptr.getRefreshableView().getAdapter() != null);
        ListView l = ptr.getRefreshableView();
        System.out.println("PROBE page1 count " + l.getAdapter().getCount() + " foot " + foot.getText());
        ptr.onScroll(l, 0, l.getAdapter().getCount(), l.getAdapter().getCount());
        ptr.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        System.out.println("PROBE page2 count " + l.getAdapter().getCount() + " foot " + foot.getText());
        ScratchProbe2Test.shot(a.getWindow().getDecorView(), "paging");
    }

    @org.junit.Ignore @Test
    public void settings() {
        SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
        System.out.println("PROBE loggedout exit vis " + s.findViewById(R.id.set_exit).getVisibility() + " pwd vis " + s.findViewById(R.id.update_password).getVisibility());
        click(s, R.id.feedback);
        System.out.println("PROBE loggedout feedback -> " + shadowOf(s).getNextStartedActivity());
        logIn("13800000001", "123456");
        s = Robolectric.buildActivity(SetActivity.class).setup().get();
        ScratchProbe2Test.shot(s.getWindow().getDecorView(), "set");
        System.out.println("PROBE exit vis " + s.findViewById(R.id.set_exit).getVisibility() + " pwd vis " + s.findViewById(R.id.update_password).getVisibility());
        for (int id : new int[]{R.id.update_password, R.id.about_ours, R.id.feedback}) {
            click(s, id);
            System.out.println("PROBE set entry -> " + shadowOf(s).getNextStartedActivity());
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ScratchProbe2Test.shot(about.getWindow().getDecorView(), "about");
        click(s, R.id.update_apk);
        SetActivity s1 = s;
        settle();
        System.out.println("PROBE update check toast " + ShadowToast.getTextOfLatestToast() + " dialog " + ShadowDialog.getLatestDialog());
        server.StandInServer.setVersion(211, 0);
        click(s, R.id.update_apk);
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("PROBE update check2 dialog " + d + " showing " + (d != null && d.isShowing()));
        if (d != null) ScratchProbe2Test.shot(d.getWindow().getDecorView(), "update-dialog");
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) f.findViewById(R.id.edit_feedback)).setText("短");
        click(f, R.id.commit_feedback);
        System.out.println("PROBE fb short toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.edit_feedback)).setText("希望能加入更多城市的漫展信息，谢谢");
        click(f, R.id.commit_feedback);
        waitFor("fb", () -> "感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()) || "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("PROBE fb toast " + ShadowToast.getTextOfLatestToast() + " finishing " + f.isFinishing());
        click(s, R.id.set_exit);
        System.out.println("PROBE exit -> " + shadowOf(s).getNextStartedActivity() + " token '" + token() + "' finishing " + s.isFinishing());
        GameActivity g = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("PROBE game url " + shadowOf((WebView) g.findViewById(R.id.game_web)).getLastLoadedUrl());
    }

    @org.junit.Ignore @Test
    public void notifications() {
        app.getSharedPreferences("notifyState", Context.MODE_PRIVATE).edit().putBoolean("notify", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        System.out.println("PROBE dot " + main.findViewById(R.id.dot).getVisibility());
        click(main, R.id.notification);
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("PROBE notif -> " + next);
        NotificationActivity n = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) n.findViewById(R.id.notification_list);
        waitFor("notes", () -> ptr.getRefreshableView().getAdapter() != null);
        settle();
        ScratchProbe2Test.shot(n.getWindow().getDecorView(), "notes");
        System.out.println("PROBE notes count " + ptr.getRefreshableView().getAdapter().getCount() + " dot " + main.findViewById(R.id.dot).getVisibility()
           + " pref " + app.getSharedPreferences("notifyState", Context.MODE_PRIVATE).getBoolean("notify", false));
        ScratchProbe2Test.shot(main.getWindow().getDecorView(), "main");
    }

    @Test
    public void modify() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        logIn("13800000001", "123456");
        Intent in = new Intent(app, ModifyMyMsgActivity.class).putExtra("headUrl", "/images/head1.png");
        ModifyMyMsgActivity m = Robolectric.buildActivity(ModifyMyMsgActivity.class, in).setup().get();
        ScratchProbe2Test.shot(m.getWindow().getDecorView(), "modify");
        System.out.println("PROBE modify nick " + ((EditText) m.findViewById(R.id.modify_nickname)).getText() + " sex " + ((TextView) m.findViewById(R.id.modify_sex)).getText() + " college " + ((TextView) m.findViewById(R.id.modify_college)).getText());
        click(m, R.id.modify_sex);
        Dialog sd = ShadowDialog.getLatestDialog();
        sd.findViewById(R.id.man).performClick();
        click(m, R.id.relativeLayout_college);
        Intent ci = shadowOf(m).getNextStartedActivity();
        ChooseCollegeActivity cc = Robolectric.buildActivity(ChooseCollegeActivity.class, ci).setup().get();
        ((EditText) cc.findViewById(R.id.edit_text)).setText("清华");
        ListView cl = (ListView) cc.findViewById(R.id.list);
        System.out.println("PROBE college search count " + cl.getAdapter().getCount());
        ScratchProbe2Test.shot(cc.getWindow().getDecorView(), "college");
        shadowOf(cl).performItemClick(0);
        System.out.println("PROBE college result " + shadowOf(cc).getResultCode() + " " + shadowOf(cc).getResultIntent().getExtras());
        shadowOf(m).receiveResult(ci, Activity.RESULT_OK, shadowOf(cc).getResultIntent());
        click(m, R.id.modify_head);
        Intent pick = shadowOf(m).getNextStartedActivity();
        System.out.println("PROBE pick " + pick);
        File pic = new File(app.getCacheDir(), "picked.png");
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        Intent crop = shadowOf(m).getNextStartedActivity();
        System.out.println("PROBE crop " + crop + " " + crop.getExtras());
        Bitmap bmp = Bitmap.createBitmap(230, 230, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        shadowOf(m).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bmp));
        ((EditText) m.findViewById(R.id.modify_nickname)).setText("新的糖小酱");
        click(m, R.id.commit_msg);
        waitFor("saved", () -> m.isFinishing() || "网络连接超时，请检查您的网络！".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("PROBE modify toast " + ShadowToast.getTextOfLatestToast() + " headImgUrl " + m.headImgUrl);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.user);
        waitFor("nick", () -> main.findViewById(R.id.user_nickname) != null && "新的糖小酱".equals(((TextView) main.findViewById(R.id.user_nickname)).getText().toString()));
        System.out.println("PROBE after college " + ((TextView) main.findViewById(R.id.user_college)).getText());
        main.findViewById(R.id.user_head_image).performClick();
        Intent hd = shadowOf(main).getNextStartedActivity();
        System.out.println("PROBE head detail " + hd.getExtras());
        HeadDetailActivity h = Robolectric.buildActivity(HeadDetailActivity.class, hd).setup().get();
        settle(); settle();
        ScratchProbe2Test.shot(h.getWindow().getDecorView(), "head");
        AddressActivity ad = Robolectric.buildActivity(AddressActivity.class).setup().get();
        ListView al = (ListView) ad.findViewById(R.id.address_list);
        waitFor("addr", () -> al.getAdapter() != null);
        System.out.println("PROBE addresses " + al.getAdapter().getCount());
        ScratchProbe2Test.shot(ad.getWindow().getDecorView(), "address");
    }
}
