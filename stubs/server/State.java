/*
 * Stand-in for the app's own server (no such server is served to this project): its state in
 * memory. The first data comes from one data file (stubs/server/data.json); the fields below carry
 * the names of its keys. Everything the app changes (users, tokens, text-message codes, follows,
 * praises, works, comments, orders, addresses, uploads) lives here until the server stops or is
 * reset. The views at the end give objects the shape the app's model classes read.
 */
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.logging.Logger;

final class State {

    static final Logger LOG = Logger.getLogger("server");
    static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;
    static final long TOKEN_TTL = 7 * DAY, CODE_TTL = 10 * MINUTE;
    static final String DEFAULT_HEAD = "/images/head0.png";

    static final class User {
        int id, sex, point;
        String loginName, password, nickname, headImgUrl, userType = "phone", openId, status = "1";
        String major, college, signDay;
        long created;
    }

    static final class Work {
        int id, userId, category;
        Integer expoId;
        String title, description;
        List<String> images = new ArrayList<>();
        long createTime;
        boolean deleted;
    }

    static final class Comment {
        int id, workId, userId;
        String content;
        long createTime;
    }

    static final class Expo {
        int id, saleStatus;
        String title, posterUrl, start, end, region, city, county, address, category, description;
        String listPrice, salePrice, naviUrl;
    }

    static final class Ticket {
        int id, expoId;
        String name, type, price, description;
    }

    static final class Store {
        int id;
        String name, address;
    }

    static final class Notice {
        int id, expoId;
        String title, content, iconUrl;
        long createTime;
    }

    static final class Notify {
        int id, category;
        String title, content;
        long createTime;
    }

    static final class Tab {
        String name, value;
    }

    static final class Pic {
        String imgUrl;
        int expoId;
    }

    static final class Address {
        int id, userId;
        String name, cellphone, address;
        long used;
    }

    static final class TicketDetail {
        String type, code, imgUrl;
    }

    static final class Order {
        int id, userId, ticketId, count, addressId, pickupId;
        /** 0 unpaid, 1 paid, 2 shipped, 3 received or picked up */
        int status;
        String orderNo, shippingType, expressName, expressNo;
        long createTime;
        List<TicketDetail> details = new ArrayList<>();
    }

    static final class Ad {
        String imgsrc, adurl;
        int isweb;
    }

    static final class Version {
        int versionCode, minVersionCode;
        String versionName, note, downloadUrl;
    }

    static final class Session {
        final int userId;
        final long expires;

        Session(int userId, long expires) {
            this.userId = userId;
            this.expires = expires;
        }
    }

    static final class Code {
        final String code, type;
        final long expires;

        Code(String code, String type, long expires) {
            this.code = code;
            this.type = type;
            this.expires = expires;
        }
    }

    // ---- first data: the keys of data.json ----
    @SerializedName("_comment")
    String comment;
    List<User> users;
    List<int[]> follows, workPraises, collects, expoPraises;
    List<String> workCategories;
    List<Work> works;
    List<Comment> comments;
    List<Tab> regions, expoCategories, saleStates;
    List<Expo> expos;
    List<Ticket> tickets;
    List<Notice> notices;
    List<Store> stores;
    String expressFee;
    List<Pic> banners;
    List<Notify> notifications;
    Map<String, String> notificationCategories, colleges;
    List<Address> addresses;
    List<Order> orders;
    Ad ad;
    Version version;

    // ---- made while running ----
    transient Map<String, Session> sessions = new HashMap<>();
    transient Map<String, Code> codes = new HashMap<>();
    transient Map<String, byte[]> uploads = new HashMap<>();
    transient List<String> reports = new ArrayList<>(), feedback = new ArrayList<>();
    transient long clockOffset;
    /** Orders the payment host's stand-in has numbered. */
    transient int preparedOrders;
    transient String base;
    transient SecureRandom random = new SecureRandom();

