/*
 * Drives the registration screens under Robolectric against StandInServer: phone number,
 * text-message code and password, then the details screen. It checks the requests sent, the toasts
 * shown and what a later login shows on the user tab. The helpers imported from LoginTest type
 * into fields, collect the addresses requested inside a block and wait for a toast. The tests
 * share the app's "user" preferences, so a test that needs a clean session clears them first.
 */
package com.torrator.tangjiang.account;

import static com.torrator.tangjiang.account.LoginTest.addresses;
import static com.torrator.tangjiang.account.LoginTest.type;
import static com.torrator.tangjiang.account.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.ui.user.Register2Activity;
import com.torrator.tangjiang.ui.user.login.RegisterActivity;
import com.torrator.tangjiang.ui.user.login.RegisterMoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

public class RegisterTest extends AppTestCase {

    /**
     * Reads the view's current text. The cast throws if the id is not a TextView, and the call
     * throws if the id is not in the layout, so a wrong id fails the test at once.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits as the phone runs: a screen that finishes is stopped (which cancels its requests) at once. */
    private static void waitStoppingOnFinish(String what, ActivityController<?> screen, BooleanSupplier condition) {
        // Each poll first tears down a screen that has begun finishing, and only then checks the
        // condition. The lifecycle callbacks therefore run before the wait can end.
        waitFor(what, () -> {
            // The isDestroyed guard means the teardown runs once only; later polls skip it and
            // just check the condition.
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
            return condition.getAsBoolean();
        });
    }

    @Test
    public void registersWithCodeAndDetailsAndIsTheUserTabsUser() {
        // The last four digits matter: the nickname checked at the end is built from them.
        String phone = "13900000009";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone, phone);
        click(register, R.id.get_register_code);
        // The code is read back from StandInServer, not from any message; lastCodeFor stays null
        // until the server has handled the request.
        waitFor("text-message code", () -> StandInServer.lastCodeFor(phone) != null);
        // the code button counts down in black and is black again when it may send once more
        TextView codeButton = (TextView) register.findViewById(R.id.get_register_code);
        // The button is disabled only once the countdown has started, so waiting here also waits
        // for the server's answer.
        waitFor("the countdown", () -> !codeButton.isEnabled());
        assertEquals(Color.BLACK, codeButton.getCurrentTextColor());
        // Idling the main looper through 61 seconds of virtual time runs every posted countdown
        // tick without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(codeButton.isEnabled());
        assertEquals(Color.BLACK, codeButton.getCurrentTextColor());
        type(register, R.id.register_code, StandInServer.lastCodeFor(phone));
        type(register, R.id.register_password, "secret77");
        // Both the click and the wait sit inside the block, so the register request is recorded
        // before address collection stops.
        List<String> urls = addresses(() -> {
            click(register, R.id.register);
            waitFor("registered", register::isFinishing);
        });
        // The intent is used again at the next step, so any extras the register screen put on it
        // reach the details screen.
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterMoreActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<RegisterMoreActivity> screen = Robolectric.buildActivity(RegisterMoreActivity.class, next).setup();
        RegisterMoreActivity more = screen.get();
        type(more, R.id.register_college, "北京大学");
        type(more, R.id.register_major, "动画");
        // The count is taken before the click, so the wait below counts only the toasts this click
        // raises.
        int toasts = ShadowToast.shownToastCount();
        urls.addAll(addresses(() -> {
            click(more, R.id.register_complete);
            // two answers, each with a toast: the details saved, the login after them, which closes the screen
            waitStoppingOnFinish("details saved", screen, () -> ShadowToast.shownToastCount() == toasts + 2);
        }));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(more.isFinishing());
        // the password goes in the requests' bodies, not in their addresses
        assertEquals(urls.toString(), 2, urls.stream().filter(url -> url.endsWith("/userController/login")).count());
        // The whole joined list is searched, so "password" in any address, path or query fails the
        // test.
        assertFalse(urls.toString(), urls.toString().contains("password"));

