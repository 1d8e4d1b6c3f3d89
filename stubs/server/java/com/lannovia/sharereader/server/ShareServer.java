// Replacement for the app's backend, which can't be had: a small in-memory server on 127.0.0.1 (stubs/server).
package com.lannovia.sharereader.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The HTTP side of the replacement backend: binds 127.0.0.1, merges request params (query, urlencoded, multipart,
 * JSON), wraps every answer of {@link Backend} in the envelope {"status","msg","data"} (always HTTP 200), and
 * serves the placeholder images, uploads, HTML pages and the Baidu cloud-search stand-in
 * (/baidu/cloud/search, /baidu/cloud/detail, /baidu/cloud/rgc).
 */
public final class ShareServer {

    /** The envelope's success value of "status". */
    public static final int OK = 1;

    /** System.getProperties() key, followed by the server's base URL, of its Consumer that confirms an order paid. */
    public static final String CONFIRM = "sharereader.confirm ";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private ShareServer() {
    }

    /** Runs until killed; port from args[0], default 8080. */
    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ShareServer listening on http://127.0.0.1:" + port + "/");
        new CountDownLatch(1).await();
    }

    /** Starts a server with fresh state from the seed on daemon threads; port 0 picks a free one. Returns the port. */
    public static int start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            int bound = server.getAddress().getPort();
            Backend backend = new Backend("http://127.0.0.1:" + bound);
            // The payment gateway's confirmation is no route: a test confirms an order through this handle, kept
            // where every class loader sees it (Robolectric loads test classes, and this one, in loaders of its own).
            System.getProperties().put(CONFIRM + backend.base, (Consumer<String>) backend::confirm);
            server.createContext("/", ex -> handle(backend, ex));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "share-server-" + bound);
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits the daemon flag of the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return bound;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private static void handle(Backend backend, HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = ((uri.getAuthority() == null ? "" : uri.getAuthority()) + uri.getPath()).replaceAll("^/+|/+$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            Backend.Req req = new Backend.Req();
            parseForm(uri.getRawQuery(), req.params);
            parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, req);
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, "image/png", png(path.startsWith("img/cover_") ? 120 : 160, 160, path.hashCode()));
            } else if (path.startsWith("uploads/") && backend.files.containsKey(path)) {
                send(ex, "application/octet-stream", backend.files.get(path));
            } else if (path.startsWith("page/") || path.startsWith("share/")) {
                send(ex, "text/html; charset=utf-8", backend.html(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("baidu/cloud/")) {
                send(ex, "application/json; charset=utf-8",
                        GSON.toJson(backend.cloud(path.substring(12), req)).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> env = new LinkedHashMap<>();
                int status;
                Object data;
                try {
                    data = backend.call(path, req);
                    status = OK;
                } catch (Backend.Fail f) {
                    status = f.status;
                    req.msg = f.getMessage();
                    data = null;
                }
                env.put("status", status);
                env.put("msg", req.msg);
                env.put("data", data);
                System.out.println("[server] " + ex.getRequestMethod() + " /" + path + " -> " + status + " " + req.msg);
                send(ex, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, "application/json; charset=utf-8",
                    "{\"status\":0,\"msg\":\"服务器错误\",\"data\":null}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!k.isEmpty()) {
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseBody(String type, byte[] body, Backend.Req req) {
        if (body.length == 0) {
            return;
        }
        String ct = type == null ? "" : type.toLowerCase();
        if (ct.startsWith("multipart/")) {
            int b = ct.indexOf("boundary=");
            if (b >= 0) {
                parseMultipart(type.substring(b + 9).split(";")[0].replace("\"", "").trim(), body, req);
            }
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (ct.contains("json") || text.startsWith("{")) {
            JsonElement el = JsonParser.parseString(text);
            if (el.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) el).entrySet()) {
                    JsonElement v = e.getValue();
                    req.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            parseForm(text, req.params);
        }
    }

    /** Text parts become params; a part with a filename becomes a file. Bytes pass through ISO-8859-1 unchanged. */
    private static void parseMultipart(String boundary, byte[] body, Backend.Req req) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("(\r\n)?--" + Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (headEnd < 0 || !name.find() || name.start() > headEnd) {
                continue;
            }
            byte[] content = part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headEnd).contains("filename=")) {
                req.files.put(name.group(1), content);
            } else {
                req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    /** A w x h PNG of one solid colour picked from seed; used for every placeholder image. */
    static byte[] png(int w, int h, int seed) {
        int rgb = 0x505050 + (seed & 0x7F7F7F);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