    static State load(Path file, String base) throws IOException {
        JsonDeserializer<Long> time = (json, type, context) -> {
            String text = json.getAsString();
            if (!text.contains("-")) {
                return json.getAsLong();
            }
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
            } catch (ParseException e) {
                throw new IllegalArgumentException("time in data file: " + text, e);
            }
        };
        State s = new GsonBuilder().registerTypeAdapter(long.class, time).registerTypeAdapter(Long.class, time).create()
                .fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), State.class);
        s.base = base;
        return s;
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    String today() {
        return LocalDate.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault()).toString();
    }

    /** An address the app opens as it is (it does not put the server address before it). */
    String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    static <T> int nextId(List<T> list, ToIntFunction<T> id) {
        int max = 0;
        for (T t : list) max = Math.max(max, id.applyAsInt(t));
        return max + 1;
    }

    // ---- look-ups ----
    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) if (phone.equals(u.loginName)) return u;
        return null;
    }

    Work work(int id) {
        for (Work w : works) if (w.id == id && !w.deleted) return w;
        return null;
    }

    Expo expo(int id) {
        for (Expo e : expos) if (e.id == id) return e;
        return null;
    }

    Ticket ticket(int id) {
        for (Ticket t : tickets) if (t.id == id) return t;
        return null;
    }

    Store store(int id) {
        for (Store s : stores) if (s.id == id) return s;
        return null;
    }

    Address address(int id) {
        for (Address a : addresses) if (a.id == id) return a;
        return null;
    }

    List<Work> worksOf(int userId) {
        List<Work> list = new ArrayList<>();
        for (Work w : works) if (w.userId == userId && !w.deleted) list.add(w);
        return newestFirst(list);
    }

    static List<Work> newestFirst(List<Work> list) {
        list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return list;
    }

    // ---- relations: pairs [left, right] in the order they were made ----
    static boolean has(List<int[]> rel, int left, int right) {
        for (int[] p : rel) if (p[0] == left && p[1] == right) return true;
        return false;
    }

    static void add(List<int[]> rel, int left, int right) {
        if (!has(rel, left, right)) rel.add(new int[]{left, right});
    }

    static void remove(List<int[]> rel, int left, int right) {
        rel.removeIf(p -> p[0] == left && p[1] == right);
    }

    /** The rights paired with a left, the latest pair first. */
    static List<Integer> rights(List<int[]> rel, int left) {
        List<Integer> list = new ArrayList<>();
        for (int[] p : rel) if (p[0] == left) list.add(p[1]);
        Collections.reverse(list);
        return list;
    }

    /** The lefts paired with a right, the latest pair first. */
    static List<Integer> lefts(List<int[]> rel, int right) {
        List<Integer> list = new ArrayList<>();
        for (int[] p : rel) if (p[1] == right) list.add(p[0]);
        Collections.reverse(list);
        return list;
    }

    List<User> users(List<Integer> ids) {
        List<User> list = new ArrayList<>();
        for (int id : ids) if (user(id) != null) list.add(user(id));
        return list;
    }

    List<Work> works(List<Integer> ids) {
        List<Work> list = new ArrayList<>();
        for (int id : ids) if (work(id) != null) list.add(work(id));
        return list;
    }

    // ---- tokens ----
    String newToken(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, new Session(u.id, now() + TOKEN_TTL));
        return token;
    }

    /** The user a token belongs to, or null when the token is unknown or expired. */
    User userFor(String token) {
        Session session = token == null ? null : sessions.get(token);
        return session == null || session.expires < now() ? null : user(session.userId);
    }

    // ---- text-message codes ----
    String sendCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Code(code, type, now() + CODE_TTL));
        LOG.info("短信 -> " + phone + "：【糖酱】您的" + ("1".equals(type) ? "注册" : "重置密码") + "验证码是 " + code
                + "，" + CODE_TTL / MINUTE + "分钟内有效。");
        return code;
    }

    /** Why a code does not pass (null when it does): no code sent, wrong code, or expired. */
    String codeProblem(String phone, String code, String type) {
        Code sent = codes.get(phone);
        if (sent == null || (type != null && !type.equals(sent.type))) return "请先获取验证码";
        if (!sent.code.equals(code)) return "验证码错误";
        if (sent.expires < now()) return "验证码已过期";
        return null;
    }

    // ---- views: objects in the shapes of the app's model classes ----
    static Map<String, Object> page(List<?> rows, int sum) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("sum", sum);
        page.put("resultList", rows);
        return page;
    }

    String tabName(List<Tab> tabs, String value) {
        for (Tab t : tabs) if (t.value.equals(value)) return t.name;
        return "";
    }

    /** A user as model.user.User reads it; viewer is the user looking (-1 for nobody). */
    Map<String, Object> userView(User u, int viewer, boolean full) {
        Map<String, Object> v = new LinkedHashMap<>();
        int fans = lefts(follows, u.id).size();
        boolean followed = has(follows, viewer, u.id);
        v.put("id", u.id);
        if (viewer == u.id) v.put("loginName", u.loginName);
        v.put("nickname", u.nickname);
        v.put("headImgUrl", u.headImgUrl == null || u.headImgUrl.isEmpty() ? DEFAULT_HEAD : u.headImgUrl);
        v.put("sex", u.sex);
        v.put("status", u.status);
        v.put("userType", u.userType);
        v.put("major", u.major);
        v.put("majorStr", u.major);
        v.put("college", u.college);
        v.put("collegeStr", u.college == null ? null : colleges.getOrDefault(u.college, u.college));
        v.put("level", 1 + u.point / 100);
        v.put("point", u.point);
        v.put("signed", today().equals(u.signDay));
        v.put("workCount", worksOf(u.id).size());
        v.put("followCount", rights(follows, u.id).size());
        v.put("followedCount", fans);
        v.put("fansCount", fans);
        v.put("followed", followed);
        v.put("follow", followed);
        if (full) {
            List<Map<String, Object>> latest = new ArrayList<>();
            for (Work w : worksOf(u.id)) {
                if (!w.images.isEmpty() && latest.size() < 3) latest.add(Collections.singletonMap("coverUrl", w.images.get(0)));
            }
            v.put("latestWorkDTOList", latest);
        }
        return v;
    }

    String duration(Expo e) {
        String start = e.start.replace('-', '.'), end = e.end == null ? e.start : e.end;
        return end.equals(e.start) ? start : start + "-" + end.replace('-', '.');
    }

    /** An expo as model.expo.Expo reads it. */
    Map<String, Object> expoView(Expo e, int viewer) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", e.id);
        v.put("title", e.title);
        v.put("posterUrl", e.posterUrl);
        v.put("duration", duration(e));
        v.put("regionStr", tabName(regions, e.region));
        v.put("cityStr", e.city);
        v.put("countyStr", e.county);
        v.put("address", e.address);
        v.put("categoryStr", tabName(expoCategories, e.category));
        v.put("description", e.description);
        v.put("praiseCount", lefts(expoPraises, e.id).size());
        v.put("praised", has(expoPraises, viewer, e.id));
        v.put("saleStatus", e.saleStatus);
        v.put("listPrice", e.listPrice);
        v.put("salePrice", e.salePrice);
        v.put("naviUrl", e.naviUrl == null ? "" : abs(e.naviUrl));
        return v;
    }

    /** A work as model.work.Work reads it; detail adds what workDetail.Detail reads. */
    Map<String, Object> workView(Work w, int viewer, boolean detail) {
        Map<String, Object> v = new LinkedHashMap<>();
        List<Map<String, String>> images = new ArrayList<>();
        for (String img : w.images) images.add(Collections.singletonMap("imgUrl", img));
        int comments = 0;
        for (Comment c : this.comments) if (c.workId == w.id) comments++;
        Expo expo = w.expoId == null ? null : expo(w.expoId);
        v.put("id", w.id);
        v.put("title", w.title);
        v.put("coverUrl", w.images.isEmpty() ? null : w.images.get(0));
        v.put("categoryStr", w.category < workCategories.size() ? workCategories.get(w.category) : "");
        v.put("praiseCount", lefts(workPraises, w.id).size());
        v.put("commentCount", comments);
        v.put("createTime", w.createTime);
        v.put("userDTO", userView(user(w.userId), viewer, false));
        v.put("expoDTO", expo == null ? null : expoView(expo, viewer));
        v.put("workDetailList", images);
        if (detail) {
            v.put("description", w.description);
            v.put("praised", has(workPraises, viewer, w.id));
            v.put("collected", has(collects, viewer, w.id));
        }
        return v;
    }

    Map<String, Object> commentView(Comment c) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("content", c.content);
        v.put("createTime", c.createTime);
        v.put("userDTO", userView(user(c.userId), -1, false));
        return v;
    }

    Map<String, Object> noticeView(Notice n) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("title", n.title);
        v.put("createTime", n.createTime);
        v.put("iconUrl", n.iconUrl);
        v.put("forwardUrl", abs("/html/notice.html?id=" + n.id));
        return v;
    }

    Map<String, Object> notifyView(Notify n) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("title", n.title);
        v.put("content", n.content);
        v.put("categoryStr", notificationCategories.getOrDefault(String.valueOf(n.category), ""));
        v.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(n.createTime));
        return v;
    }

    Map<String, Object> addressView(Address a) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", a.id);
        v.put("name", a.name);
        v.put("cellphone", a.cellphone);
        v.put("address", a.address);
        return v;
    }

    boolean eTicket(Order o) {
        return "2".equals(ticket(o.ticketId).type);
    }

    double payMoney(Order o) {
        Ticket t = ticket(o.ticketId);
        double fee = "1".equals(o.shippingType) && "1".equals(t.type) ? Double.parseDouble(expressFee) : 0;
        return Math.round((Double.parseDouble(t.price) * o.count + fee) * 100) / 100.0;
    }

    String shipStatus(Order o) {
        if (o.status == 0) return "待付款";
        if (eTicket(o)) return "已出票";
        if ("1".equals(o.shippingType)) return new String[]{"", "待发货", "已发货", "已收货"}[o.status];
        return o.status == 3 ? "已取票" : "待取票";
    }

    /** An order as model.order.Order reads it. */
    Map<String, Object> orderView(Order o) {
        Ticket t = ticket(o.ticketId);
        Expo e = expo(t.expoId);
        Address a = address(o.addressId);
        Store store = store(o.pickupId);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", o.id);
        v.put("orderNo", o.orderNo);
        v.put("expoId", e.id);
        v.put("title", e.title + " " + t.name);
        v.put("posterUrl", abs(e.posterUrl));
        v.put("duration", duration(e));
        v.put("address", e.address);
        v.put("regionStr", tabName(regions, e.region));
        v.put("cityStr", e.city);
        v.put("countyStr", e.county);
        v.put("categoryStr", tabName(expoCategories, e.category));
        v.put("price", Double.parseDouble(t.price));
        v.put("payMoney", payMoney(o));
        v.put("count", o.count);
        v.put("createTime", o.createTime);
        v.put("ticketType", t.type);
        v.put("shippingType", o.shippingType);
        v.put("shipStatusStr", shipStatus(o));
        v.put("contactName", a == null ? "" : a.name);
        v.put("contactCellphone", a == null ? "" : a.cellphone);
        v.put("contactAddress", a == null ? "" : a.address);
        v.put("pickuAddress", store == null ? "" : store.name + " " + store.address);
        v.put("expressName", o.expressName == null ? "" : o.expressName);
        v.put("expressNo", o.expressNo == null ? "" : o.expressNo);
        v.put("ticketDetailList", o.details);
        return v;
    }

    Map<String, Object> versionView() {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("versionCode", version.versionCode);
        v.put("versionName", version.versionName);
        v.put("note", version.note);
        v.put("downloadUrl", abs(version.downloadUrl));
        return v;
    }
}
