/*
 * Stand-in for the app's own server: accounts and people. userController (phone check, text-message
 * codes, register, login by password or third party, profile, passwords, follows, follow and fan
 * lists, popular users), signController, feedbackController, attachmentController,
 * noticeController, the ad and the latest version.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class UserApi {

    static void register(Map<String, Function<Call, Reply>> routes) {
        routes.put("userController/isRegistered", c -> Reply.ok(c.s.userByPhone(c.str("loginName")) != null));
        routes.put("userController/sendMessageCode", UserApi::sendMessageCode);
        routes.put("userController/checkMessageCode", UserApi::checkMessageCode);
        routes.put("userController/register", UserApi::registerUser);
        routes.put("userController/login", UserApi::login);
        routes.put("userController/loginByThirdParty", UserApi::loginByThirdParty);
        routes.put("userController/getUser", UserApi::getUser);
        routes.put("userController/updateUser", UserApi::updateUser);
        routes.put("userController/resetPassword", UserApi::resetPassword);
        routes.put("userController/updatePassword", UserApi::updatePassword);
        routes.put("userController/follow", c -> follow(c, true));
        routes.put("userController/cancelFollow", c -> follow(c, false));
        routes.put("userController/getFollowList", c -> people(c, true));
        routes.put("userController/getFollowedList", c -> people(c, false));
        routes.put("userController/getPopularList", UserApi::getPopularList);
        routes.put("signController/sign", UserApi::sign);
        routes.put("feedbackController/addFeedback", UserApi::addFeedback);
        routes.put("attachmentController/uploadAttachment", UserApi::upload);
        routes.put("noticeController/getNoticeList", UserApi::notifications);
        routes.put("ad/get", UserApi::ad);
        routes.put("versionController/getLatestVersion", c -> Reply.ok(c.s.versionView()));
    }

    static boolean isPhone(String text) {
        return text.matches("1\\d{10}");
    }

    static Reply loggedIn(Call c, State.User u) {
        Reply r = Reply.ok(c.s.userView(u, u.id, true));
        r.token = c.s.newToken(u);
        return r;
    }

    /** optionType 1: a code to register with; 3: a code to reset the password with. */
    static Reply sendMessageCode(Call c) {
        String phone = c.str("loginName"), type = c.str("optionType");
        boolean registered = c.s.userByPhone(phone) != null;
        if (!isPhone(phone)) return Reply.fail(400, "手机号码格式不正确");
        if ("1".equals(type) && registered) return Reply.fail(400, "该手机号码已被注册");
        if ("3".equals(type) && !registered) return Reply.fail(400, "该手机号尚未注册");
        if (!"1".equals(type) && !"3".equals(type)) return Reply.fail(400, "未知的验证码类型");
        c.s.sendCode(phone, type);
        return Reply.ok(true);
    }

    static Reply checkMessageCode(Call c) {
        String problem = c.s.codeProblem(c.str("loginName"), c.str("checkCode"), null);
        return problem == null ? Reply.ok(true) : Reply.fail(400, problem);
    }

    static Reply registerUser(Call c) {
        String phone = c.str("loginName"), password = c.str("password");
        if (!isPhone(phone)) return Reply.fail(400, "手机号码格式不正确");
        if (c.s.userByPhone(phone) != null) return Reply.fail(400, "该手机号码已被注册");
        if (password.isEmpty()) return Reply.fail(400, "密码不能为空");
        String problem = c.s.codeProblem(phone, c.str("checkCode"), "1");
        if (problem != null) return Reply.fail(400, problem);
        c.s.codes.remove(phone);
        State.User u = new State.User();
        u.id = State.nextId(c.s.users, x -> x.id);
        u.loginName = phone;
        u.password = password;
        u.nickname = "酱友" + phone.substring(7);
        u.headImgUrl = c.str("headImgUrl");
        u.created = c.s.now();
        c.s.users.add(u);
        State.LOG.info("registered user " + u.id + " " + phone);
        return loggedIn(c, u);
    }

    static Reply login(Call c) {
        State.User u = c.s.userByPhone(c.str("loginName"));
        if (u == null) return Reply.fail(400, "该手机号尚未注册");
        if (u.password == null || !u.password.equals(c.str("password"))) return Reply.fail(400, "密码错误");
        return loggedIn(c, u);
    }

    static Reply loginByThirdParty(Call c) {
        String type = c.str("userType"), openId = c.str("openId");
        if (type.isEmpty() || openId.isEmpty()) return Reply.fail(400, "缺少第三方帐号");
        for (State.User u : c.s.users) {
            if (type.equals(u.userType) && openId.equals(u.openId)) return loggedIn(c, u);
        }
        State.User u = new State.User();
        u.id = State.nextId(c.s.users, x -> x.id);
        u.userType = type;
        u.openId = openId;
        u.nickname = c.str("nickname").isEmpty() ? type + "用户" : c.str("nickname");
        u.sex = c.num("sex", 0);
        u.headImgUrl = c.str("headImgUrl");
        u.created = c.s.now();
        c.s.users.add(u);
        State.LOG.info("new " + type + " user " + u.id);
        return loggedIn(c, u);
    }

    /** id: whose profile; userId: who looks. With a token header (the user tab) the token must hold. */
    static Reply getUser(Call c) {
        if (c.token != null && c.user == null) return Reply.notLoggedIn();
        State.User u = c.s.user(c.num("id", -1));
        if (u == null) return c.legacy() ? Reply.legacy(200, null) : Reply.fail(400, "用户不存在");
        if (c.legacy()) {
            Map<String, Object> v = c.s.userView(u, c.viewer(), false);
            v.put("college", v.get("collegeStr"));
            return Reply.legacy(200, v);
        }
        return Reply.ok(c.s.userView(u, c.viewer(), true));
    }

    /**
     * The profile fields sent (nickname, headImgUrl, sex, college id or name, major). The user is the
     * token's; without a token header (the step after registering) id and loginName of a user made
     * in the last half hour.
     */
    static Reply updateUser(Call c) {
        State.User u = c.user;
        if (u == null && c.token == null) {
            State.User fresh = c.s.user(c.num("id", -1));
            if (fresh != null && fresh.loginName != null && fresh.loginName.equals(c.str("loginName"))
                    && c.s.now() - fresh.created < 30 * State.MINUTE) {
                u = fresh;
            }
        }
        if (u == null) return Reply.notLoggedIn();
        if (c.params.containsKey("nickname")) {
            if (c.str("nickname").isEmpty()) return Reply.fail(400, "昵称不能为空");
            u.nickname = c.str("nickname");
        }
        if (c.params.containsKey("headImgUrl")) u.headImgUrl = c.str("headImgUrl");
        if (c.params.containsKey("sex")) u.sex = c.num("sex", u.sex);
        if (c.params.containsKey("college")) u.college = c.str("college");
        if (c.params.containsKey("major")) u.major = c.str("major");
        return Reply.ok(true);
    }

    static Reply resetPassword(Call c) {
        String phone = c.str("loginName");
        State.User u = c.s.userByPhone(phone);
        if (u == null) return Reply.fail(400, "该手机号尚未注册");
        String problem = c.s.codeProblem(phone, c.str("checkCode"), "3");
        if (problem != null) return Reply.fail(400, problem);
        if (c.str("password").isEmpty()) return Reply.fail(400, "密码不能为空");
        c.s.codes.remove(phone);
        u.password = c.str("password");
        c.s.sessions.values().removeIf(session -> session.userId == u.id);
        return Reply.ok(true);
    }

    static Reply updatePassword(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        if (c.user.password == null || !c.user.password.equals(c.str("currentPassword"))) return Reply.fail(400, "原密码错误");
        if (c.str("password").isEmpty()) return Reply.fail(400, "密码不能为空");
        c.user.password = c.str("password");
        return Reply.ok(true);
    }

    /** follow / cancelFollow: followUserId by the token's user; answers carry no data. */
    static Reply follow(Call c, boolean follow) {
        if (c.user == null) return c.legacy() ? Reply.legacy(401, null) : Reply.notLoggedIn();
        State.User target = c.s.user(c.num("followUserId", -1));
        if (target == null || target.id == c.user.id) {
            return c.legacy() ? Reply.legacy(400, null) : Reply.fail(400, target == null ? "用户不存在" : "不能关注自己");
        }
        if (follow) State.add(c.s.follows, c.user.id, target.id);
        else State.remove(c.s.follows, c.user.id, target.id);
        return c.legacy() ? Reply.legacy(200, null) : Reply.ok();
    }

    /** Whom userId follows (mine) or who follows userId, the latest first. */
    static Reply people(Call c, boolean followed) {
        if (c.user == null) return Reply.notLoggedIn();
        int who = c.num("userId", c.user.id);
        List<State.User> list = c.s.users(followed ? State.rights(c.s.follows, who) : State.lefts(c.s.follows, who));
        List<Object> rows = new ArrayList<>();
        for (State.User u : list) rows.add(c.s.userView(u, c.user.id, false));
        return Reply.ok(c.page(rows));
    }

    /** The users with most fans and works, with their latest work covers; the one asking left out. */
    static Reply getPopularList(Call c) {
        int viewer = c.viewer();
        List<State.User> list = new ArrayList<>(c.s.users);
        list.removeIf(u -> u.id == viewer);
        list.sort(Comparator.comparingInt((State.User u) -> -State.lefts(c.s.follows, u.id).size())
                .thenComparingInt(u -> -c.s.worksOf(u.id).size()).thenComparingInt(u -> u.id));
        List<Object> rows = new ArrayList<>();
        for (State.User u : list.subList(0, Math.min(20, list.size()))) rows.add(c.s.userView(u, viewer, true));
        return c.legacy() ? Reply.legacy(200, rows) : Reply.ok(c.page(rows));
    }

    /** Daily sign-in: 2 points, once a day. */
    static Reply sign(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        if (c.s.today().equals(c.user.signDay)) return Reply.fail(400, "今天已经签到过了");
        c.user.signDay = c.s.today();
        c.user.point += 2;
        return Reply.ok(c.user.point);
    }

    static Reply addFeedback(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        String content = c.str("content");
        if (content.length() < 10 || content.length() > 300) return Reply.fail(400, "反馈内容应为10到300个字");
        c.s.feedback.add(c.user.id + ": " + content);
        State.LOG.info("feedback from user " + c.user.id + ": " + content);
        return Reply.ok();
    }

    /** A multipart upload (field uploadFile): kept in memory, served back under /upload/. */
    static Reply upload(Call c) {
        if (c.files.isEmpty()) return Reply.fail(400, "没有上传文件");
        String field = c.files.containsKey("uploadFile") ? "uploadFile" : c.files.keySet().iterator().next();
        String fileName = c.fileNames.get(field);
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".png";
        String name = "u" + (c.s.uploads.size() + 1) + "-" + Long.toHexString(c.s.random.nextLong() & 0xffffffL) + ext;
        c.s.uploads.put(name, c.files.get(field));
        return Reply.ok(Collections.singletonMap("attachmentPath", "/upload/" + name));
    }

    /** The notification list, the latest first; category 0 or none: all. */
    static Reply notifications(Call c) {
        int category = c.num("category", 0);
        List<State.Notify> list = new ArrayList<>(c.s.notifications);
        list.removeIf(n -> category != 0 && n.category != category);
        list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<Object> rows = new ArrayList<>();
        for (State.Notify n : list) rows.add(c.s.notifyView(n));
        return Reply.ok(c.page(rows));
    }

    /** The splash ad: imgsrc ("" for none), adurl (an expo id for isweb 1, a page for 2). */
    static Reply ad(Call c) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("imgsrc", c.s.ad.imgsrc == null ? "" : c.s.abs(c.s.ad.imgsrc));
        v.put("adurl", c.s.ad.adurl);
        v.put("isweb", c.s.ad.isweb);
        return Reply.ok(v);
    }
}
