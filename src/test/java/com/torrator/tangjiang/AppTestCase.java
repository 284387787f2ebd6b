package com.torrator.tangjiang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.VolleyHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Base of the tests: the stand-in server runs (started once, on the address of the setting) and
 * goes back to its first data before each test; the host gives the phone an id and the app its
 * data folder, as a phone would.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {

    protected Application app;

    @Before
    public void startServerAndPhone() throws Exception {
        // The lock is on the server class, which AppTestRunner loads once for all sandboxes, so
        // parallel test classes never start it twice.
        synchronized (StandInServer.class) {
            try {
                // reset throws IllegalStateException when no server runs yet, so the first test
                // starts it instead.
                StandInServer.reset();
            } catch (IllegalStateException notRunning) {
                StandInServer.start();
            }
        }
        app = RuntimeEnvironment.getApplication();
        // A fixed device id is used, so requests that send deviceId always carry the same value.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        // mkdirs does nothing when the folder already exists.
        new File("/data/data/" + app.getPackageName()).mkdirs();
    }

    /**
     * Volley's queue outlives the test, but Robolectric empties the main looper after it: an answer
     * still on its way would never be delivered, so its request would never finish, and Volley would
     * hold every later request for the same address behind it. A test ends once its answers are in.
     */
    @After
    public void takeInAnswersOnTheirWay() throws Exception {
        // This is Volley's own live set, taken once. It is read under its lock because Volley's
        // threads change it.
        Set<?> requests = unfinished();
        waitFor("answers on their way", () -> {
            synchronized (requests) {
                return requests.isEmpty();
            }
        });
    }

    /** Volley's requests not yet finished: sent, or answered with the answer not yet taken in (lock it to read it). */
    protected static Set<?> unfinished() throws ReflectiveOperationException {
        // The private field is reached by name, so a Volley that renames it fails here with
        // NoSuchFieldException.
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        return (Set<?>) current.get(VolleyHelper.getRequestQueue());
    }

    /** Runs the main looper until the condition holds (answers from the server come on it). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The wait has a 10-second limit, polled every 20 ms. After that the assertion fails with
        // the given description.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs the tasks already queued on the main looper, which is where Volley
            // delivers answers.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the looper and the network settle for a moment. */
    protected static void settle() {
        // Unlike waitFor, this always takes about 500 ms and checks nothing.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected String token() {
        // Returns "" when no token is stored. logIn waits on this.
        return app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
    }

    /** Logs in through the app's own login screen. */
    protected void logIn(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // Both must hold, so a token saved before the screen finishes does not end the wait early.
        waitFor("login", () -> !token().isEmpty() && login.isFinishing());
    }

    /** Runs the action with the phone's network off, and turns it back on after. */
    protected void offline(Runnable action) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous network is restored in finally, even when the action throws or times out.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            action.run();
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }

    /** What a finger does: drags the list back to its top (an empty one is there), pulls it down and lets go. */
    protected static void pullToRefresh(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        // The loop stops once the first row is at the top or after 50 scrolls of a list height. An
        // empty list has no rows and needs none.
        for (int i = 0; i < 50 && (list.getFirstVisiblePosition() > 0 || list.getChildCount() > 0 && list.getChildAt(0).getTop() < 0); i++) {
            list.scrollListBy(-list.getHeight());
        }
        long now = SystemClock.uptimeMillis();
        // DOWN at y=0, then MOVEs every 40px to 400: eleven events, all at the same time, then UP
        // at 400.
        for (int y = 0; y <= 400; y += 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Set once the list's adapter tells the list of a change. */
    protected static AtomicBoolean toldOfChanges(ListView list) {
        AtomicBoolean told = new AtomicBoolean();
        // The observer stays registered, so the flag also catches later changes.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told.set(true);
            }
        });
        return told;
    }

    /** Pulls the list to refresh with the network off, and waits for the refresh to end. */
    protected void refreshOffline(PullToRefreshListView ptr) {
        offline(() -> {
            pullToRefresh(ptr);
            waitFor("offline refresh ended", () -> !ptr.isRefreshing());
        });
    }

    /** Pulls the list to refresh while the server does not answer, and waits for the refresh to end. */
    protected static void refreshWithServerDown(PullToRefreshListView ptr) {
        // finally brings the server back even when the wait fails.
        StandInServer.setDown(true);
        try {
            pullToRefresh(ptr);
            waitFor("failed refresh ended", () -> !ptr.isRefreshing());
        } finally {
            StandInServer.setDown(false);
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The message names the missing view by its resource entry name.
        assertTrue("no view " + activity.getResources().getResourceEntryName(id), view != null);
        view.performClick();
    }
}