        // commit writes synchronously, so the stored session is gone before logIn runs. The login
        // below must then succeed on the password the server saved.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        logIn(phone, "secret77");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.user);
        // The tab's views may not exist yet right after the click, so the null check comes before
        // reading the text.
        waitFor("user tab", () -> main.findViewById(R.id.user_college) != null
                && "北京大学".equals(text(main, R.id.user_college)));
        // Worked example: phone "13900000009" has last four digits "0009", the suffix the expected
        // nickname ends with.
        assertEquals("酱友0009", text(main, R.id.user_nickname));
    }

    @Test
    public void theOtherVersionsDetailsScreenClosesOnceTheLoginIsIn() {
        // The same flow runs once for each button, each round on a newly built screen.
        for (int button : new int[] {R.id.next, R.id.submit}) {
            // Clearing the preferences each round means the userId checked below can only come
            // from this round's login.
            app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
            // The fully qualified name is needed because RegisterMoreActivity is already imported
            // from the ui.user.login package. The extras give this screen the login name, user id
            // and password it logs in with.
            Intent intent = new Intent(app, com.torrator.tangjiang.ui.user.RegisterMoreActivity.class)
                    .putExtra("loginName", "13800000002").putExtra("userId", 2).putExtra("password", "123456");
            ActivityController<com.torrator.tangjiang.ui.user.RegisterMoreActivity> screen =
                    Robolectric.buildActivity(com.torrator.tangjiang.ui.user.RegisterMoreActivity.class, intent).setup();
            List<String> urls = addresses(() -> {
                click(screen.get(), button);
                // submit: the details' answer first, then the login
                waitStoppingOnFinish("the login", screen, () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
            });
            assertFalse(urls.toString(), urls.toString().contains("password"));
            assertTrue(screen.get().isFinishing());
            // 0 is the default returned when nothing is stored, so 2 proves this round saved the
            // id passed in the extras.
            assertEquals(2, app.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("userId", 0));
            // Resetting the toasts keeps the next round's wait from passing on this round's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void refusesBadNumbersAndWrongCodeAndNeedsTheAgreement() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // "12345" is refused with no request: the toast is asserted straight after the click, with
        // no wait.
        type(register, R.id.register_phone, "12345");
        click(register, R.id.get_register_code);
        assertEquals("这个不是手机号啊", ShadowToast.getTextOfLatestToast());
        // This number is already registered, so the refusal arrives from the server; the null code
        // shows that none was generated.
        type(register, R.id.register_phone, "13800000001");
        click(register, R.id.get_register_code);
        waitForToast("该手机号码已被注册");
        assertNull(StandInServer.lastCodeFor("13800000001"));

        type(register, R.id.register_phone, "13900000009");
        // "000000" is entered as a wrong code; the server's refusal leaves the screen open.
        type(register, R.id.register_code, "000000");
        type(register, R.id.register_password, "secret77");
        click(register, R.id.register);
        waitForToast("验证码输入有误");
        assertFalse(register.isFinishing());

        CheckBox agreement = (CheckBox) register.findViewById(R.id.agreement);
        // With the agreement unchecked, register is refused at once, before any request. The
        // agreement page also opens only while the box is checked.
        agreement.setChecked(false);
        click(register, R.id.register);
        assertEquals("请先阅读注册协议", ShadowToast.getTextOfLatestToast());
        click(register, R.id.agreement_text);
        assertNull(shadowOf(register).getNextStartedActivity());
        agreement.setChecked(true);
        click(register, R.id.agreement_text);
        Intent page = shadowOf(register).getNextStartedActivity();
        assertEquals(Register2Activity.class.getName(), page.getComponent().getClassName());
        Register2Activity shown = Robolectric.buildActivity(Register2Activity.class, page).setup().get();
        // The page is built from the started intent and shows the agreement text from its first
        // heading.
        assertTrue(text(shown, R.id.content).startsWith("一、版权声明"));
    }
}
