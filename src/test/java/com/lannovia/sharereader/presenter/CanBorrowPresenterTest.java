package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.ShelfTestSupport;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.WalletTestAccounts;
import com.lannovia.sharereader.view.CanBorrowView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The borrow gate: BaseObserverForJson passes the server's status on as text to cannotBorrow. */
@RunWith(RobolectricTestRunner.class)
public class CanBorrowPresenterTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static String ask(String token) {
        List<String> seen = new ArrayList<>();
        new CanBorrowPresenter(new CanBorrowView() {
            public void canBorrow() { seen.add("ok"); }
            public void cannotBorrow(String status) { seen.add(status); }
        }).canBorrow(token);
        TestServer.idleUntil("borrow_is", () -> !seen.isEmpty());
        return seen.get(0);
    }

    private static String token(String phone) {
        return TestServer.post("/user/login", "type", "1", "phone", phone, "password", "123456")
                .getAsJsonObject("data").get("token").getAsString();
    }

    @Test
    public void eachBorrowStatusReachesTheView() {
        assertEquals("ok", ask(ShelfTestSupport.memberToken("13974000006")));
        assertEquals("-1", ask(""));
        assertEquals("2", ask(token("13800000002")));
        String member = TestServer.register("13974000007");
        WalletTestAccounts.paid(member, "1", "");
        assertEquals("3", ask(member));
    }
}
