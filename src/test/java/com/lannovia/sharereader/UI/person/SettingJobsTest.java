/*
 * Drives the settings and change-password screens under Robolectric against one TestServer started
 * for the whole class, each test logging in its own account first so the screens start with a
 * stored user. Checks made on the device alone are read from the latest toast right after the
 * click, while anything that needs the server's reply is awaited through awaitToast or
 * TestServer.idleUntil, since that reply lands later. Results are then confirmed against the
 * server itself through TestServer.post. The click, type and toast helpers are shared from
 * LoginJobsTest.
 */
package com.lannovia.sharereader.UI.person;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.lannovia.sharereader.UI.login.LoginJobsTest.awaitToast;
import static com.lannovia.sharereader.UI.login.LoginJobsTest.click;
import static com.lannovia.sharereader.UI.login.LoginJobsTest.toast;
import static com.lannovia.sharereader.UI.login.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the password, link WeChat or QQ, log out and the other settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Runs once before all tests, so every test here shares one server and its accounts, which is
     * why each test that changes an account uses a phone number of its own.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void changePasswordChecksBothPasswordsThenShowsTheSuccessDialog() {
        // A phone of its own keeps this password change away from the account the logout test logs
        // in with.
        String phone = "13943000001";
        TestServer.register(phone);
        TestServer.login(phone, "123456");
        // Built after login so the screen starts with the logged-in user; setup() takes the
        // activity through create, start and resume.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();

        // A 5-character old password is refused before any request is sent, so its toast can be
        // read straight after the click.
        type(change, R.id.activity_changepwd_oldpwd_et, "12345");
        type(change, R.id.activity_changepwd_newpwd_et, "654321");
        click(change, R.id.activity_changepwd_sure_tv);
        assertEquals("原始密码为空或者小于6位", toast());
        // A valid old password with an empty new one reaches the new-password check, showing that
        // the old password is checked first.
        type(change, R.id.activity_changepwd_oldpwd_et, "123456");
        type(change, R.id.activity_changepwd_newpwd_et, "");
        click(change, R.id.activity_changepwd_sure_tv);
        assertEquals("新密码为空或者小于6位", toast());
        // Old and new both 123456: refused as identical, still without the server.
        type(change, R.id.activity_changepwd_newpwd_et, "123456");
        click(change, R.id.activity_changepwd_sure_tv);
        assertEquals("新密码不能与原始密码一致", toast());

        // These pass every local check but carry an old password the server doesn't hold, so the
        // refusal comes from the server and its toast is awaited.
        type(change, R.id.activity_changepwd_oldpwd_et, "000000");
        type(change, R.id.activity_changepwd_newpwd_et, "654321");
        click(change, R.id.activity_changepwd_sure_tv);
        awaitToast("原密码错误");
        // The latest dialog is the loading dialog of that request, and it must have been dismissed
        // once the error came back.
        assertFalse("only the loading dialog came and went", ShadowDialog.getLatestDialog().isShowing());

        // Only the old password is retyped; the new field still holds 654321.
        type(change, R.id.activity_changepwd_oldpwd_et, "123456");
        click(change, R.id.activity_changepwd_sure_tv);
        // The loading dialog is also a latest dialog while the request runs, so the success dialog
        // is recognized by its notice view.
        TestServer.idleUntil("the success dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_sucnotice_tv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的密码已修改成功",
                ((TextView) dialog.findViewById(R.id.standard_dialog_sucnotice_tv)).getText().toString());
        // Confirming the success dialog finishes the change-password screen.
        dialog.findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        assertTrue(change.isFinishing());
        // A login with the new password answering status 1 proves the server stored it.
        assertEquals(1, TestServer.post("/user/login", "type", "1", "phone", phone, "password", "654321")
                .get("status").getAsInt());
    }

    @Test
    public void linkRowsSayNotInstalledAndShowALinkTheServerHolds() {
        String phone = "13943000002";
        TestServer.register(phone);
        String token = TestServer.login(phone, "123456");
        // Robolectric has neither WeChat nor QQ installed, so both link rows answer with the
        // not-installed toast.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no link held, the QQ notice icon is shown.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.activity_setting_bindqqnotice_img).getVisibility());
        click(setting, R.id.activity_setting_bindwexin_layout);
        assertEquals("您还未安装微信", toast());
        click(setting, R.id.activity_setting_bindqq_layout);
        assertEquals("您还未安装QQ", toast());

        // a QQ link made elsewhere shows once the user is read again
        assertEquals(1, TestServer.post("/user/bank_qq_wx", "token", token, "type", "2", "openid", "qq-43002")
                .get("status").getAsInt());
        // Logging in again refreshes the stored user with the QQ link, and a new SettingActivity
        // is built so it reads that user at creation.
        TestServer.login(phone, "123456");
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("已绑定", ((TextView) setting.findViewById(R.id.activity_setting_bindqq_tv)).getText().toString());
        // A linked row is disabled and its notice icon gone, while the WeChat row, still unlinked,
        // stays enabled.
        assertFalse(setting.findViewById(R.id.activity_setting_bindqq_layout).isEnabled());
        assertEquals(View.GONE, setting.findViewById(R.id.activity_setting_bindqqnotice_img).getVisibility());
        assertTrue(setting.findViewById(R.id.activity_setting_bindwexin_layout).isEnabled());
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheBookCity() {
        TestServer.login("13800000002", "123456");
        // A value is planted so the test can show that logout clears it along with the token.
        SpUtil.putString("requestLocationTime", "1");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("V1.0.5", ((TextView) setting.findViewById(R.id.activity_setting_version_tv)).getText().toString());

        click(setting, R.id.activity_setting_changepwd_tv);
        // getNextStartedActivity removes the intent it returns, so the logout check below sees
        // only its own.
        assertEquals(ChangePwdActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        click(setting, R.id.activity_setting_loginout_btn);
        assertEquals(BookCityActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Logout clears the user in memory, the token in MyApplication and in SpUtil, and the
        // planted location time.
        assertNull(CurrentUserManager.getCurrentUser());
        assertEquals("", MyApplication.token);
        assertEquals("", SpUtil.getString("token"));
        assertEquals("", SpUtil.getString("requestLocationTime"));
    }

    @Test
    public void clearCacheAndTheAgreementRowsOpenTheirPages() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The cache clear reports success asynchronously, so its toast is awaited.
        click(setting, R.id.activity_setting_clearcache_tv);
        awaitToast("清除缓存成功");

        click(setting, R.id.tv_privacy_agreement);
        // The privacy row opens content type 8 and the user agreement type 2, both passed as
        // strings under the extra "type".
        assertEquals("8", shadowOf(setting).getNextStartedActivity().getStringExtra("type"));
        click(setting, R.id.tv_user_agreement);
        Intent agreement = shadowOf(setting).getNextStartedActivity();
        assertEquals(PublicContentActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("2", agreement.getStringExtra("type"));
    }
}
