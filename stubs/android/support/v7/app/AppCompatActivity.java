/*
 * Stand-in for appcompat-v7's AppCompatActivity (not served by any registry here): a plain
 * activity over support-v4's FragmentActivity. The app's screens that extend it only use the
 * members every Activity has, so it adds nothing of its own.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
