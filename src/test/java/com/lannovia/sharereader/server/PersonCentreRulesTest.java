package com.lannovia.sharereader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannovia.sharereader.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The server's rules under the personal centre jobs: credits awarded once, read/unread, only one's own records. */
public class PersonCentreRulesTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static JsonObject info(String token) {
        return TestServer.post("/user/indexs", "token", token).getAsJsonObject("data").getAsJsonObject("info");
    }

    private static JsonArray list(String path, String token, String... more) {
        String[] fields = new String[more.length + 2];
        fields[0] = "token";
        fields[1] = token;
        System.arraycopy(more, 0, fields, 2, more.length);
        return TestServer.post(path, fields).getAsJsonObject("data").getAsJsonArray("list");
    }

    private static void fails(String message, JsonObject answer) {
        assertEquals(answer.toString(), message, answer.get("msg").getAsString());
        assertEquals(0, answer.get("status").getAsInt());
    }

    @Test
    public void identityCreditsAreAwardedOnce() {
        String token = TestServer.register("13938000001");
        fails("请输入真实姓名", TestServer.post("/user/idcard", "token", token, "username", "", "idcard", "11010519491231002X"));
        fails("身份证号格式不正确", TestServer.post("/user/idcard", "token", token, "username", "王小读", "idcard", "1234"));
        JsonObject first = TestServer.post("/user/idcard", "token", token, "username", "王小读", "idcard", "11010519491231002x");
        assertEquals("50", first.getAsJsonObject("data").get("credits").getAsString());
        fails("您已完成实名认证", TestServer.post("/user/idcard", "token", token, "username", "王小读", "idcard", "110105194912310038"));
        assertEquals("50", info(token).get("credits").getAsString());
        assertEquals("11010519491231002X", info(token).get("idcard").getAsString());
        assertEquals(1, list("/user/credits", token).size());
    }

    @Test
    public void aMessageIsReadOnceOpenedAndOnlyItsOwnerReadsOrDeletesIt() {
        String owner = TestServer.register("13938000002"), other = TestServer.register("13938000003");
        String id = list("/user/message", owner).get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("1", info(owner).get("message_count").getAsString());

        fails("消息不存在", TestServer.post("/user/updateMessage", "token", other, "id", id));
        fails("消息不存在", TestServer.post("/user/deleteMessage", "token", other, "id", id));
        assertEquals("0", list("/user/message", owner).get(0).getAsJsonObject().get("status").getAsString());

        TestServer.post("/user/updateMessage", "token", owner, "id", id);
        assertEquals("1", list("/user/message", owner).get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("0", info(owner).get("message_count").getAsString());
        assertEquals(1, TestServer.post("/user/deleteMessage", "token", owner, "id", id).get("status").getAsInt());
        assertEquals(0, list("/user/message", owner).size());
        assertEquals(-1, TestServer.post("/user/message").get("status").getAsInt());
    }

    @Test
    public void onlyTheCollectorDeletesACollection() {
        String owner = TestServer.register("13938000004"), other = TestServer.register("13938000005");
        TestServer.post("/index/collect", "type", "2", "bid", "2", "book", "4", "token", owner);
        String id = list("/user/collect", owner, "type", "2").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(0, list("/user/collect", owner, "type", "1").size());

        fails("收藏记录不存在", TestServer.post("/user/deleteCollect", "token", other, "id", id));
        assertEquals(1, list("/user/collect", owner, "type", "2").size());
        assertEquals(1, TestServer.post("/user/deleteCollect", "token", owner, "id", id).get("status").getAsInt());
        assertEquals(0, list("/user/collect", owner, "type", "2").size());
    }
}
