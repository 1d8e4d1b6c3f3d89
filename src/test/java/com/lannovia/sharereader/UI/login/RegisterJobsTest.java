/*
 * Drives the register and forgotten-password screens under Robolectric against the local
 * TestServer, using LoginJobsTest's helpers to type, click and read toasts. Each test first offers
 * a phone the server refuses and checks that the code button keeps its label. It then requests a
 * code, waits for the countdown label, reads back the SMS code the server issued for that phone
 * and code type, and submits. Success is proven on screen and again by logging in through the
 * server with the new password. Each test uses its own phone number, so neither depends on the
 * other's accounts.
 */
package com.lannovia.sharereader.UI.login;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.lannovia.sharereader.UI.login.LoginJobsTest.awaitNextActivity;
import static com.lannovia.sharereader.UI.login.LoginJobsTest.awaitToast;
import static com.lannovia.sharereader.UI.login.LoginJobsTest.click;
import static com.lannovia.sharereader.UI.login.LoginJobsTest.toast;
import static com.lannovia.sharereader.UI.login.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, and recover a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    @BeforeClass
    public static void server() {
        // Every test posts to this server, so it has to be running before the first activity is
        // built.
        TestServer.start();
    }

    @Test
    public void registerSendsATypeOneCodeChecksAndOpensTheLogin() {
        String phone = "13942000001";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView getCode = register.findViewById(R.id.activity_login_getcode_tv);

        // This number is already registered, so the server refuses it with the already-registered
        // toast and the countdown never starts, which leaves the label unchanged.
        type(register, R.id.activity_login_phone_et, "13800000001");
        getCode.performClick();
        awaitToast("该手机号已注册");
        assertEquals("获取验证码", getCode.getText().toString());

        type(register, R.id.activity_login_phone_et, phone);
        getCode.performClick();
        // The label only gains the resend suffix once the countdown runs, and that happens after
        // the server accepted the request, so polling for it waits out the network answer.
        TestServer.idleUntil("the countdown", () -> getCode.getText().toString().endsWith("后重发"));
        assertEquals("验证码已发送", toast());

        // Type "1" is the code type the register screen asks for, so this reads back exactly the
        // code just sent to this phone.
        type(register, R.id.activity_login_code_et, TestServer.smsCode(phone, "1"));
        type(register, R.id.activity_login_pwd_et, "abc12");
        // The checks run in a fixed order: the agreement box comes before the password rule, so
        // "abc12" is only rejected for its five characters once the box is ticked.
        click(register, R.id.activity_login_login_tv);
        assertEquals("请先勾选协议", toast());
        ((CheckBox) register.findViewById(R.id.cb_protocol)).setChecked(true);
        click(register, R.id.activity_login_login_tv);
        assertEquals("密码为空或者小于6位", toast());

        type(register, R.id.activity_login_pwd_et, "abc123");
        click(register, R.id.activity_login_login_tv);
        // On success the screen opens LoginActivity rather than signing in, and the toast is shown
        // alongside.
        assertEquals(LoginActivity.class.getName(), awaitNextActivity(register).getComponent().getClassName());
        assertEquals("注册成功", toast());
        // A login status of 1 proves the account now exists with the password typed on the screen.
        assertEquals(1, TestServer.post("/user/login", "type", "1", "phone", phone, "password", "abc123")
                .get("status").getAsInt());
    }

    @Test
    public void forgottenPasswordIsResetWithATypeThreeCodeAndTheDialogClosesTheScreen() {
        String phone = "13942000002";
        // The account is created on the server first, so the reset has a registered number to work
        // on.
        TestServer.register(phone);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        TextView getCode = forget.findViewById(R.id.activity_login_getcode_tv);

        // This number was never registered, so the reset screen refuses to send a code and the
        // label stays as it was.
        type(forget, R.id.activity_login_phone_et, "13942000099");
        getCode.performClick();
        awaitToast("该手机号未注册");
        assertEquals("获取验证码", getCode.getText().toString());

        type(forget, R.id.activity_login_phone_et, phone);
        getCode.performClick();
        TestServer.idleUntil("the countdown", () -> getCode.getText().toString().endsWith("后重发"));
        // Type "3" is the code the reset screen requests, as opposed to type "1" for registration.
        String code = TestServer.smsCode(phone, "3");
        type(forget, R.id.activity_login_code_et, code);
        type(forget, R.id.activity_login_pwd_et, "new123");
        click(forget, R.id.activity_login_login_tv);
        // The dialog appears only after the server answers, so the test polls for it instead of
        // reading it at once.
        TestServer.idleUntil("the success dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的密码已修改成功",
                ((TextView) dialog.findViewById(R.id.standard_dialog_sucnotice_tv)).getText().toString());
        assertEquals("快去借阅书籍吧", ((TextView) dialog.findViewById(R.id.standard_dialog_notice_tv)).getText().toString());
        assertEquals("密码修改成功", toast());

        // The screen stays open while the dialog shows; only the dialog's button finishes it, and
        // it starts no other screen.
        assertFalse(forget.isFinishing());
        dialog.findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        assertTrue(forget.isFinishing());
        assertFalse(dialog.isShowing());
        assertEquals(1, TestServer.post("/user/login", "type", "1", "phone", phone, "password", "new123")
                .get("status").getAsInt());
        // Closing returns to whatever lay below, rather than opening the login screen as
        // registration does.
        assertNull(shadowOf(forget).getNextStartedActivity());
    }
}
