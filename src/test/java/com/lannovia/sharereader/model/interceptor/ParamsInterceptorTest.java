/*
 * Sends requests through ServiceFactory's default client to a throwaway HttpServer on loopback and
 * inspects the Content-Type and body that arrive, so whatever the client adds is seen as a server
 * would see it. A form body must arrive with its own fields first and then ostype, key, ver and
 * time, where key is derived from time. A multipart body must gain the same common parameters as
 * extra form-data parts.
 */
package com.lannovia.sharereader.model.interceptor;

import com.lannovia.sharereader.model.service.ServiceFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a request built by ParamsBuilder carries on the wire through ServiceFactory's client. */
public class ParamsInterceptorTest {

    /** Sends body through the app's client to a one-shot local server; returns the content type and the body. */
    private static String[] send(RequestBody body) throws Exception {
        String[] got = new String[2];
        // Port 0 lets the system choose a free port, read back through getAddress when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            got[0] = ex.getRequestHeaders().getFirst("Content-Type");
            got[1] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A length of -1 sends a response with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            Request request = new Request.Builder().post(body)
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/user/login").build();
            // The handler fills got before it answers, so got is complete once execute returns,
            // and the server is stopped even if the call throws.
            try (Response ignored = ServiceFactory.getDefaultClient().newCall(request).execute()) {
                return got;
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFormCarriesItsFieldsThenTheCommonParamsWithTheKeyOfItsTime() throws Exception {
        // A null value becomes an empty field and an int is written as text; the nickname's space
        // and ampersand are encoded, so splitting on & before decoding keeps it in one piece.
        String[] got = send(new ParamsBuilder().add("nickname", "读 书&1").add("regid", (String) null).add("page", 2).build());
        assertTrue(got[0], got[0].startsWith("application/x-www-form-urlencoded"));
        List<String> fields = new ArrayList<>();
        for (String pair : got[1].split("&")) {
            fields.add(URLDecoder.decode(pair, "UTF-8"));
        }
        // Three fields of its own plus ostype, key, ver and time make 7.
        assertEquals(7, fields.size());
        assertEquals(List.of("nickname=读 书&1", "regid=", "page=2", "ostype=Android"), fields.subList(0, 4));
        assertEquals("ver=1.0.5", fields.get(5));
        String time = fields.get(6).substring("time=".length());
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // key is the MD5 of the Base64-encoded salt followed by the time string, written as 32
        // lowercase hex digits (%032x keeps leading zeros) and cut to the first 30.
        String salt = Base64.getEncoder().encodeToString("YOUR_API_KEY_SALT".getBytes(StandardCharsets.UTF_8));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((salt + time).getBytes(StandardCharsets.UTF_8));
        assertEquals("key=" + String.format("%032x", new BigInteger(1, md5)).substring(0, 30), fields.get(4));
    }

    @Test
    public void anUploadGetsTheCommonParamsAsFormDataParts() throws Exception {
        String[] got = send(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "a.png", RequestBody.create(MediaType.parse("image/png"), "png")).build());
        assertTrue(got[0], got[0].startsWith("multipart/form-data"));
        for (String param : new String[]{"file\"; filename=\"a.png", "ostype", "key", "ver", "time"}) {
            assertTrue(param, got[1].contains("Content-Disposition: form-data; name=\"" + param + "\""));
        }
        // The ver part's value sits between the blank line after its headers and the next line
        // break.
        assertTrue(got[1].contains("\r\n\r\n1.0.5\r\n"));
    }
}
