/*
 * Boots the app inside one Robolectric test and follows it screen by screen. LoadingActivity is
 * built first. Then each step sleeps and advances the looper, and whenever the current activity
 * has started another one, that one is built from the same intent. This repeats until a
 * MainActivity or GuideActivity is reached or 30 seconds pass. The reached screen is then drawn
 * and its text printed, and the preferences folder is copied in before the first activity and back
 * out after destroy.
 */
package com.torrator.tangjiang;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrator.tangjiang.ui.guide.GuideActivity;
import com.torrator.tangjiang.ui.main.LoadingActivity;
import com.torrator.tangjiang.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import server.StandInServer;

/**
 * Starts the app the way the host starts it (README: "Start"): the stand-in server, unless one
 * already answers at the configured address, then MyApplication and the launcher LoadingActivity,
 * running on into the guide (first use) or the main window. It saves target/screen.png and prints
 * the visible text of the screen reached. Like a phone it keeps the app's preferences between
 * runs (target/phone/), grants READ_PHONE_STATE and gives the device an id; nothing more.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * The preferences folder kept between runs. copy skips it quietly while it is missing, so the
     * first run starts with no saved preferences.
     */
    private static final File PHONE = new File("target/phone/shared_prefs");

    @Test
    public void launch() throws Exception {
        if (!serverAnswers()) {
            StandInServer.start();
        }
        Application app = RuntimeEnvironment.getApplication();
        File prefs = new File(app.getDataDir(), "shared_prefs");
        copy(PHONE, prefs);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        new File("/data/data/" + app.getPackageName()).mkdirs();

        ActivityController<? extends Activity> screen = Robolectric.buildActivity(LoadingActivity.class).setup();
        long end = System.currentTimeMillis() + 30000;
        // The loop ends on whatever screen is current once 30 seconds of real time pass, so a slow
        // chain of activities still reaches the capture below.
        while (!(screen.get() instanceof MainActivity || screen.get() instanceof GuideActivity)
                && System.currentTimeMillis() < end) {
            step();
            Intent next = shadowOf(screen.get()).getNextStartedActivity();
            if (next != null) {
                // The started intent is passed on to the new activity, so its extras reach the
                // next screen as they would on a device.
                screen = Robolectric.buildActivity(activityClass(next), next).setup();
            }
        }
        // The 60 extra steps give the reached screen about 3 seconds of real time and 3 seconds of
        // looper time to load and lay out before it is drawn.
        for (int i = 0; i < 60; i++) {
            step();
        }
        View root = screen.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.get().getClass().getSimpleName() + " (" + png + ")");
        printText(root);
        screen.pause().stop().destroy();
        // The copy back runs after destroy, so whatever the app wrote to its preferences while
        // running is kept for the next run.
        copy(prefs, PHONE);
    }

    private static void step() throws InterruptedException {
        // The sleep gives network threads real time to deliver, and idleFor moves the paused
        // looper clock 50 ms, so delayed messages such as timers come due.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void printText(View view) {
        // A view that is not VISIBLE skips its whole subtree, so text inside a hidden container is
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }

    private static boolean serverAnswers() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty("tangjiang.server", "http://127.0.0.1:18080") + "/").openConnection();
            connection.setConnectTimeout(500);
            // Any HTTP status, even an error one, counts as an answer. Only an IOException, such
            // as a refused connection or the 500 ms connect timeout, means no server is running.
            connection.getResponseCode();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        // listFiles gives null for a missing folder, so nothing is copied. Only files directly
        // inside are copied, and each one overwrites any file of the same name.
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
