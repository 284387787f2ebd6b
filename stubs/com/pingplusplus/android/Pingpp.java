/*
 * Stand-in for Ping++'s Pingpp (not served by any registry here): billing that takes no money
 * and answers unpaid. createPayment(activity, charge) hands the activity, on the main thread,
 * the result the app reads in onActivityResult: request code REQUEST_CODE_PAYMENT, RESULT_OK and
 * the extra "pay_result" = "cancel" (the payment was not made). Only a test may ask for another
 * answer, for the next payment only, through setNextResultForTest; nothing in the app calls it.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x5a1;

    private static final String TAG = "Pingpp";
    private static final String UNPAID = "cancel";

    private static String nextResult = UNPAID;

    /** For tests only: the pay_result the next createPayment answers with (then back to unpaid). */
    public static synchronized void setNextResultForTest(String payResult) {
        nextResult = payResult;
    }

    public static void createPayment(final Activity activity, String charge) {
        final String result;
        synchronized (Pingpp.class) {
            result = nextResult;
            nextResult = UNPAID;
        }
        if (PingppLog.DEBUG) {
            Log.d(TAG, "payment answered: " + result);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("pay_result", result);
                deliver(activity, data);
            }
        });
    }

    /** The result comes back the way a payment screen's would: through onActivityResult. */
    private static void deliver(Activity activity, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
