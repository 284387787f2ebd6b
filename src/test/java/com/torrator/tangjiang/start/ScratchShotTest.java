package com.torrator.tangjiang.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.guide.GuideActivity;
import com.torrator.tangjiang.ui.main.LoadingActivity;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import server.StandInServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShotTest extends AppTestCase {
    static void shot(View root, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/start-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    @Test
    public void shots() throws Exception {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide);
        pager.setCurrentItem(2);
        for (int i = 0; i < 50; i++) { idleFor(20); shot(guide.getWindow().getDecorView(), "guide"); }
        PrefsUtils.saveFirstUseFlag(app, "IsFirstUse210", false);
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ImageView picture = (ImageView) splash.findViewById(R.id.image_adds);
        waitFor("pic", () -> picture.getDrawable() != null);
        idleFor(3000);
        waitFor("cd", () -> ((android.widget.TextView) splash.findViewById(R.id.add_time)).getText().toString().contains("3"));
        shot(splash.getWindow().getDecorView(), "ad");
        StandInServer.setVersion(211, 0);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("prompt", () -> ShadowDialog.getLatestDialog() != null);
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        shot(d.getWindow().getDecorView(), "prompt");
        shot(main.getWindow().getDecorView(), "main");
    }
}
