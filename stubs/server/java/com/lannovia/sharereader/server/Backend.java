// Replacement for the app's backend, which can't be had: the state and the rules of the in-memory server.
package com.lannovia.sharereader.server;

import com.google.gson.*;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Collator;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * State and rules of the replacement backend: accounts, tokens and SMS codes, stores and books, borrowing,
 * reservations, the bookshelf with check-ins, collections, messages, credits, wallet, orders and VIP. Seeded from
 * /sharereader-seed.json; every answer is a map of strings and lists that {@link ShareServer} wraps in the envelope.
 * A user becomes VIP (or gets a deposit) only when an order is confirmed through {@link #confirm}, the payment
 * gateway's call, which no HTTP route reaches.
 */
final class Backend {

    /** A business failure: the envelope's status and msg. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg, null, false, false);
            this.status = status;
        }
    }

    /** One request: merged params (absent, "" and "null" read as ""), uploaded files, and the success msg to send. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String msg = "获取成功";

        String p(String key) {
            String v = params.get(key);
            return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? "" : v.trim();
        }
    }

    static final class Shop {
        String id, name, tel = "", address = "", contents = "";
        double lat, lng;
        int users;
        List<String> images = new ArrayList<>();
        transient Set<String> borrowers = new HashSet<>();
    }

    static final class Book {
        String id, store, cat, title, author, cover, description, contents, price = "0";
        int stock;
        List<String> chapters = new ArrayList<>();
        transient List<String> readers = new ArrayList<>();
    }

    static final class Entry {
        String title = "", contents = "", book;
        int credits, days_ago, examine;
        boolean read;
    }

    static final class User {
        String phone = "", password = "", nickname = "", sex = "", username = "", idcard = "", bank = "",
                bank_open = "", bank_card = "";
        int credits;
        List<Entry> credit_log = new ArrayList<>(), messages = new ArrayList<>(), shelf = new ArrayList<>();
        transient String id, header = "", qrcode = "", qq = "", wx = "", wxUid = "";
        transient long money;
        transient boolean trial_used;
        transient LocalDate vipEnd;
        transient Map<String, Set<String>> punches = new HashMap<>();
        transient Map<String, String> readTime = new HashMap<>();
    }

    /** A bookshelf row; examine 0 reserved, 1 borrowed, 2 returned, 3 bought. */
    static final class Row {
        String id, uid, bid, book, odd = "", oid = "", payTime = "", payWay = "", backTime = "";
        int examine;
        LocalDateTime created, start, due;
    }

    /** A user-owned record: message, credit entry, collection, opinion, wallet entry or order. */
    static final class Rec {
        String id, uid, kind, title = "", contents = "", target = "", extra = "", status = "0";
        long money;
        LocalDateTime time, updated;
    }

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Collator ZH = Collator.getInstance(Locale.CHINA);

    final String base;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final JsonObject cfg, pages;
    private final JsonArray categories, areas, banks, levels, privileges, banners;
    private final Map<String, Shop> shops = new LinkedHashMap<>();
    private final Map<String, Book> books = new LinkedHashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final List<Row> rows = new ArrayList<>();
    private final List<Rec> recs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 100;

    Backend(String base) {
        this.base = base;
        InputStream in = Backend.class.getResourceAsStream("/sharereader-seed.json");
        if (in == null) {
            throw new IllegalStateException("/sharereader-seed.json is not on the class path (stubs/server/data)");
        }
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        cfg = seed.getAsJsonObject("config");
        pages = seed.getAsJsonObject("pages");
        categories = seed.getAsJsonArray("categories");
        areas = seed.getAsJsonArray("areas");
        banks = seed.getAsJsonArray("banks");
        levels = seed.getAsJsonArray("vip_levels");
        privileges = seed.getAsJsonArray("vip_privileges");
        banners = seed.getAsJsonArray("banners");
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            Shop s = ShareServer.GSON.fromJson(e, Shop.class);
            shops.put(s.id, s);
        }
        for (JsonElement e : seed.getAsJsonArray("books")) {
            Book b = ShareServer.GSON.fromJson(e, Book.class);
            books.put(b.id, b);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = newUser(ShareServer.GSON.fromJson(e, User.class));
            for (Entry c : u.credit_log) {
                rec(u, "credit", c.title, "", str(c.credits)).time = now().minusDays(c.days_ago);
            }
            for (Entry m : u.messages) {
                Rec r = rec(u, "msg", m.title, m.contents, "");
                r.time = now().minusDays(m.days_ago);
                r.status = m.read ? "1" : "0";
            }
            for (Entry s : u.shelf) {
                Book b = books.get(s.book);
                Row w = borrowRow(u, b);
                w.start = w.created = now().minusDays(s.days_ago);
                w.due = w.start.plusDays(cfgInt("borrow_days"));
                if (s.examine == 2) {
                    w.examine = 2;
                    w.backTime = fmt(w.start.plusDays(cfgInt("borrow_days") / 2));
                }
            }
        }
        routes();
    }

    /** Answers one API call; synchronized, so the state needs no other locking. */
    synchronized Object call(String path, Req r) {
        Function<Req, Object> f = routes.get(path.toLowerCase(Locale.ROOT));
        failIf(f == null, "接口不存在: /" + path);
        return f.apply(r);
    }

    private void route(String path, Function<Req, Object> f) {
        routes.put(path.toLowerCase(Locale.ROOT), f);
    }

    private void routes() {
        route("user/sendMsg", this::sendMsg);
        route("user/register", this::register);
        route("user/login", this::login);
        route("user/password_update", this::passwordUpdate);
        route("user/indexs", r -> obj("info", info(auth(r))));
        route("user/editinfo", this::editInfo);
        route("user/bank_phone", this::bindPhone);
        route("user/bank_qq_wx", this::bindOther);
        route("user/qrcode", this::qrcode);
        route("user/idcard", this::realName);
        route("user/opinion", this::opinion);
        route("user/credits", this::credits);
        route("user/collect", this::myCollect);
        route("user/deleteCollect", r -> done(r, "删除成功", remove(auth(r), "collect", r.p("id"), "收藏记录不存在")));
        route("user/think", this::myThink);
        route("user/message", this::messages);
        route("user/updateMessage", r -> {
            own(auth(r), "msg", r.p("id"), "消息不存在").status = "1";
            return done(r, "已读", obj());
        });
        route("user/deleteMessage", r -> done(r, "删除成功", remove(auth(r), "msg", r.p("id"), "消息不存在")));
        route("user/wallet", this::wallet);
        route("user/bank_card", this::bankCard);
        route("user/withdraw", this::withdraw);
        route("user/order", this::order);
        route("user/order_pay", this::orderPay);
        route("user/order_delete", this::orderDelete);
        route("user/myvip", this::myVip);
        route("index/index", this::index);
        route("index/store", this::store);
        route("index/store_book", this::storeBook);
        route("index/search", this::search);
        route("index/store_book_cat", this::bookCats);
        route("index/borrow_user", this::borrowUsers);
        route("index/book", this::book);
        route("index/think", this::think);
        route("index/collect", this::collect);
        route("index/borrow_is", r -> {
            check(r);
            return done(r, "可以借阅", obj());
        });
        route("index/borrow", this::borrow);
        route("index/config", r -> obj("info", obj("balance", cfgStr("balance"), "telephone", cfgStr("telephone"))));
        route("index/ad", this::banners);
        route("index/content", this::content);
        route("index/share", this::share);
        route("index/card_cat", r -> obj("list", banks));
        route("index/area", this::area);
        route("bookrack/index", this::shelf);
        route("bookrack/bchapter", this::chapters);
        route("bookrack/punch", this::punch);
        route("bookrack/borrow_delete", this::cancelReservation);
        route("bookrack/pay", this::buy);
        route("upload/fileupload", this::upload);
    }

    // ---------------------------------------------------------------- accounts

    private Object sendMsg(Req r) {
        String phone = phone(r), type = r.p("type");
        failIf(!type.matches("[1-5]"), "验证码类型不正确");
        User u = byPhone(phone);
        failIf("1".equals(type) && u != null, "该手机号已注册");
        failIf(("2".equals(type) || "3".equals(type)) && u == null, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "#" + type, new String[]{code, str(System.currentTimeMillis() + 600_000)});
        System.out.println("[SMS] phone " + phone + " type " + type + " code " + code);
        return done(r, "验证码已发送", obj());
    }

    private void checkCode(String phone, String type, String code) {
        failIf(code.isEmpty(), "请输入验证码");
        String[] c = codes.get(phone + "#" + type);
        failIf(c == null || System.currentTimeMillis() > Long.parseLong(c[1]), "验证码已失效，请重新获取");
        failIf(!c[0].equals(code), "验证码错误");
        codes.remove(phone + "#" + type);
    }

    private Object register(Req r) {
        String phone = phone(r), password = password(r.p("password"));
        failIf(byPhone(phone) != null, "该手机号已注册");
        checkCode(phone, "1", r.p("codes"));
        User u = newUser(new User());
        u.phone = phone;
        u.password = password;
        u.nickname = "书友" + phone.substring(7);
        return done(r, "注册成功", obj());
    }

    private Object login(Req r) {
        String type = r.p("type").isEmpty() ? "1" : r.p("type");
        User u;
        if ("1".equals(type) || "2".equals(type)) {
            String phone = phone(r);
            u = byPhone(phone);
            failIf(u == null, "该手机号未注册");
            if ("2".equals(type)) {
                checkCode(phone, "2", r.p("codes"));
            } else if (r.p("password").isEmpty()) {
                throw fail("请输入密码");
            } else if (!u.password.equals(r.p("password"))) {
                throw fail("密码错误");
            }
        } else if ("3".equals(type) || "4".equals(type)) {
            String openid = r.p("openid");
            failIf(openid.isEmpty(), "授权失败，请重试");
            boolean qq = "3".equals(type);
            u = users.stream().filter(x -> qq ? openid.equals(x.qq) : openid.equals(x.wx) || openid.equals(x.wxUid))
                    .findFirst().orElse(null);
            if (u == null) {
                u = newUser(new User());
                if (qq) {
                    u.qq = openid;
                } else {
                    u.wxUid = openid;
                }
                u.nickname = r.p("nickname").isEmpty() ? "书友" + u.id : r.p("nickname");
                u.header = r.p("header").isEmpty() ? u.header : r.p("header");
                u.sex = r.p("sex");
            }
        } else {
            throw fail("登录方式不正确");
        }
        String token = hex(16);
        tokens.put(token, u);
        return done(r, "登录成功", obj("token", token, "is_bank_phone", u.phone.isEmpty() ? "0" : "1"));
    }

    private Object passwordUpdate(Req r) {
        User u;
        if ("1".equals(r.p("type"))) {
            String phone = phone(r);
            u = byPhone(phone);
            failIf(u == null, "该手机号未注册");
            String pw = password(r.p("password"));
            checkCode(phone, "3", r.p("codes"));
            u.password = pw;
        } else if ("2".equals(r.p("type"))) {
            u = auth(r);
            String pw = password(r.p("password"));
            failIf(!u.password.equals(r.p("password_old")), "原密码错误");
            u.password = pw;
        } else {
            throw fail("修改类型不正确");
        }
        return done(r, "密码修改成功", obj());
    }

    private Object editInfo(Req r) {
        User u = auth(r);
        String sex = r.p("sex");
        failIf(!sex.isEmpty() && !sex.matches("[12]"), "性别不正确");
        u.header = r.p("header").isEmpty() ? u.header : r.p("header");
        u.nickname = r.p("nickname").isEmpty() ? u.nickname : r.p("nickname");
        u.sex = sex.isEmpty() ? u.sex : sex;
        return done(r, "修改成功", obj());
    }

    private Object bindPhone(Req r) {
        User u = auth(r);
        String phone = phone(r);
        User other = byPhone(phone);
        failIf(other != null && other != u, "该手机号已被其他账号绑定");
        checkCode(phone, "4", r.p("codes"));
        u.phone = phone;
        return done(r, "绑定成功", obj());
    }

    private Object bindOther(Req r) {
        User u = auth(r);
        String openid = r.p("openid"), type = r.p("type");
        failIf(openid.isEmpty() || !type.matches("[12]"), "授权失败，请重试");
        boolean wx = "1".equals(type);
        failIf(users.stream().anyMatch(x -> x != u && (wx ? openid.equals(x.wx) || openid.equals(x.wxUid) : openid.equals(x.qq))), "该账号已绑定其他用户");
        if (wx) {
            u.wx = openid;
        } else {
            u.qq = openid;
        }
        return done(r, "绑定成功", obj());
    }

    private Object qrcode(Req r) {
        User u = auth(r);
        if (u.qrcode.isEmpty()) {
            u.qrcode = img("qrcode_" + u.id);
        }
        return obj("qrcode", u.qrcode);
    }

    private Object realName(Req r) {
        User u = auth(r);
        String name = r.p("username");
        failIf(name.isEmpty(), "请输入真实姓名");
        String id = idcard(r);
        failIf(!u.idcard.isEmpty(), "您已完成实名认证");
        int award = cfgInt("idcard_credits");
        u.username = name;
        u.idcard = id.toUpperCase(Locale.ROOT);
        u.credits += award;
        rec(u, "credit", "实名认证", "", str(award));
        return done(r, "认证成功", obj("credits", str(award)));
    }

    private Object opinion(Req r) {
        User u = auth(r);
        failIf(r.p("contents").isEmpty(), "请输入反馈内容");
        rec(u, "opinion", "", r.p("contents"), "");
        return done(r, "提交成功，感谢您的反馈", obj());
    }

    private Object credits(Req r) {
        User u = auth(r);
        return obj("credits", str(u.credits), "list",
                page(mine(u, "credit"), r, c -> obj("title", c.title, "create_time", fmt(c.time), "credits", c.extra)));
    }

    private Object messages(Req r) {
        User u = auth(r);
        return obj("list", page(mine(u, "msg"), r, m -> obj("id", m.id, "title", m.title, "contents", m.contents,
                "create_time", fmt(m.time), "status", m.status)));
    }

    private Map<String, Object> info(User u) {
        long borrowed = rowsOf(u).filter(w -> w.start != null).count();
        return obj("nickname", u.nickname, "phone", u.phone, "header", u.header, "sex", u.sex, "username", u.username,
                "idcard", u.idcard, "credits", str(u.credits), "qrcode", u.qrcode,
                "wx_openid", u.wx.isEmpty() ? u.wxUid : u.wx, "qq_openid", u.qq,
                "message_count", str(mine(u, "msg").stream().filter(m -> "0".equals(m.status)).count()),
                "vip", str(level(u)), "punch_count", str(punchCount(u)),
                "borrow_count", str(borrowed), "read_count", str(readCount(u)),
                "balance", yuan(u.money), "withdraw_balance", yuan(withdrawable(u)),
                "bank_name", bankName(u.bank), "bank_card", u.bank_card);
    }

    // ---------------------------------------------------------------- wallet, orders, VIP

    private Object bankCard(Req r) {
        User u = auth(r);
        String card = r.p("bank_card").replace(" ", ""), phone = phone(r);
        failIf(u.idcard.isEmpty(), "请先完成实名认证");
        failIf(bankName(r.p("bank_name")).isEmpty(), "请选择开户银行");
        failIf(r.p("bank_open").isEmpty() || r.p("username").isEmpty(), "请填写开户支行和持卡人姓名");
        idcard(r);
        failIf(!card.matches("\\d{12,19}"), "银行卡号格式不正确");
        checkCode(phone, "5", r.p("codes"));
        u.bank = r.p("bank_name");
        u.bank_open = r.p("bank_open");
        u.bank_card = card;
        return done(r, "银行卡绑定成功", obj());
    }

    private Object withdraw(Req r) {
        User u = auth(r);
        long money = cents(r.p("money"));
        failIf(money <= 0, "请输入提现金额");
        failIf(u.bank_card.isEmpty(), "请先绑定银行卡");
        failIf(money > withdrawable(u), "提现金额不能大于可提现余额");
        u.money -= money;
        rec(u, "wallet", "5", "", odd("T")).money = money;
        return done(r, "提现申请已提交", obj());
    }

    private Object wallet(Req r) {
        User u = auth(r);
        String type = r.p("type");
        List<Rec> list = mine(u, "wallet");
        list.removeIf(w -> "1".equals(type) ? !"2".equals(w.title) : "2".equals(type) && "2".equals(w.title));
        return obj("list", page(list, r, w -> obj("or_type", w.title, "odd", w.extra, "pay_is", w.status,
                "money", yuan(w.money), "create_time", fmt(w.time), "update_time", fmt(w.updated))));
    }

    private Object order(Req r) {
        User u = auth(r);
        String type = r.p("type");
        failIf(!type.matches("[12]"), "订单类型不正确");
        Rec o = rec(u, "order", type, "", odd("1".equals(type) ? "V" : "D"));
        boolean vip = "1".equals(type);
        return done(r, "订单已生成", obj("oid", o.extra, "deadline", vip ? cfgStr("deadline") : "",
                "membership", vip ? cfgStr("membership") : cfgStr("balance"), "experience", vip ? cfgStr("experience") : "",
                "experience_is", u.trial_used || !vip ? "1" : "2"));
    }

    private Object orderPay(Req r) {
        User u = auth(r);
        Rec o = orderOf(u, r.p("oid"));
        failIf("1".equals(o.status), "订单已支付");
        long money;
        if ("1".equals(o.title)) {
            boolean trial = "2".equals(r.p("type_limit"));
            failIf(trial && u.trial_used, "体验会员只能购买一次");
            money = cents(cfgStr(trial ? "experience" : "membership"));
            failIf(!r.p("money").isEmpty() && cents(r.p("money")) != money, "支付金额不正确");
            o.contents = trial ? "2" : "1";
        } else {
            money = cents(r.p("money"));
            failIf(money <= 0, "请输入正确的充值金额");
        }
        String way = r.p("way");
        failIf(!way.matches("[12]"), "支付方式不正确");
        o.money = money;
        Rec w = byOdd("wallet", o.extra);
        if (w == null) {
            w = rec(u, "wallet", o.title, "", o.extra);
        }
        w.money = money;
        r.msg = "订单已提交，请完成支付";
        // The fields the app copies into the WeChat PayReq; nonce and sign are placeholders (no merchant key here).
        if ("2".equals(way)) {
            return obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + o.extra, "package",
                    "Sign=WXPay", "noncestr", o.extra, "timestamp", str(System.currentTimeMillis() / 1000), "sign", "unsigned");
        }
        // A plain Alipay order string for PayTask.payV2.
        return obj("date", "out_trade_no=" + o.extra + "&total_amount=" + yuan(money));
    }

    /** The payment gateway's confirmation (no route, see ShareServer.start): marks the order paid and applies it. */
    synchronized void confirm(String oid) {
        Rec o = byOdd("order", oid);
        failIf(o == null, "订单不存在");
        failIf("1".equals(o.status), "订单已支付");
        failIf(o.money <= 0, "订单尚未发起支付");
        User u = userById(o.uid);
        o.status = "1";
        Rec w = byOdd("wallet", oid);
        w.status = "1";
        w.updated = now();
        if ("1".equals(o.title)) {
            boolean trial = "2".equals(o.contents);
            LocalDate from = isVip(u) ? u.vipEnd : LocalDate.now(ZONE);
            u.vipEnd = from.plusDays(cfgInt(trial ? "experience_days" : "vip_days"));
            u.trial_used |= trial;
        } else {
            u.money += o.money;
        }
        rec(u, "msg", "支付成功", "您的订单" + oid + "已支付成功，金额" + yuan(o.money) + "元。", "");
    }

    private Object orderDelete(Req r) {
        User u = auth(r);
        Rec o = byOdd("order", r.p("oid"));
        if (o != null) {
            failIf(!o.uid.equals(u.id), "订单不存在");
            failIf("1".equals(o.status), "已支付的订单不能删除");
            Rec w = byOdd("wallet", o.extra);
            recs.removeIf(x -> x == o || x == w);
        }
        return done(r, "订单已取消", obj());
    }

    private Object myVip(Req r) {
        User u = auth(r);
        int lv = level(u);
        if (lv == 0) {
            return done(r, "您还不是会员", obj("code", "2", "list", privileges));
        }
        JsonObject cur = levels.get(lv - 1).getAsJsonObject();
        JsonObject next = lv < levels.size() ? levels.get(lv).getAsJsonObject() : null;
        List<Object> nextRules = new ArrayList<>();
        for (JsonElement e : (next == null ? cur : next).getAsJsonArray("privileges")) {
            JsonObject p = e.getAsJsonObject();
            nextRules.add(obj("thumb", img("vip_privilege"), "title", p.get("title").getAsString(),
                    "description", p.get("description").getAsString()));
        }
        return obj("code", "1", "rules", levelInfos(), "rules_next", nextRules, "credits", obj(
                "current", obj("id", str(lv), "catname", cur.get("catname").getAsString(),
                        "end_time", u.vipEnd.toString(), "current_credits", str(u.credits),
                        "credits", cur.get("credits").getAsString()),
                "prev", tier(lv > 1 ? levels.get(lv - 2).getAsJsonObject() : null), "next", tier(next)));
    }

    private Map<String, Object> tier(JsonObject level) {
        return level == null ? obj("catname", "", "credits", "")
                : obj("catname", level.get("catname").getAsString(), "credits", level.get("credits").getAsString());
    }

    private List<Object> levelInfos() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : levels) {
            JsonObject l = e.getAsJsonObject();
            list.add(obj("thumb", img("vip_" + l.get("id").getAsString()), "title", l.get("catname").getAsString(),
                    "description", "积分达到" + l.get("credits").getAsString()));
        }
        return list;
    }

    // ---------------------------------------------------------------- stores and books

    private Object index(Req r) {
        User u = opt(r);
        List<Shop> list = new ArrayList<>(shops.values());
        double[] at = loc(r);
        if ("1".equals(r.p("type"))) {
            list.removeIf(s -> !s.name.contains(r.p("title")));
            list.sort((a, b) -> ZH.compare(a.name, b.name));
        } else if (at != null) {
            list.sort(Comparator.comparingDouble(s -> dist(at, s)));
        }
        return obj("books", u == null ? "0" : str(readCount(u)), "punch", u == null ? "0" : str(punchCount(u)),
                "search_count", str(list.size()),
                "list", page(list, r, s -> shop(s, u, r)));
    }

    private Object store(Req r) {
        Shop s = shopOf(r.p("bid"));
        Map<String, Object> m = shop(s, opt(r), r);
        m.putAll(obj("collect_count", str(recs.stream().filter(is("collect", null, "1", s.id)).count()),
                "contents", s.contents, "latitude", str(s.lat), "longitude", str(s.lng), "tel", s.tel));
        return obj("info", m);
    }

    private Object storeBook(Req r) {
        User u = opt(r);
        String bid = r.p("bid"), type = r.p("type"), cat = r.p("cat_id");
        if (!bid.isEmpty()) {
            shopOf(bid);
        }
        List<Book> list = books.values().stream().filter(b -> bid.isEmpty() || b.store.equals(bid))
                .filter(b -> !"2".equals(type) || titleOrAuthor(b, r.p("title")))
                .filter(b -> !"1".equals(type) || cat.isEmpty() || "0".equals(cat) || b.cat.equals(cat))
                .collect(Collectors.toList());
        if ("3".equals(type) || "4".equals(type)) {
            list.sort(Comparator.comparingInt((Book b) -> -b.readers.size()));
        }
        return obj("count", str(list.size()), "list", page(list, r, b -> book(b, u, r)));
    }

    private Object search(Req r) {
        User u = opt(r);
        List<Book> list = books.values().stream().filter(b -> titleOrAuthor(b, r.p("title")))
                .collect(Collectors.toList());
        double[] at = loc(r);
        if (at != null) {
            list.sort(Comparator.comparingDouble(b -> dist(at, shops.get(b.store))));
        }
        return obj("count", str(list.size()), "list", page(list, r, b -> book(b, u, r)));
    }

    private static boolean titleOrAuthor(Book b, String words) {
        return b.title.contains(words) || b.author.contains(words);
    }

    private Object bookCats(Req r) {
        String bid = r.p("bid");
        Set<String> used = books.values().stream().filter(b -> bid.isEmpty() || b.store.equals(bid))
                .map(b -> b.cat).collect(Collectors.toSet());
        List<Object> list = new ArrayList<>();
        list.add(obj("cat_id", "0", "catname", "全部"));
        for (JsonElement e : categories) {
            if (used.contains(e.getAsJsonObject().get("cat_id").getAsString())) {
                list.add(e);
            }
        }
        return obj("list", list);
    }

    private Object borrowUsers(Req r) {
        Book b = bookOf(r.p("bid"), r.p("book"));
        return obj("list", page(b.readers, r, id -> {
            User x = userById(id);
            return obj("header", x.header, "nickname", x.nickname);
        }));
    }

    private Object book(Req r) {
        User u = opt(r);
        Book b = bookOf(r.p("bid"), r.p("book"));
        Row bought = u == null ? null : row(u, b, 3);
        Map<String, Object> m = book(b, u, r);
        m.putAll(obj("contents", b.contents, "collect_count", str(recs.stream().filter(is("collect", null, "2", b.id)).count()),
                "is_collect", collected(u, "2", b.id), "chapter_count", str(b.chapters.size()), "price", yuan(cents(b.price)),
                "pay_is", bought == null ? "0" : "1", "is_borrow", u != null && row(u, b, 1) != null ? "1" : "0",
                "odd", bought == null ? "" : bought.oid, "pay_time", bought == null ? "" : bought.payTime,
                "pay_way", bought == null ? "" : bought.payWay));
        return obj("info", m);
    }

    private Object think(Req r) {
        User u = auth(r);
        Book b = bookOf(r.p("bid"), r.p("book"));
        Row t = row(u, b, 0);
        if ("2".equals(r.p("type"))) {
            failIf(t == null, "预订记录不存在");
            rows.remove(t);
            return done(r, "删除成功", obj());
        }
        failIf(t != null, "您已预订过此书");
        newRow(u, b).odd = odd("Y");
        return done(r, "预订成功", obj());
    }

    private Object collect(Req r) {
        User u = auth(r);
        String type = r.p("type");
        String target = "1".equals(type) ? shopOf(r.p("bid")).id : "2".equals(type) ? bookOf(r.p("bid"), r.p("book")).id : null;
        failIf(target == null, "收藏类型不正确");
        Predicate<Rec> mine = is("collect", u, type, target);
        if ("2".equals(r.p("oper"))) {
            failIf(!recs.removeIf(mine), "您还没有收藏");
            return done(r, "已取消收藏", obj());
        }
        failIf(recs.stream().anyMatch(mine), "您已收藏过了");
        rec(u, "collect", type, "", "").target = target;
        return done(r, "收藏成功", obj());
    }

    /** The borrow gate: -1 bad token, 2 not VIP, 3 deposit below config balance. */
    private User check(Req r) {
        User u = auth(r);
        if (!isVip(u)) {
            throw new Fail(2, "您还不是会员，请先开通会员");
        }
        if (u.money < cents(cfgStr("balance"))) {
            throw new Fail(3, "押金不足" + cfgStr("balance") + "元，请先充值押金");
        }
        return u;
    }

    private Object borrow(Req r) {
        User u = check(r);
        Book b = bookOf(r.p("bid"), r.p("book"));
        failIf(row(u, b, 1) != null, "您已借阅此书，请勿重复借阅");
        failIf(b.stock <= 0, "库存不足，可以先预订");
        Row w = borrowRow(u, b);
        rows.remove(row(u, b, 0));
        b.stock--;
        rec(u, "msg", "借阅成功", "您已成功借阅《" + b.title + "》，请于" + w.due.toLocalDate() + "前归还。", "");
        return done(r, "借阅成功", obj());
    }

    private Row newRow(User u, Book b) {
        Row w = new Row();
        w.id = next();
        w.uid = u.id;
        w.bid = b.store;
        w.book = b.id;
        w.created = now();
        rows.add(w);
        return w;
    }

    private Row borrowRow(User u, Book b) {
        Row w = newRow(u, b);
        w.odd = odd("B");
        w.examine = 1;
        w.start = w.created;
        w.due = w.start.plusDays(cfgInt("borrow_days"));
        b.readers.remove(u.id);
        b.readers.add(0, u.id);
        shops.get(b.store).borrowers.add(u.id);
        return w;
    }

    private Object banners(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : banners) {
            JsonObject b = e.getAsJsonObject();
            list.add(obj("thumb", img(b.get("thumb").getAsString()), "name", b.get("name").getAsString(),
                    "url", base + "/page/" + b.get("page").getAsString()));
        }
        return obj("count", str(list.size()), "list", list);
    }

    private Object content(Req r) {
        JsonObject p = pages.has(r.p("type")) ? pages.getAsJsonObject(r.p("type")) : null;
        failIf(p == null, "内容不存在");
        return obj("title", p.get("title").getAsString(), "contents", p.get("contents").getAsString(),
                "thumb", img("page_" + r.p("type")));
    }

    private Object share(Req r) {
        String type = r.p("type");
        if ("1".equals(type)) {
            Book b = bookOf(r.p("bid"), r.p("book"));
            return obj("share_url", base + "/share/book/" + b.id, "thumb", img(b.cover),
                    "description", "我在共享阅读发现了《" + b.title + "》，一起来读吧！");
        }
        if ("3".equals(type)) {
            Shop s = shopOf(r.p("book").isEmpty() ? r.p("bid") : r.p("book"));
            return obj("share_url", base + "/share/store/" + s.id, "thumb", img(s.images.get(0)),
                    "description", "附近的书城「" + s.name + "」，借书看书真方便！");
        }
        User u = opt(r);
        return obj("share_url", base + "/share/app" + (u == null ? "" : "?u=" + u.id),
                "thumb", img("app_logo"), "description", "共享阅读：附近书城，随借随读。");
    }

    private Object area(Req r) {
        JsonArray list = "1".equals(r.p("type")) || r.p("area_id").isEmpty() ? areas : children(areas, r.p("area_id"));
        List<Object> out = new ArrayList<>();
        for (JsonElement e : list == null ? new JsonArray() : list) {
            JsonObject a = e.getAsJsonObject();
            out.add(obj("id", a.get("id").getAsString(), "name", a.get("name").getAsString()));
        }
        return obj("list", out);
    }

    private static JsonArray children(JsonArray in, String id) {
        for (JsonElement e : in) {
            JsonObject a = e.getAsJsonObject();
            JsonArray kids = a.has("children") ? a.getAsJsonArray("children") : new JsonArray();
            JsonArray found = id.equals(a.get("id").getAsString()) ? kids : children(kids, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- bookshelf

    private Object shelf(Req r) {
        User u = auth(r);
        String type = r.p("type");
        List<Row> list = rowsOf(u).filter(w -> "1".equals(type) ? w.examine == 1
                        : "2".equals(type) ? w.examine == 1 && now().isAfter(w.due) : !"3".equals(type) || w.examine == 2)
                .sorted(Comparator.comparingInt((Row w) -> -Integer.parseInt(w.id))).collect(Collectors.toList());
        return obj("list", page(list, r, w -> row(w, u)));
    }

    private Map<String, Object> row(Row w, User u) {
        Book b = books.get(w.book);
        LocalDateTime n = now();
        boolean out = w.examine == 1, late = out && n.isAfter(w.due);
        String residue = out ? Math.abs(ChronoUnit.DAYS.between(n.toLocalDate(), w.due.toLocalDate())) + "天" : "";
        return obj("id", w.id, "bid", w.bid, "odd", w.odd, "book", w.book, "thumb", img(b.cover), "degree", degree(u, b),
                "start_time", fmt(w.start), "back_time", w.backTime, "residue_time", residue,
                "should_is", late ? "1" : "0", "oid", w.oid, "pay_time", w.payTime,
                "pay_way", w.payWay, "create_time", fmt(w.created), "title", b.title, "catname", catName(b.cat),
                "author", b.author, "read_time", u.readTime.getOrDefault(b.id, ""), "examine", str(w.examine));
    }

    private Object chapters(Req r) {
        User u = auth(r);
        Book b = bookOf(r.p("bid"), r.p("book"));
        Set<String> done = u.punches.getOrDefault(b.id, Collections.emptySet());
        List<String> ids = chapterIds(b);
        List<Object> info = new ArrayList<>();
        for (int i = 0; i < b.chapters.size(); i++) {
            String id = ids.get(i);
            info.add(obj("id", id, "num", "第" + (i + 1) + "章", "title", b.chapters.get(i), "is_punch", done.contains(id) ? "1" : "0"));
        }
        return obj("info", info);
    }

    private Object punch(Req r) {
        User u = auth(r);
        Book b = bookOf(r.p("bid"), r.p("book"));
        String chapter = r.p("chapter");
        failIf(!chapterIds(b).contains(chapter), "章节不存在");
        failIf(row(u, b, 1) == null && row(u, b, 3) == null, "请先借阅此书");
        failIf(!u.punches.computeIfAbsent(b.id, k -> new HashSet<>()).add(chapter), "该章节已打卡");
        u.readTime.put(b.id, fmt(now()));
        return done(r, "打卡成功", obj("degree", degree(u, b)));
    }

    private Object cancelReservation(Req r) {
        User u = auth(r);
        Row w = rowsOf(u).filter(x -> x.id.equals(r.p("id")) && x.examine == 0).findFirst()
                .orElseThrow(() -> fail("预约记录不存在"));
        rows.remove(w);
        return done(r, "取消预约成功", obj());
    }

    private Object buy(Req r) {
        User u = auth(r);
        Book b = bookOf(r.p("bid"), r.p("book"));
        long price = cents(b.price);
        failIf(row(u, b, 3) != null, "您已购买过此书");
        failIf(u.money < price, "余额不足，请先充值");
        Row w = row(u, b, 1);
        if (w == null) {
            failIf(b.stock <= 0, "库存不足");
            b.stock--;
            rows.remove(row(u, b, 0));
            w = newRow(u, b);
        }
        u.money -= price;
        Rec pay = rec(u, "wallet", "3", "", odd("P"));
        pay.money = price;
        pay.status = "1";
        pay.updated = pay.time;
        w.examine = 3;
        w.oid = pay.extra;
        w.odd = w.odd.isEmpty() ? pay.extra : w.odd;
        w.payTime = fmt(now());
        w.payWay = "3";
        return done(r, "购买成功", obj());
    }

    private Object upload(Req r) {
        byte[] data = r.files.get("file");
        failIf(data == null, "请选择要上传的文件");
        String path = "uploads/" + next();
        files.put(path, data);
        return done(r, "上传成功", obj("url", base + "/" + path));
    }

    // ---------------------------------------------------------------- pages for handed-out links

    String html(String path) {
        String[] p = path.split("/");
        String title = "页面不存在", body = "";
        synchronized (this) {
            if ("page".equals(p[0]) && p.length > 1 && pages.has(p[1])) {
                title = pages.getAsJsonObject(p[1]).get("title").getAsString();
                body = pages.getAsJsonObject(p[1]).get("contents").getAsString();
            } else if (p.length > 2 && "book".equals(p[1]) && books.containsKey(p[2])) {
                title = books.get(p[2]).title;
                body = "<img src=\"" + img(books.get(p[2]).cover) + "\">" + books.get(p[2]).contents;
            } else if (p.length > 2 && "store".equals(p[1]) && shops.containsKey(p[2])) {
                title = shops.get(p[2]).name;
                body = shops.get(p[2]).contents;
            } else if (p.length > 1 && p[1].startsWith("app")) {
                title = "共享阅读";
                body = pages.getAsJsonObject("1").get("contents").getAsString();
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /**
     * Stand-in for the Baidu cloud GETs (status 0 is success there), answered from the request and the stores:
     * search (contents, total) keeps those whose name or address holds q, whose address holds region, and, given a
     * location "lng,lat", those within radius metres (1000 by default); detail (content) is the store of uid;
     * rgc (result.formatted_address) is the address of the store nearest the location.
     */
    synchronized Map<String, Object> cloud(String kind, Req r) {
        String[] at = r.p("location").split(",");
        double[] near = at.length == 2 ? loc(at[1], at[0]) : null;
        Function<Shop, Object> place = s -> obj("uid", s.id, "title", s.name, "address", s.address, "tel", s.tel,
                "location", List.of(s.lng, s.lat));
        if ("search".equals(kind)) {
            List<Object> found = shops.values().stream().filter(s -> (s.name + s.address).contains(r.p("q"))
                    && s.address.contains(r.p("region")) && (near == null || dist(near, s) * 1000 <= num(r.p("radius"), 1000)))
                    .map(place).collect(Collectors.toList());
            return obj("status", 0, "message", "成功", "total", found.size(), "contents", found);
        }
        // For rgc this code gives the address of the seeded store nearest the given location, or
        // status 2 when the location is missing. Baidu's reverse geocoding instead gives the
        // address of the point itself.
        Shop s = "detail".equals(kind) ? shops.get(r.p("uid")) : "rgc".equals(kind) && near != null
                ? Collections.min(shops.values(), Comparator.comparingDouble(x -> dist(near, x))) : null;
        if (s == null) {
            return obj("status", 2, "message", "没有找到该地点");
        }
        return "detail".equals(kind) ? obj("status", 0, "message", "成功", "content", place.apply(s))
                : obj("status", 0, "message", "成功", "result", obj("formatted_address", s.address));
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> shop(Shop s, User u, Req r) {
        return obj("id", s.id, "nickname", s.name, "imgs", s.images.stream().map(this::img).collect(Collectors.toList()),
                "kilometers", km(r, s),
                "books", str(books.values().stream().filter(b -> b.store.equals(s.id)).count()),
                "users", str(s.users + s.borrowers.size()), "is_collect", collected(u, "1", s.id));
    }

    private Map<String, Object> book(Book b, User u, Req r) {
        Shop s = shops.get(b.store);
        boolean thought = u != null && row(u, b, 0) != null;
        return obj("bid", b.store, "book", b.id, "thumb", img(b.cover), "catname", catName(b.cat), "title", b.title,
                "author", b.author, "description", b.description, "borrow_count", str(b.readers.size()),
                "inventory", str(b.stock), "is_think", thought ? "1" : "0", "browser", s.name,
                "browser_name", s.name, "kilometers", km(r, s));
    }

    private Object myCollect(Req r) {
        User u = auth(r);
        String type = "1".equals(r.p("type")) ? "1" : "2";
        List<Rec> list = mine(u, "collect");
        list.removeIf(c -> !type.equals(c.title));
        return obj("list", page(list, r, c -> {
            Map<String, Object> m = "1".equals(type) ? shop(shops.get(c.target), u, r) : book(books.get(c.target), u, r);
            m.put("bid", "1".equals(type) ? c.target : books.get(c.target).store);
            m.put("id", c.id);
            return m;
        }));
    }

    private Object myThink(Req r) {
        User u = auth(r);
        List<Row> list = rowsOf(u).filter(w -> w.examine == 0).collect(Collectors.toList());
        Collections.reverse(list);
        return obj("list", page(list, r, w -> book(books.get(w.book), u, r)));
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return m;
    }

    private static String str(Object o) {
        return String.valueOf(o);
    }

    private static Object done(Req r, String msg, Object data) {
        r.msg = msg;
        return data;
    }

    private static Fail fail(String msg) {
        return new Fail(0, msg);
    }

    private static void failIf(boolean cond, String msg) {
        if (cond) {
            throw fail(msg);
        }
    }

    /** Records of a kind; a null user, title or target matches any. */
    private static Predicate<Rec> is(String kind, User u, String title, String target) {
        return x -> x.kind.equals(kind) && (u == null || x.uid.equals(u.id)) && (title == null || title.equals(x.title))
                && (target == null || target.equals(x.target));
    }

    private Rec byOdd(String kind, String odd) {
        return recs.stream().filter(x -> x.kind.equals(kind) && x.extra.equals(odd)).findFirst().orElse(null);
    }

    private User auth(Req r) {
        if (r.p("token").isEmpty()) {
            throw new Fail(-1, "请先登录");
        }
        User u = tokens.get(r.p("token"));
        if (u == null) {
            throw new Fail(-1, "登录已失效，请重新登录");
        }
        return u;
    }

    private User opt(Req r) {
        return tokens.get(r.p("token"));
    }

    private User newUser(User u) {
        u.id = next();
        u.header = img("avatar_" + u.id);
        users.add(u);
        if (u.messages.isEmpty()) {
            rec(u, "msg", "欢迎加入", "欢迎使用共享阅读，祝您阅读愉快！", "");
        }
        return u;
    }

    private User byPhone(String phone) {
        return phone.isEmpty() ? null : users.stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private User userById(String id) {
        return users.stream().filter(u -> u.id.equals(id)).findFirst().orElseThrow(() -> fail("用户不存在"));
    }

    private static String phone(Req r) {
        failIf(!r.p("phone").matches("1\\d{10}"), r.p("phone").isEmpty() ? "请输入手机号" : "手机号格式不正确");
        return r.p("phone");
    }

    private static String idcard(Req r) {
        failIf(!r.p("idcard").matches("\\d{17}[\\dXx]|\\d{15}"), "身份证号格式不正确");
        return r.p("idcard");
    }

    private static String password(String pw) {
        failIf(pw.length() < 6 || pw.length() > 20, "密码长度为6-20位");
        return pw;
    }

    private Shop shopOf(String id) {
        Shop s = shops.get(id);
        failIf(s == null, "书城不存在");
        return s;
    }

    private Book bookOf(String bid, String id) {
        Book b = books.get(id);
        failIf(b == null || !bid.isEmpty() && !bid.equals(b.store), "书籍不存在");
        return b;
    }

    private Stream<Row> rowsOf(User u) {
        return rows.stream().filter(w -> w.uid.equals(u.id));
    }

    /** The user's latest row for the book with that examine value, or null. */
    private Row row(User u, Book b, int examine) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            Row w = rows.get(i);
            if (w.uid.equals(u.id) && w.book.equals(b.id) && w.examine == examine) {
                return w;
            }
        }
        return null;
    }

    private Rec rec(User u, String kind, String title, String contents, String extra) {
        Rec r = new Rec();
        r.id = next();
        r.uid = u.id;
        r.kind = kind;
        r.title = title;
        r.contents = contents;
        r.extra = extra;
        r.time = now();
        recs.add(r);
        return r;
    }

    /** The user's records of a kind, newest first. */
    private List<Rec> mine(User u, String kind) {
        return recs.stream().filter(x -> x.kind.equals(kind) && x.uid.equals(u.id))
                .sorted(Comparator.comparing((Rec x) -> x.time).thenComparing(x -> Integer.parseInt(x.id)).reversed())
                .collect(Collectors.toList());
    }

    private Rec own(User u, String kind, String id, String missing) {
        return recs.stream().filter(x -> x.kind.equals(kind) && x.id.equals(id) && x.uid.equals(u.id)).findFirst()
                .orElseThrow(() -> fail(missing));
    }

    private Object remove(User u, String kind, String id, String missing) {
        recs.remove(own(u, kind, id, missing));
        return obj();
    }

    private Rec orderOf(User u, String oid) {
        Rec o = byOdd("order", oid);
        failIf(o == null || !o.uid.equals(u.id), "订单不存在");
        return o;
    }

    private String collected(User u, String type, String target) {
        return u != null && recs.stream().anyMatch(is("collect", u, type, target)) ? "1" : "0";
    }

    private boolean isVip(User u) {
        return u.vipEnd != null && !u.vipEnd.isBefore(LocalDate.now(ZONE));
    }

    /** 0 when not VIP, else the highest level (1..9) whose credits the user has reached. */
    private int level(User u) {
        int lv = 0;
        for (int i = 0; isVip(u) && i < levels.size(); i++) {
            if (i == 0 || u.credits >= levels.get(i).getAsJsonObject().get("credits").getAsInt()) {
                lv = i + 1;
            }
        }
        return lv;
    }

    /** The balance less the deposit held while a book is out. */
    private long withdrawable(User u) {
        boolean out = rowsOf(u).anyMatch(w -> w.examine == 1);
        return Math.max(0, u.money - (out ? cents(cfgStr("balance")) : 0));
    }

    private long readCount(User u) {
        return u.punches.values().stream().filter(s -> !s.isEmpty()).count();
    }

    private int punchCount(User u) {
        return u.punches.values().stream().mapToInt(Set::size).sum();
    }

    private String degree(User u, Book b) {
        int n = u.punches.getOrDefault(b.id, Collections.emptySet()).size();
        return b.chapters.isEmpty() ? "0%" : n * 100 / b.chapters.size() + "%";
    }

    private static List<String> chapterIds(Book b) {
        return IntStream.rangeClosed(1, b.chapters.size()).mapToObj(i -> str(Integer.parseInt(b.id) * 100 + i))
                .collect(Collectors.toList());
    }

    private String catName(String id) {
        return find(categories, "cat_id", id);
    }

    private String bankName(String id) {
        return find(banks, "id", id);
    }

    private static String find(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject().get("catname").getAsString();
            }
        }
        return "";
    }

    private static double[] loc(Req r) {
        return loc(r.p("latitude"), r.p("longitude"));
    }

    private static double[] loc(String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km (haversine). */
    private static double dist(double[] at, Shop s) {
        double dLat = Math.toRadians(s.lat - at[0]), dLng = Math.toRadians(s.lng - at[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(at[0])) * Math.cos(Math.toRadians(s.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a));
    }

    private static String km(Req r, Shop s) {
        double[] at = loc(r);
        return at == null ? "" : String.format(Locale.US, "%.1fkm", dist(at, s));
    }

    /** One page (page 1-based, limit) of all, each item mapped by f; past the end an empty list. */
    private static <T> List<Object> page(List<T> all, Req r, Function<T, Object> f) {
        int page = Math.max(1, num(r.p("page"), 1)), limit = Math.max(1, num(r.p("limit"), 10));
        return all.stream().skip((long) (page - 1) * limit).limit(limit).map(f).collect(Collectors.toList());
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long cents(String s) {
        try {
            return new BigDecimal(s).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            throw fail("金额格式不正确");
        }
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    private String cfgStr(String key) {
        return cfg.get(key).getAsString();
    }

    private int cfgInt(String key) {
        return Integer.parseInt(cfgStr(key));
    }

    private String img(String name) {
        return base + "/img/" + name + ".png";
    }

    private String next() {
        return str(++seq);
    }

    private String odd(String prefix) {
        return prefix + now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + next();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static LocalDateTime now() {
        return LocalDateTime.now(ZONE);
    }

    private static String fmt(LocalDateTime t) {
        return t == null ? "" : t.format(TIME);
    }
}
