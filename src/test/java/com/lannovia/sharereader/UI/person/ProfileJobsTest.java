/*
 * Covers editing the profile, verifying identity and sending feedback; the first two are reached
 * from the profile screen through startActivityForResult. Each child screen is built from the
 * intent the parent started, and its result is fed back by hand with receiveResult. Each test
 * therefore checks both the child's result and how the parent shows it. Success is judged on the
 * cached current user and, where relevant, on the server's user info.
 */
package com.lannovia.sharereader.UI.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.Screens;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.model.bean.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile, verifying my identity and sending feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * The profile and feedback screens both submit through the title's right text.
     */
    private static void confirm(Activity screen) {
        screen.findViewById(R.id.title_right_text).performClick();
    }

    @Test
    public void aPickedAvatarIsUploadedAndTheEditIsSavedAndCached() throws Exception {
        TestServer.register("13929000001");
        String token = TestServer.login("13929000001", "123456");
        // The cached sex is set to a code matching neither radio button. Confirming untouched
        // still gives the "nothing changed" toast, so that code does not count as an edit.
        CurrentUserManager.getCurrentUser().getInfo().setSex("0");  // a code that is neither 男 nor 女
        PersonDataActivity data = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        confirm(data);
        Screens.toast("信息未发生改变");

        data.findViewById(R.id.activity_persondata_header_img).performClick();
        IntentForResult toHeader = shadowOf(data).getNextStartedActivityForResult();
        // The avatar request uses code 1001; identity uses 1002.
        assertEquals(1001, toHeader.requestCode);
        SetHeaderActivity header = Robolectric.buildActivity(SetHeaderActivity.class, toHeader.intent).setup().get();
        IntentForResult picker = shadowOf(header).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // A small file written to the app cache is returned from the picker as a file URI.
        byte[] picture = "a picture".getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Files.write(file.toPath(), picture);
        shadowOf(header).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Going back hands the picked file's path to the profile as picPath, with RESULT_OK.
        header.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(header).getResultCode());
        assertEquals(file.getPath(), shadowOf(header).getResultIntent().getStringExtra("picPath"));

        shadowOf(data).receiveResult(toHeader.intent, Activity.RESULT_OK, shadowOf(header).getResultIntent());
        // The upload runs behind a dialog, and it counts as done once the latest dialog is no
        // longer showing.
        TestServer.idleUntil("upload", () -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) data.findViewById(R.id.activity_persondata_name_et)).setText("新昵称");
        // Choosing the woman radio must store sex "2".
        data.findViewById(R.id.activity_persondata_sexwoman_rb).performClick();
        confirm(data);
        TestServer.idleUntil("saved", data::isFinishing);

        UserInfo.InfoBean cached = CurrentUserManager.getCurrentUser().getInfo();
        assertEquals("新昵称", cached.getNickname());
        assertEquals("2", cached.getSex());
        // start() is called again only for the server's base address. The uploaded header URL must
        // sit under its uploads path and match what the server returns.
        assertTrue(cached.getHeader(), cached.getHeader().startsWith(TestServer.start() + "/uploads/"));
        assertEquals(cached.getHeader(), TestServer.post("/user/indexs", "token", token)
                .getAsJsonObject("data").getAsJsonObject("info").get("header").getAsString());
    }

    @Test
    public void identityIsCheckedVerifiedWithCreditsAndReportedBackToTheProfile() {
        TestServer.register("13929000002");
        TestServer.login("13929000002", "123456");
        PersonDataActivity data = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        data.findViewById(R.id.activity_persondata_renzheng_tv).performClick();
        IntentForResult toAuth = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(1002, toAuth.requestCode);
        IDAuthActivity auth = Robolectric.buildActivity(IDAuthActivity.class, toAuth.intent).setup().get();

        // Fields are checked in order, name first and then the ID number, each with its own toast.
        auth.findViewById(R.id.activity_idauth_submit_btn).performClick();
        Screens.toast("请填写姓名");
        ((EditText) auth.findViewById(R.id.activity_idauth_name_et)).setText("王小读");
        auth.findViewById(R.id.activity_idauth_submit_btn).performClick();
        Screens.toast("请输入证件号码");
        ((EditText) auth.findViewById(R.id.activity_idauth_id_et)).setText("11010519491231002X");
        auth.findViewById(R.id.activity_idauth_submit_btn).performClick();
        // A valid submission shows the dialog granting 50 credits and updates the cached credits
        // at once; the screen stays open until the dialog is dismissed.
        Dialog credits = Screens.dialogWith("恭喜您获得50积分");
        assertEquals("50", CurrentUserManager.getCurrentUser().getInfo().getCredits());
        assertFalse(auth.isFinishing());

        assertTrue(Screens.texts(credits.getWindow().getDecorView()).contains("认证成功"));
        credits.findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        // Dismissing finishes with RESULT_OK, and passing that result back makes the profile show
        // the verified label.
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        shadowOf(data).receiveResult(toAuth.intent, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
        assertEquals("已认证", ((TextView) data.findViewById(R.id.activity_persondata_renzheng_tv)).getText().toString());
    }

    /** Leaving the identity screen before its answer: the answer still lands, on no screen. */
    @Test
    public void identityAnsweredAfterItsScreenIsGone() {
        TestServer.register("13929000004");
        TestServer.login("13929000004", "123456");
        // Holding requests lets the screen be destroyed before the server answers.
        TestScheduler io = Screens.holdRequests();
        try {
            ActivityController<IDAuthActivity> auth = Robolectric.buildActivity(IDAuthActivity.class).setup();
            ((EditText) auth.get().findViewById(R.id.activity_idauth_name_et)).setText("王小读");
            ((EditText) auth.get().findViewById(R.id.activity_idauth_id_et)).setText("11010519491231002X");
            auth.get().findViewById(R.id.activity_idauth_submit_btn).performClick();
            auth.pause().stop().destroy();
        } finally {
            RxJavaPlugins.reset();
        }
        // Releasing the request afterwards still shows the success toast and adds 50 credits to
        // the cached user, though no screen is left.
        io.triggerActions();
        Screens.toast("认证成功");
        assertEquals("50", CurrentUserManager.getCurrentUser().getInfo().getCredits());
    }

    @Test
    public void feedbackMustNotBeEmptyAndIsSent() {
        TestServer.register("13929000003");
        TestServer.login("13929000003", "123456");
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        // An empty submission is refused with a toast; a filled one finishes the screen and thanks
        // the user.
        confirm(advice);
        Screens.toast("反馈建议不能为空");
        ((EditText) advice.findViewById(R.id.activity_advice_et)).setText("希望多进一些科普书");
        confirm(advice);
        TestServer.idleUntil("sent", advice::isFinishing);
        Screens.toast("提交成功，感谢您的反馈");
    }
}
