package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.UserInfo;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.view.PersonView;
import com.lannovia.sharereader.view.ReturnStringView;
import com.lannovia.sharereader.view.UserInfoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Register then log in through the real presenter, ServiceFactory and server; errors reach the error callbacks. */
@RunWith(RobolectricTestRunner.class)
public class PersonPresenterTest {

    /** Records what reaches the three views, in order. */
    static class Views implements PersonView, UserInfoView, ReturnStringView {
        final List<String> seen = new ArrayList<>();

        public void commenSuccess() { seen.add("success"); }
        public void getCodeSuccess() { seen.add("code"); }
        public void onError() { seen.add("error"); }
        public void getUserInfo(UserInfo info) { seen.add("user " + info.getInfo().getPhone()); }
        public void getUserInfoError() { seen.add("userError"); }
        public void getString(String s) { seen.add("string " + s); }
        public void getStringError() { seen.add("stringError"); }

        String await(int count) {
            TestServer.idleUntil("callback " + count, () -> seen.size() >= count);
            return seen.get(count - 1);
        }
    }

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void registerThenLoginStoresTheTokenWhereTheAppReadsIt() {
        String phone = "13910000201";
        Views views = new Views();
        PersonPresenter presenter = new PersonPresenter(views, views, views);

        presenter.sendCode(phone, "1");
        assertEquals("code", views.await(1));
        presenter.register(phone, TestServer.smsCode(phone, "1"), "secret1");
        assertEquals("success", views.await(2));
        presenter.personLogin("1", phone, "", "secret1", "", "", "", "");
        assertEquals("string 1", views.await(3));

        String token = SpUtil.getString("token");
        assertFalse(token.isEmpty());
        assertEquals(token, MyApplication.token);
        assertEquals("1", SpUtil.getString("is_bank_phone"));
        TestServer.idleUntil("toast", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));

        // the stored token is one the server accepts (typed endpoint, BaseObserver's success side)
        presenter.getUserInfo(token);
        assertEquals("user " + phone, views.await(4));
    }

    @Test
    public void aWrongPasswordAndABadTokenReachTheErrorCallbacksWithTheServersMessage() {
        MyApplication.token = "";
        Views views = new Views();
        PersonPresenter presenter = new PersonPresenter(views, views, views);

        presenter.personLogin("1", "13800000001", "", "wrong12", "", "", "", "");
        assertEquals("stringError", views.await(1));
        TestServer.idleUntil("toast", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SpUtil.getString("token"));
        assertEquals("", MyApplication.token);

        presenter.getUserInfo("no-such-token");
        assertEquals("userError", views.await(2));
        TestServer.idleUntil("toast", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
