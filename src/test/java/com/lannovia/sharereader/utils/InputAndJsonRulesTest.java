/*
 * Pins down how JsonUtil reads raw JSON strings. getFieldValue returns a nested object as JSON
 * text, a number as its text and a JSON null as an empty string, and isSuccess tells status 1 from
 * other statuses. parseJsonToList turns an array string into typed beans through a Gson TypeToken.
 */
package com.lannovia.sharereader.utils;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.model.bean.VipInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the raw-JSON presenters rest on. */
@RunWith(RobolectricTestRunner.class)
public class InputAndJsonRulesTest {

    @Test
    public void fieldValuesSuccessAndLists() {
        String json = "{\"status\":1,\"msg\":\"ok\",\"data\":{\"token\":\"t1\",\"list\":[{\"title\":\"金卡\"}],\"none\":null}}";
        String data = JsonUtil.getFieldValue(json, "data");
        assertEquals("t1", JsonUtil.getFieldValue(data, "token"));
        assertEquals("1", JsonUtil.getFieldValue(json, "status"));
        assertEquals("", JsonUtil.getFieldValue(data, "none"));

        assertTrue(JsonUtil.isSuccess(json));
        assertFalse(JsonUtil.isSuccess("{\"status\":-1}"));

        List<VipInfo> list = JsonUtil.parseJsonToList(JsonUtil.getFieldValue(data, "list"),
                new TypeToken<List<VipInfo>>() {}.getType());
        assertEquals("金卡", list.get(0).getTitle());
    }
}
