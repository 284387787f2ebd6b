package com.torrator.tangjiang.account;

import static com.torrator.tangjiang.account.LoginTest.type;
import static com.torrator.tangjiang.account.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

public class RegisterTest extends AppTestCase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registersWithCodeAndDetailsAndIsTheUserTabsUser() {
        String phone = "13900000009";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone, phone);
        click(register, R.id.get_register_code);
        waitFor("text-message code", () -> StandInServer.lastCodeFor(phone) != null);
        type(register, R.id.register_code, StandInServer.lastCodeFor(phone));
        type(register, R.id.register_password, "secret77");
        click(register, R.id.register);
        waitFor("registered", register::isFinishing);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterMoreActivity.class.getName(), next.getComponent().getClassName());

        RegisterMoreActivity more = Robolectric.buildActivity(RegisterMoreActivity.class, next).setup().get();
        type(more, R.id.register_college, "北京大学");
        type(more, R.id.register_major, "动画");
        int toasts = ShadowToast.shownToastCount();
        click(more, R.id.register_complete);
        // two answers, each with a toast: the details saved, the login after them
        waitFor("details saved", () -> ShadowToast.shownToastCount() == toasts + 2);

        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        logIn(phone, "secret77");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.user);
        waitFor("user tab", () -> main.findViewById(R.id.user_college) != null
                && "北京大学".equals(text(main, R.id.user_college)));
        assertEquals("酱友0009", text(main, R.id.user_nickname));
    }

    @Test
    public void refusesBadNumbersAndWrongCodeAndNeedsTheAgreement() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone, "12345");
        click(register, R.id.get_register_code);
        assertEquals("这个不是手机号啊", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_phone, "13800000001");
        click(register, R.id.get_register_code);
        waitForToast("该手机号码已被注册");
        assertNull(StandInServer.lastCodeFor("13800000001"));

        type(register, R.id.register_phone, "13900000009");
        type(register, R.id.register_code, "000000");
        type(register, R.id.register_password, "secret77");
        click(register, R.id.register);
        waitForToast("验证码输入有误");
        assertFalse(register.isFinishing());

        CheckBox agreement = (CheckBox) register.findViewById(R.id.agreement);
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
        assertTrue(text(shown, R.id.content).startsWith("一、版权声明"));
    }
}
