/*
 * Drives the tests' in-process server. start launches it at most once per JVM and publishes its
 * base URL as the system property sharereader.baseUrl, which every other method reaches through
 * start(). While starting, it wraps System.out so each printed SMS line is saved as a system
 * property that smsCode reads back. register, token and login build on post to run the sign-up and
 * login form calls. login also copies the result into SpUtil, MyApplication.token and
 * CurrentUserManager. assertExits traps System.exit through a temporary SecurityManager, and
 * idleUntil pumps the Robolectric main looper until a condition holds.
 */
package com.lannovia.sharereader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.UserInfo;
import com.lannovia.sharereader.server.ShareServer;
import com.lannovia.sharereader.utils.SpUtil;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test side of the replacement server (stubs/server): starts it once per test JVM and points the app at it
 * through the setting ServiceFactory reads; reads the SMS codes it prints to its log (it stands in for the SMS
 * gateway); posts to it directly; confirms a paid order as the payment gateway would; logs a user in as the app
 * stores a login; idles the main looper until a network result lands.
 */
public final class TestServer {
    /**
     * Captures the phone, the code type and the code from a log line such as "[SMS] phone
     * 13912000001 type 1 code …", each as a run of non-space characters.
     */
    private static final Pattern SMS = Pattern.compile("\\[SMS] phone (\\S+) type (\\S+) code (\\S+)");
    /**
     * One client shared by every post, so all calls reuse its connection pool.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private TestServer() {
    }

    /** Must run before the first request, e.g. in a @BeforeClass method. */
    public static synchronized String start() {
        // The property is both the "already started" flag and the result. Because it lives in
        // system properties rather than a static field, it is seen even when another class loader
        // loads this class.
        String url = System.getProperty("sharereader.baseUrl");
        if (url == null) {
            // the SMS log lines are kept JVM-wide, as system properties, whatever class loader reads them
            PrintStream out = System.out;
            // Must be installed before the server starts, so no SMS line printed from then on is
            // missed. The previous stream is kept so output still reaches the console.
            System.setOut(new PrintStream(new OutputStream() {
                private final StringBuilder line = new StringBuilder();

                @Override
                public void write(int b) {
                    out.write(b);
                    if (b == '\n') {
                        // Each byte was stored as one char from 0 to 255. Encoding the buffer back
                        // as ISO-8859-1 restores the exact bytes, and decoding them as UTF-8
                        // rebuilds multi-byte characters before the pattern runs.
                        Matcher m = SMS.matcher(new String(line.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                        if (m.find()) {
                            // The key is "sms.<phone>#<type>", for example "sms.13912000001#1". A
                            // later code for the same phone and type overwrites the earlier one,
                            // so smsCode always sees the last.
                            System.setProperty("sms." + m.group(1) + "#" + m.group(2), m.group(3));
                        }
                        // Clears the buffer after every newline, whether or not it matched, so
                        // each line is tested alone.
                        line.setLength(0);
                    } else {
                        line.append((char) (b & 0xff));
                    }
                }
            }, true));
            // The value returned by ShareServer.start is appended as the port. Only after the
            // server is up is the URL published for later callers.
            url = "http://127.0.0.1:" + ShareServer.start(0);
            System.setProperty("sharereader.baseUrl", url);
        }
        return url;
    }

    /** The last SMS code the server sent to this phone for this type. */
    public static String smsCode(String phone, String type) {
        // Returns null when no matching SMS line has been printed yet.
        return System.getProperty("sms." + phone + "#" + type);
    }

    /** Posts form fields (name, value, ...) to the server and returns the JSON envelope. */
    public static JsonObject post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come in name/value pairs. An odd count makes fields[i + 1] throw
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // Calling start() here means a test that never called it still gets a running server and
        // its base URL.
        Request request = new Request.Builder().url(start() + path).post(form.build()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            // The response body must be a JSON object, or parsing throws. The try-with-resources
            // closes the response either way.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            // Wraps an I/O failure as an AssertionError, so the test fails instead of having to
            // declare IOException.
            throw new AssertionError(e);
        }
    }

    /** The payment gateway's confirmation of an order, a call into the serving Backend (no route reaches it). */
    @SuppressWarnings("unchecked")
    public static void confirm(String oid) {
        ((Consumer<String>) System.getProperties().get(ShareServer.CONFIRM + start())).accept(oid);
    }

    /** Registers a new phone (password 123456) through the server's SMS code; returns its token (see token). */
    public static String register(String phone) {
        // Type "1" is the same value that smsCode reads back on the next line.
        post("/user/sendMsg", "phone", phone, "type", "1");
        // The code comes from the log line the sendMsg call above caused the server to print.
        post("/user/register", "phone", phone, "codes", smsCode(phone, "1"), "password", "123456");
        return token(phone);
    }

    /** Logs the phone in (password 123456) on the server alone, leaving the app's login as it is; returns the token. */
    public static String token(String phone) {
        // Touches only the server; unlike login, nothing is written to SpUtil, MyApplication or
        // CurrentUserManager.
        return post("/user/login", "type", "1", "phone", phone, "password", "123456")
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** Logs in with a password and stores the login where PersonPresenter and LoginActivity store it. */
    public static String login(String phone, String password) {
        JsonObject data = post("/user/login", "type", "1", "phone", phone, "password", password)
                .getAsJsonObject("data");
        String token = data.get("token").getAsString();
        // The token is stored in SpUtil and MyApplication before /user/indexs is called, so the
        // user record below is fetched with that same token.
        SpUtil.putString("token", token);
        SpUtil.putString("is_bank_phone", data.get("is_bank_phone").getAsString());
        MyApplication.token = token;
        JsonObject user = post("/user/indexs", "token", token).getAsJsonObject("data");
        // The "data" object of /user/indexs is mapped onto UserInfo with a fresh Gson and becomes
        // the app's current user.
        CurrentUserManager.setCurrentUser(new com.google.gson.Gson().fromJson(user, UserInfo.class));
        return token;
    }

    /** Runs the action, which must end the app through System.exit(0). */
    public static void assertExits(String what, Runnable action) {
        // Kept so the finally block can put back whatever manager was installed before.
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status, for example "exit 0".
        // The empty checkPermission lets every other operation through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            // Reached only when the action returns normally. This AssertionError is not a
            // SecurityException, so the catch below lets it through.
            throw new AssertionError(what + " did not end the app");
        } catch (SecurityException expected) {
            // Any status other than 0 fails with the trapped message, for example "exit 1".
            if (!"exit 0".equals(expected.getMessage())) {
                throw new AssertionError(what + ": " + expected.getMessage());
            }
        } finally {
            // Runs on every path, so no later test inherits the exit trap.
            System.setSecurityManager(before);
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // The deadline is fixed once, ten seconds from the first call.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idles before each check, so the condition is tested at least once after pending
            // main-thread work has run, even if the deadline has already passed.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // Sleeps 20 ms between rounds so background network threads can deliver. That
                // allows about 500 rounds before the timeout.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
