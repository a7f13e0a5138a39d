/*
 * Drives the login, register and forgotten-password screens, and checks what they leave in shared
 * preferences and in the server's users and sms tables. The register screen serves both
 * registering and resetting, chosen by its tab extra. SMS codes are read from the sms table once
 * the app reports the send, so the tests type the code the server holds.
 */
package com.dy.hsd.credit.login;

import android.app.Activity;
import android.content.Intent;
import android.dy.util.SharePreferenceUtil;
import android.os.Looper;
import android.widget.EditText;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset a forgotten password. */
public class LoginTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The logged-in member id saved in shared preferences; it reads "" while nobody is logged in.
     */
    private static String uId() {
        return SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("uId");
    }

    private static Activity register(String tab) {
        return Robolectric.buildActivity(ActivityRegister.class,
                new Intent().putExtra("tab", tab)).setup().get();
    }

    /** The code the stand-in sent to the phone, as the app receives it in the reply. */
    private static String smsCode(Activity a, String phone) {
        a.findViewById(R.id.tvCode).performClick();
        // Waits for both the stored code and the sent toast, so the code is read only after the
        // app has its reply.
        waitFor("sms code", () -> server().find("sms", "phone", phone) != null
                && "短信验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        return server().find("sms", "phone", phone).get("code").getAsString();
    }

    @Test
    public void logIn() {
        ActivityEnter a = Robolectric.setupActivity(ActivityEnter.class);
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // Idles the main looper between attempts so that work queued by this click finishes first.
        shadowOf(Looper.getMainLooper()).idle();

        type(a, R.id.name, "zhangsan");
        type(a, R.id.pwd, "wrong");
        a.findViewById(R.id.login).performClick();
        waitFor("wrong password refused", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", uId());
        shadowOf(Looper.getMainLooper()).idle();

        type(a, R.id.pwd, "123456");
        a.findViewById(R.id.login).performClick();
        // A successful login finishes the screen, and member 1's id, name and phone are then in
        // preferences.
        waitFor("login", a::isFinishing);
        assertEquals("1", uId());
        assertEquals("zhangsan", SharePreferenceUtil.getInstance(a).getString("name"));
        assertEquals("13800000001", SharePreferenceUtil.getInstance(a).getString("userTell"));
    }

    @Test
    public void registerWithSmsCode() {
        Activity a = register("register");
        type(a, R.id.edtName, "newbie56");
        type(a, R.id.edtPw, "pass56");
        type(a, R.id.edtPhone, "13956000056");
        String code = smsCode(a, "13956000056");
        type(a, R.id.edtCode, code);
        a.findViewById(R.id.tvRegister).performClick();
        waitFor("registered", a::isFinishing);

        JsonObject u = server().find("users", "member_name", "newbie56");
        assertNotNull(u);
        // The password is stored as typed, together with the phone that received the code.
        assertEquals("pass56", u.get("password").getAsString());
        assertEquals("13956000056", u.get("member_mobile").getAsString());
    }

    @Test
    public void resetForgottenPassword() {
        JsonObject u = server().find("users", "member_name", "zhaoliu");
        String phone = u.get("member_mobile").getAsString();
        Activity a = register("findPw");
        type(a, R.id.edtPhone, phone);
        type(a, R.id.edtCode, smsCode(a, phone));
        a.findViewById(R.id.tvChange).performClick();
        // The change button leads to a second step whose new_pwd field is shown only after the
        // server answers, hence the wait.
        waitFor("second step", () -> a.findViewById(R.id.new_pwd) != null && a.findViewById(R.id.new_pwd).isShown());

        type(a, R.id.pwd, "reset56");
        type(a, R.id.new_pwd, "reset56");
        a.findViewById(R.id.text_bc).performClick();
        waitFor("password reset", a::isFinishing);
        // u is the record fetched before the reset, so this reads the password the reset left in
        // that same record.
        assertEquals("reset56", u.get("password").getAsString());

        ActivityEnter enter = Robolectric.setupActivity(ActivityEnter.class);
        type(enter, R.id.name, "zhaoliu");
        type(enter, R.id.pwd, "reset56");
        enter.findViewById(R.id.login).performClick();
        waitFor("login with the new password", enter::isFinishing);
        // Logging in with the new password stores this member's id, 56001.
        assertEquals("56001", uId());
    }
}
