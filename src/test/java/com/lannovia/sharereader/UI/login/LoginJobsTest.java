/*
 * Drives the login, registration and phone-binding screens under Robolectric against the local
 * TestServer. Each test fills fields with type, taps with click, and waits for the result. Local
 * validation toasts are posted to the main looper, so toast() runs it first; server replies arrive
 * asynchronously, so awaitToast and awaitNextActivity poll through TestServer.idleUntil. A
 * successful login is checked through MyApplication.token, the token and is_bank_phone values kept
 * in SpUtil, and CurrentUserManager's current user.
 */
package com.lannovia.sharereader.UI.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.presenter.PersonPresenter;
import com.lannovia.sharereader.utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with a password or an SMS code, QQ/WeChat sign-in, bind a phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @BeforeClass
    public static void server() {
        // Every login path talks to this server, so it is started once before any test.
        TestServer.start();
    }

    @Test
    public void passwordLoginChecksThenStoresTheLoginAndOpensTheBookCity() {
        String phone = "13941000001";
        TestServer.register(phone);
        // The token is cleared so that, after the failed attempt below, its staying empty proves
        // nothing was stored.
        MyApplication.token = "";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        click(login, R.id.tv_privacy);
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(PublicContentActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("8", privacy.getStringExtra("type"));

        type(login, R.id.activity_login_phone_et, phone);
        type(login, R.id.activity_login_pwd_et, "12345");
        click(login, R.id.activity_login_login_tv);
        // The unchecked protocol box is reported first, although the 5-character password would
        // also fail.
        assertEquals("请先勾选协议", toast());

        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        type(login, R.id.activity_login_phone_et, "2394100000");
        click(login, R.id.activity_login_login_tv);
        // Once the box is checked, the phone format is checked next; this 10-digit number is
        // rejected before any request.
        assertEquals("请输入正确的手机号", toast());

        type(login, R.id.activity_login_phone_et, phone);
        click(login, R.id.activity_login_login_tv);
        // With a valid phone, a password shorter than 6 characters is rejected locally.
        assertEquals("密码为空或者小于6位", toast());

        type(login, R.id.activity_login_pwd_et, "654321");
        click(login, R.id.activity_login_login_tv);
        // A 6-character wrong password reaches the server. Its refusal leaves no started screen
        // and no stored token.
        awaitToast("密码错误");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", MyApplication.token);

        type(login, R.id.activity_login_pwd_et, "123456");
        click(login, R.id.activity_login_login_tv);
        Intent next = awaitNextActivity(login);

        assertEquals(BookCityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录成功", toast());
        assertFalse(MyApplication.token.isEmpty());
        assertEquals(MyApplication.token, SpUtil.getString("token"));
        // An account registered with a phone is stored with is_bank_phone "1".
        assertEquals("1", SpUtil.getString("is_bank_phone"));
        assertEquals(phone, CurrentUserManager.getCurrentUser().getInfo().getPhone());
    }

    @Test
    public void codeLoginSendsACodeStartsTheCountdownOnlyOnSuccessAndLogsIn() {
        String phone = "13941000002";
        TestServer.register(phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        TextView getCode = login.findViewById(R.id.activity_login_getcode_tv);

        // The same link switches to code login and relabels itself to switch back.
        click(login, R.id.activity_login_quick_tv);
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_code_layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_pwd_layout).getVisibility());
        assertEquals("密码登录", ((TextView) login.findViewById(R.id.activity_login_quick_tv)).getText().toString());

        type(login, R.id.activity_login_phone_et, "13941000099");
        getCode.performClick();
        // The server refuses the unregistered number, and the countdown must not start after a
        // failed send.
        awaitToast("该手机号未注册");
        assertEquals("no countdown after a failed send", "获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(login, R.id.activity_login_phone_et, phone);
        getCode.performClick();
        awaitToast("验证码已发送");
        TestServer.idleUntil("the countdown", () -> getCode.getText().toString().endsWith("后重发"));
        assertFalse(getCode.isEnabled());

        click(login, R.id.activity_login_login_tv);
        assertEquals("请输入验证码", toast());

        // smsCode reads the code the server issued for this phone, so the login uses the code
        // actually sent.
        type(login, R.id.activity_login_code_et, TestServer.smsCode(phone, "2"));
        click(login, R.id.activity_login_login_tv);
        assertEquals(BookCityActivity.class.getName(), awaitNextActivity(login).getComponent().getClassName());
        assertEquals(phone, CurrentUserManager.getCurrentUser().getInfo().getPhone());
    }

    @Test
    public void qqAndWeChatNeedTheBoxThenSayTheyAreNotInstalled() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.activity_login_qq_img);
        assertEquals("请先勾选协议", toast());
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.activity_login_qq_img);
        assertEquals("您还未安装QQ", toast());
        click(login, R.id.activity_login_weixin_img);
        assertEquals("您还未安装微信", toast());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) register.findViewById(R.id.cb_protocol)).setChecked(true);
        click(register, R.id.activity_login_qq_img);
        assertEquals("您还未安装QQ", toast());
        click(register, R.id.activity_login_weixin_img);
        assertEquals("您还未安装微信", toast());
        // Neither screen starts anything when the app is missing.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void anAccountWithoutAPhoneIsSentToBindOneThenToTheBookCity() throws Exception {
        String phone = "13941000003";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // what the QQ sign-in's completion sends (the sign-in stand-in never completes here)
        Field field = LoginActivity.class.getDeclaredField("personPresenter");
        field.setAccessible(true);
        ((PersonPresenter) field.get(login)).personLogin("3", "", "", "", "qq-uid-41003", "", "1", "书友QQ");
        Intent next = awaitNextActivity(login);
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // An account with no phone goes to binding, with is_bank_phone stored as "0".
        assertEquals("0", SpUtil.getString("is_bank_phone"));

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        TextView getCode = bind.findViewById(R.id.activity_login_getcode_tv);
        type(bind, R.id.activity_login_phone_et, "13800000001");
        getCode.performClick();
        TestServer.idleUntil("the countdown", () -> getCode.getText().toString().endsWith("后重发"));
        type(bind, R.id.activity_login_code_et, TestServer.smsCode("13800000001", "4"));
        click(bind, R.id.activity_login_login_tv);
        // The seeded number already belongs to another account, so binding it fails and the user
        // stays on the screen.
        awaitToast("该手机号已被其他账号绑定");
        assertNull(shadowOf(bind).peekNextStartedActivity());

        type(bind, R.id.activity_login_phone_et, phone);
        // Advancing the main looper by 60 seconds lets the countdown end and restores the button,
        // which a new code request needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        getCode.performClick();
        TestServer.idleUntil("the countdown again", () -> getCode.getText().toString().endsWith("后重发"));
        type(bind, R.id.activity_login_code_et, TestServer.smsCode(phone, "4"));
        click(bind, R.id.activity_login_login_tv);
        assertEquals(BookCityActivity.class.getName(), awaitNextActivity(bind).getComponent().getClassName());
        assertEquals(phone, CurrentUserManager.getCurrentUser().getInfo().getPhone());
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The latest toast, after the main looper ran what ToastUtil posted. */
    public static String toast() {
        // Runs what is queued on the main looper so that locally posted toasts are shown before
        // reading.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    public static void awaitToast(String text) {
        TestServer.idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Polls with peek, which does not consume the intent, then consumes it with get so later calls
     * see only later screens.
     */
    public static Intent awaitNextActivity(Activity activity) {
        TestServer.idleUntil("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
