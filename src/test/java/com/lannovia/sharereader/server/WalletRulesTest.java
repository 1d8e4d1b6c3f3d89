package com.lannovia.sharereader.server;

import com.google.gson.JsonObject;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.WalletTestAccounts;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The replacement server's rules for bank cards, withdrawals and orders (jobs 39-41). */
public class WalletRulesTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static JsonObject info(String token) {
        return TestServer.post("/user/indexs", "token", token).getAsJsonObject("data").getAsJsonObject("info");
    }

    private static void refused(String msg, JsonObject envelope) {
        assertEquals(envelope.toString(), 0, envelope.get("status").getAsInt());
        assertEquals(msg, envelope.get("msg").getAsString());
    }

    @Test
    public void aCardNeedsIdentityAndTheRightCode() {
        String phone = "13966430001";
        String token = TestServer.register(phone);
        TestServer.post("/user/sendMsg", "phone", phone, "type", "5");
        String[] card = {"token", token, "bank_name", "2", "bank_open", "杭州支行", "username", "林测试",
                "idcard", WalletTestAccounts.IDCARD, "bank_card", "6228480000000430001", "phone", phone, "codes", "000000"};
        refused("请先完成实名认证", TestServer.post("/user/bank_card", card));
        WalletTestAccounts.verifyIdentity(token);
        card[card.length - 1] = TestServer.smsCode(phone, "5").equals("000000") ? "000001" : "000000";
        refused("验证码错误", TestServer.post("/user/bank_card", card));
        card[card.length - 1] = TestServer.smsCode(phone, "5");
        WalletTestAccounts.ok(TestServer.post("/user/bank_card", card));
        assertEquals("中国农业银行", info(token).get("bank_name").getAsString());
    }

    @Test
    public void withdrawalsStayWithinTheWithdrawableBalance() {
        String phone = "13966430002";
        String token = TestServer.register(phone);
        WalletTestAccounts.paid(token, "2", "100");
        refused("请先绑定银行卡", TestServer.post("/user/withdraw", "token", token, "money", "10"));
        WalletTestAccounts.verifyIdentity(token);
        WalletTestAccounts.bindCard(token, phone, "6222020000000430002");
        refused("请输入提现金额", TestServer.post("/user/withdraw", "token", token, "money", "0"));
        refused("提现金额不能大于可提现余额", TestServer.post("/user/withdraw", "token", token, "money", "100.01"));
        WalletTestAccounts.ok(TestServer.post("/user/withdraw", "token", token, "money", "100"));
        assertEquals("0", info(token).get("balance").getAsString());

        // a book out holds the deposit: 13800000001 may not withdraw its whole balance
        String held = TestServer.post("/user/login", "type", "1", "phone", "13800000001", "password", "123456")
                .getAsJsonObject("data").get("token").getAsString();
        JsonObject before = info(held);
        double over = Double.parseDouble(before.get("withdraw_balance").getAsString()) + 1;
        refused("提现金额不能大于可提现余额", TestServer.post("/user/withdraw", "token", held, "money", String.valueOf(over)));
        assertEquals(before.get("balance"), info(held).get("balance"));
    }

    @Test
    public void ordersStayUnpaidUntilConfirmedAndOnlyTheOwnerDeletesAnUnpaidOne() {
        String token = TestServer.register("13966430003");
        String other = TestServer.register("13966430004");
        String oid = WalletTestAccounts.order(token, "2").get("oid").getAsString();
        WalletTestAccounts.ok(TestServer.post("/user/order_pay", "token", token, "type", "2", "way", "2", "oid", oid,
                "money", "80", "type_limit", ""));
        assertEquals("0", info(token).get("balance").getAsString());
        refused("订单不存在", TestServer.post("/user/order_pay", "token", other, "type", "2", "way", "1", "oid", oid, "money", "80"));
        refused("订单不存在", TestServer.post("/user/order_delete", "token", other, "oid", oid));

        WalletTestAccounts.ok(TestServer.post("/pay/notify", "oid", oid));
        refused("订单已支付", TestServer.post("/pay/notify", "oid", oid));
        assertEquals("80", info(token).get("balance").getAsString());
        refused("已支付的订单不能删除", TestServer.post("/user/order_delete", "token", token, "oid", oid));

        String unpaid = WalletTestAccounts.order(token, "1").get("oid").getAsString();
        WalletTestAccounts.ok(TestServer.post("/user/order_delete", "token", token, "oid", unpaid));
        refused("订单不存在", TestServer.post("/user/order_pay", "token", token, "type", "1", "way", "1", "oid", unpaid));
        WalletTestAccounts.ok(TestServer.post("/user/order_delete", "token", token, "oid", ""));
    }
}
