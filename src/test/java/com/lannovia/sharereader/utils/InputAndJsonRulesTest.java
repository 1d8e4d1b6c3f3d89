package com.lannovia.sharereader.utils;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.model.bean.VipInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the account screens' checks and the raw-JSON presenters rest on. */
@RunWith(RobolectricTestRunner.class)
public class InputAndJsonRulesTest {

    private static String toast() {
        ShadowLooper.idleMainLooper();
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    @Test
    public void phoneCodeAndPasswordChecks() {
        assertFalse(PhoneUtils.judgePhoneNums(""));
        assertEquals("请输入手机号", toast());
        assertFalse(PhoneUtils.judgePhoneNums("1380000000"));
        assertEquals("请输入正确的手机号", toast());
        assertTrue(PhoneUtils.judgePhoneNums("13800000001"));
        assertFalse(PhoneUtils.checkCode("  "));
        assertEquals("请输入验证码", toast());
        assertTrue(PhoneUtils.checkCode("123456"));
        assertFalse(PhoneUtils.checkPwd("12345"));
        assertTrue(PhoneUtils.checkPwd("123456"));
        assertNull("checkPwd leaves the toast to its caller", toast());
    }

    @Test
    public void fieldValuesSuccessAndLists() {
        String json = "{\"status\":1,\"msg\":\"ok\",\"data\":{\"token\":\"t1\",\"list\":[{\"title\":\"金卡\"}],\"none\":null}}";
        String data = JsonUtil.getFieldValue(json, "data");
        assertEquals("t1", JsonUtil.getFieldValue(data, "token"));
        assertEquals("1", JsonUtil.getFieldValue(json, "status"));
        assertEquals("", JsonUtil.getFieldValue(data, "none"));
        assertEquals("", JsonUtil.getFieldValue("", "data"));
        assertEquals("", JsonUtil.getFieldValue("[1]", "data"));

        assertTrue(JsonUtil.isSuccess(json));
        assertFalse(JsonUtil.isSuccess("{\"status\":-1}"));
        assertFalse(JsonUtil.isSuccess("{\"msg\":\"no status\"}"));

        List<VipInfo> list = JsonUtil.parseJsonToList(JsonUtil.getFieldValue(data, "list"),
                new TypeToken<List<VipInfo>>() {}.getType());
        assertEquals("金卡", list.get(0).getTitle());
        assertTrue(JsonUtil.parseJsonToList("", new TypeToken<List<VipInfo>>() {}.getType()).isEmpty());
    }
}
