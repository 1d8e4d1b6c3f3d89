package com.lannovia.sharereader.server;

import com.google.gson.JsonObject;
import com.lannovia.sharereader.TestServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The replacement server's account rules that no account screen reaches (the screens' tests cover a wrong
 * password, a wrong or used code, a phone already registered or bound, an unregistered phone, a wrong old
 * password and a missing token).
 */
public class AccountRulesTest {

    @Test
    public void codesBelongToOnePhoneAndTypeAndPasswordsAreSixToTwentyLong() {
        String phone = "13944000001";
        assertError("验证码类型不正确", TestServer.post("/user/sendMsg", "phone", phone, "type", "9"));
        TestServer.post("/user/sendMsg", "phone", phone, "type", "1");
        String code = TestServer.smsCode(phone, "1");
        assertError("密码长度为6-20位", TestServer.post("/user/register",
                "phone", phone, "codes", code, "password", "123456789012345678901"));
        assertError("验证码已失效，请重新获取", TestServer.post("/user/register",
                "phone", "13944000002", "codes", code, "password", "123456"));
        assertEquals(1, TestServer.post("/user/register", "phone", phone, "codes", code, "password", "123456")
                .get("status").getAsInt());

        TestServer.post("/user/sendMsg", "phone", phone, "type", "3");
        assertError("验证码已失效，请重新获取", TestServer.post("/user/login",
                "type", "2", "phone", phone, "codes", TestServer.smsCode(phone, "3")));
        assertError("该手机号已注册", TestServer.post("/user/register",
                "phone", phone, "codes", code, "password", "123456"));
    }

    @Test
    public void aTokenMustBeOneTheServerIssued() {
        JsonObject missing = TestServer.post("/user/indexs");
        assertEquals(-1, missing.get("status").getAsInt());
        assertEquals("请先登录", missing.get("msg").getAsString());
        JsonObject unknown = TestServer.post("/user/password_update", "type", "2", "token", "0123456789abcdef",
                "password_old", "123456", "password", "654321");
        assertEquals(-1, unknown.get("status").getAsInt());
        assertEquals("登录已失效，请重新登录", unknown.get("msg").getAsString());
    }

    private static void assertError(String msg, JsonObject answer) {
        assertEquals(msg, answer.get("msg").getAsString());
        assertEquals(0, answer.get("status").getAsInt());
    }
}
