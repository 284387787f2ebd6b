/*
 * Login tests: each drives a login screen through its views, waits on the main looper for the
 * server's answer, and then checks the toast, the "user" preferences, and the URLs of the requests
 * that finished. type, waitForToast and addresses are package-level so that PasswordTest can reuse
 * them.
 */
package com.torrator.tangjiang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.VolleyHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginTest extends AppTestCase {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void waitForToast(String text) {
        // Only the latest toast is compared, so each expected message is waited for in turn. A
        // message that is replaced before a check sees it makes the wait time out.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The addresses of the app's requests that finished while the action ran. */
    static List<String> addresses(Runnable action) {
        // The list is synchronized because the queue's finish listener may run on a thread other
        // than the test's.
        List<String> urls = Collections.synchronizedList(new ArrayList<>());
        RequestQueue.RequestFinishedListener<Object> listener = request -> urls.add(request.getUrl());
        VolleyHelper.getRequestQueue().addRequestFinishedListener(listener);
        try {
            action.run();
        } finally {
            VolleyHelper.getRequestQueue().removeRequestFinishedListener(listener);
        }
        return urls;
    }

    private SharedPreferences user() {
        return app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Test
    public void theOtherVersionsLoginSendsThePasswordInTheBody() {
        // This builds the ui.user LoginActivity, which has its own view ids, not the ui.user.login
        // one. Both must reach /userController/login without putting the password in a URL.
        Activity login = Robolectric.buildActivity(com.torrator.tangjiang.ui.user.LoginActivity.class).setup().get();
        type(login, R.id.phone_number_input, "13800000001");
        type(login, R.id.password_input, "123456");
        List<String> urls = addresses(() -> {
            click(login, R.id.login_button);
            waitFor("logged in", login::isFinishing);
        });
        assertTrue(urls.toString(), urls.stream().anyMatch(url -> url.endsWith("/userController/login")));
        // The whole list's text is searched, so no finished request's URL may contain the word
        // password, for example as a query parameter.
        assertFalse(urls.toString(), urls.toString().contains("password"));
        assertEquals(1, user().getInt("userId", 0));
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        List<String> urls = addresses(() -> logIn("13800000001", "123456"));
        // the password goes in the request's body, not in its address
        assertTrue(urls.toString(), urls.stream().anyMatch(url -> url.endsWith("/userController/login")));
        assertFalse(urls.toString(), urls.toString().contains("password"));
        assertEquals(1, user().getInt("userId", 0));
        assertEquals("13800000001", user().getString("loginName", ""));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesEmptyFieldsWrongPasswordAndUnknownNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty-phone check shows its toast before any request, so it is read at once. The
        // later cases go through the server, so they wait.
        click(login, R.id.login);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, "13800000001");
        click(login, R.id.login);
        waitForToast("密码不能为空！");
        type(login, R.id.login_password, "654321");
        click(login, R.id.login);
        waitForToast("密码错误，请检查");
        type(login, R.id.login_phone, "1380000");
        click(login, R.id.login);
        waitForToast("该手机号尚未注册，请先注册");
        assertEquals("", token());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logsInThroughQqWeChatAndWeibo() {
        int[] buttons = {R.id.QQ_login, R.id.WX_login, R.id.weibo_login};
        String[] types = {"qq", "wechat", "weibo"};
        String[] names = {"QQ用户", "微信用户", "微博用户"};
        int firstQqUser = 0;
        // Four rounds cycle QQ, WeChat, Weibo and QQ again (round % 3 gives 0, 1, 2, 0). The
        // preferences are cleared each round, so every login starts logged out.
        for (int round = 0; round < 4; round++) {
            int i = round % 3;
            user().edit().clear().commit();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login, buttons[i]);
            waitFor(types[i] + " login", login::isFinishing);
            assertFalse(token().isEmpty());
            assertEquals(types[i], user().getString("userType", ""));
            assertTrue(user().getString("nickname", "").startsWith(names[i]));
            if (round == 0) {
                firstQqUser = user().getInt("userId", 0);
                // The first QQ login must get an id above 4, that is, a newly made user rather
                // than one of the lower-numbered accounts.
                assertTrue(firstQqUser > 4);
            } else if (round == 3) {
                // the same QQ account on this phone again is the same user, not a new one
                assertEquals(firstQqUser, user().getInt("userId", 0));
            } else {
                // WeChat and Weibo must each end up as a user different from the QQ one.
                assertNotEquals(firstQqUser, user().getInt("userId", 0));
            }
        }
    }
}
