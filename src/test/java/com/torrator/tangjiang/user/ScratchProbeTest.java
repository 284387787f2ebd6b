package com.torrator.tangjiang.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScratchProbeTest extends AppTestCase {

    @Test
    public void discover() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.rank);
        settle();
        WebView web = (WebView) main.findViewById(R.id.discover_web);
        System.out.println("PROBE discover url=" + shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void userTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.user);
        settle();
        click(main, R.id.my_praise2);
        System.out.println("PROBE loggedout praise2 -> " + shadowOf(main).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
        logIn("13800000001", "123456");
        MainActivity main2 = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main2, R.id.user);
        waitFor("nick", () -> main2.findViewById(R.id.user_nickname) != null && "糖小酱".equals(((TextView) main2.findViewById(R.id.user_nickname)).getText().toString()));
        System.out.println("PROBE score " + ((TextView) main2.findViewById(R.id.user_score)).getText() + " college " + ((TextView) main2.findViewById(R.id.user_college)).getText()
          + " works " + ((TextView) main2.findViewById(R.id.work_num)).getText()+ " att " + ((TextView) main2.findViewById(R.id.attention_num)).getText()+ " fans " + ((TextView) main2.findViewById(R.id.fans_num)).getText());
        click(main2, R.id.sign);
        waitFor("signed", () -> !main2.findViewById(R.id.sign).isEnabled());
        System.out.println("PROBE after sign score " + ((TextView) main2.findViewById(R.id.user_score)).getText() + " toast " + ShadowToast.getTextOfLatestToast());
        int[] ids = {R.id.user_set, R.id.user_modify, R.id.user_production, R.id.user_attention, R.id.user_fans, R.id.my_praise, R.id.my_collect, R.id.my_focus, R.id.my_order, R.id.game, R.id.user_head_image};
        for (int id : ids) {
            click(main2, id);
            Intent next = shadowOf(main2).getNextStartedActivity();
            System.out.println("PROBE entry " + main2.getResources().getResourceEntryName(id) + " -> " + (next == null ? null : next.getComponent().getShortClassName()) + " " + (next == null ? "" : next.getExtras()));
            if (next != null) {
                try {
                    Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                    settle();
                    System.out.println("PROBE   started ok, toast " + ShadowToast.getTextOfLatestToast() + " finishing " + a.isFinishing());
                } catch (Throwable t) {
                    System.out.println("PROBE   FAILED " + t);
                    t.printStackTrace(System.out);
                }
            }
        }
    }
}
