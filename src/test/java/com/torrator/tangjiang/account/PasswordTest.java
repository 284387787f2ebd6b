/*
 * Password reset and change tests for the ui.user.login screens and the ui.user
 * ResetSuccessActivity, built on LoginTest's helpers. Text-message codes are read back with
 * StandInServer.lastCodeFor. A later login attempt through loginRefused proves an old password
 * stopped working, and StandInServer.advanceClock moves the server's clock forward so a login
 * grows old.
 */
package com.torrator.tangjiang.account;

import static com.torrator.tangjiang.account.LoginTest.addresses;
import static com.torrator.tangjiang.account.LoginTest.type;
import static com.torrator.tangjiang.account.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.user.login.ResetActivity;
import com.torrator.tangjiang.ui.user.login.ResetSuccessActivity;
import com.torrator.tangjiang.ui.user.login.UpdatePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;

public class PasswordTest extends AppTestCase {

    /**
     * This returns only after the server answers with the wrong-password toast, so it both waits
     * for the refusal and checks it.
     */
    private void loginRefused(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login);
        waitForToast("密码错误，请检查");
    }

    @Test
    public void resetsPasswordWithTextMessageCode() {
        String phone = "13800000002";
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class).setup().get();
        // the layout also holds the other-version screen's views: only this screen's are shown
        assertTrue(reset.findViewById(R.id.reset_phone).isShown());
        assertFalse(reset.findViewById(R.id.editText_phoneNumber).isShown());
        type(reset, R.id.reset_phone, phone);
        click(reset, R.id.reset_get_code);
        // A code stored for this number proves the code request reached the server. The code is
        // then typed in, as a user would from the text message.
        waitFor("text-message code", () -> StandInServer.lastCodeFor(phone) != null);
        type(reset, R.id.reset_code, StandInServer.lastCodeFor(phone));
        click(reset, R.id.reset_to);
        waitFor("code checked", reset::isFinishing);
        // Once the code checks out, ResetActivity finishes and starts ResetSuccessActivity. That
        // intent is used to build the next screen, so whatever extras it carries reach it.
        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(ResetSuccessActivity.class.getName(), next.getComponent().getClassName());

        ResetSuccessActivity done = Robolectric.buildActivity(ResetSuccessActivity.class, next).setup().get();
        // This shares the layout with ResetActivity, so the ui.user screen's password field must
        // be hidden here too.
        assertFalse(done.findViewById(R.id.editText_password_reset).isShown());
        type(done, R.id.success_password, "fresh888");
        List<String> urls = addresses(() -> {
            click(done, R.id.reset_button);
            waitFor("logged in with the new password", done::isFinishing);
        });
        // the password goes in the requests' bodies, not in their addresses
        assertTrue(urls.toString(), urls.stream().anyMatch(url -> url.endsWith("/userController/login")));
        assertFalse(urls.toString(), urls.toString().contains("password"));
        // The reset also logs in, saving userId 2 and a token for this number. loginRefused then
        // shows that 123456 no longer logs in.
        assertEquals(2, app.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("userId", 0));
        assertFalse(token().isEmpty());
        loginRefused(phone, "123456");
    }

    @Test
    public void theOtherVersionsResetLogsInWithThePasswordInTheBody() {
        String phone = "13800000002";
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class).setup().get();
        type(reset, R.id.reset_phone, phone);
        click(reset, R.id.reset_get_code);
        waitFor("text-message code", () -> StandInServer.lastCodeFor(phone) != null);
        // The ui.user ResetSuccessActivity is built straight from an intent carrying the phone and
        // the code the server issued after ResetActivity asked for one.
        Intent intent = new Intent(app, com.torrator.tangjiang.ui.user.ResetSuccessActivity.class)
                .putExtra("phone", phone).putExtra("code", StandInServer.lastCodeFor(phone));
        Activity done = Robolectric.buildActivity(com.torrator.tangjiang.ui.user.ResetSuccessActivity.class, intent).setup().get();
        type(done, R.id.editText_password_reset, "fresh888");
        List<String> urls = addresses(() -> {
            click(done, R.id.confirm);
            waitFor("logged in with the new password", done::isFinishing);
        });
        assertTrue(urls.toString(), urls.stream().anyMatch(url -> url.endsWith("/userController/login")));
        assertFalse(urls.toString(), urls.toString().contains("password"));
        assertEquals(2, app.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("userId", 0));
    }

    @Test
    public void resetRefusesUnknownNumberWrongCodeAndShortPassword() {
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class).setup().get();
        type(reset, R.id.reset_phone, "13900000009");
        click(reset, R.id.reset_get_code);
        // An unregistered number is refused at the code request, before any code exists for it.
        waitForToast("这个账号不存在啊");
        type(reset, R.id.reset_phone, "13800000002");
        type(reset, R.id.reset_code, "000000");
        click(reset, R.id.reset_to);
        waitForToast("验证码输入有误");
        assertFalse(reset.isFinishing());

        // Built with no intent, so it has no phone or code. The five-character password is refused
        // locally before any request, which is why the toast is read at once.
        ResetSuccessActivity done = Robolectric.buildActivity(ResetSuccessActivity.class).setup().get();
        type(done, R.id.success_password, "12345");
        click(done, R.id.reset_button);
        assertEquals("密码至少为六位哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesPasswordWhenLoggedIn() {
        logIn("13800000003", "abc12345");
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(update, R.id.old_password, "abc12345");
        type(update, R.id.new_password, "xyz98765");
        click(update, R.id.be_sure_modify);
        waitFor("changed", update::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After the change, the old password must be refused and the new one accepted, which
        // proves the server kept the new value.
        loginRefused("13800000003", "abc12345");
        logIn("13800000003", "xyz98765");
    }

    @Test
    public void changeRefusesWrongOldPasswordAndSendsAnExpiredLoginBack() {
        logIn("13800000003", "abc12345");
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(update, R.id.old_password, "wrong999");
        type(update, R.id.new_password, "xyz98765");
        click(update, R.id.be_sure_modify);
        waitForToast("原始密码输入有误，请检查！");
        assertFalse(update.isFinishing());

        // 8 × 24 × 60 × 60 × 1000 ms is eight days on the server's clock. With the login that much
        // older, the retried change must lead to LoginActivity instead of a success toast.
        StandInServer.advanceClock(8L * 24 * 60 * 60 * 1000);
        type(update, R.id.old_password, "abc12345");
        click(update, R.id.be_sure_modify);
        // peek waits without taking the intent, so getNextStartedActivity below can still read it.
        waitFor("sent to login", () -> shadowOf(update).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(update).getNextStartedActivity().getComponent().getClassName());
    }
}
