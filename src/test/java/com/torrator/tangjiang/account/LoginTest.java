package com.torrator.tangjiang.account;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torrator.tangjiang.AppTestCase;

import org.junit.Test;

public class LoginTest extends AppTestCase {

    @Test
    public void logsInWithPhoneAndPassword() {
        logIn("13800000001", "123456");
        assertEquals(1, app.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("userId", 0));
    }
}
