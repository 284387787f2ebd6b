package com.torrator.tangjiang;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void name() {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals("Tangjiang", c.getString(R.string.app_name));
        assertEquals(com.handmark.pulltorefresh.library.R.string.pull_to_refresh_pull_label, R.string.pull_to_refresh_pull_label);
        System.out.println(c.getString(R.string.pull_to_refresh_pull_label));
    }
}
