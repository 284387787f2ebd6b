/*
 * Stand-in for the app's own server: works. workController (lists, categories, detail, publish,
 * report), commentController, and the work parts of userController (a user's works, related works,
 * praised and collected works, delete, praise, collect, users who praised).
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class WorkApi {

    static void register(Map<String, Function<Call, Reply>> routes) {
        routes.put("workController/getLatestWorkList", c -> works(c, all(c)));
        routes.put("workController/getRecommendatoryWorkList", WorkApi::recommended);
        routes.put("workController/getWorkList", c -> {
            List<State.Work> list = all(c);
            list.removeIf(w -> w.category != c.num("category", -1));
            return works(c, list);
        });
        routes.put("workController/getCategoryList", WorkApi::categories);
        routes.put("workController/getWorkDetail", WorkApi::detail);
        routes.put("workController/addWork", WorkApi::addWork);
        routes.put("workController/reportWork", WorkApi::reportWork);
        routes.put("commentController/getCommentList", WorkApi::comments);
        routes.put("commentController/addComment", WorkApi::addComment);
        routes.put("userController/getWorkList", WorkApi::userWorks);
        routes.put("userController/getRelatedWorkList", c -> {
            if (c.user == null) return Reply.notLoggedIn();
            List<Integer> followed = State.rights(c.s.follows, c.user.id);
            List<State.Work> list = all(c);
            list.removeIf(w -> !followed.contains(w.userId));
            return works(c, list);
        });
        routes.put("userController/getPraisedWorkList", c -> marked(c, c.s.workPraises));
        routes.put("userController/getCollectedWorkList", c -> marked(c, c.s.collects));
        routes.put("userController/deleteWork", WorkApi::deleteWork);
        routes.put("userController/praiseWork", c -> mark(c, c.s.workPraises, true));
        routes.put("userController/cancelPraiseWork", c -> mark(c, c.s.workPraises, false));
        routes.put("userController/collectWork", c -> mark(c, c.s.collects, true));
        routes.put("userController/cancelCollectWork", c -> mark(c, c.s.collects, false));
        routes.put("userController/getPraisedUserList", c -> {
            List<Object> rows = new ArrayList<>();
            for (State.User u : c.s.users(State.lefts(c.s.workPraises, c.num("workId", -1)))) {
                rows.add(c.s.userView(u, c.viewer(), false));
            }
            return Reply.ok(c.page(rows));
        });
    }

    /** Every work not deleted, the latest first. */
    static List<State.Work> all(Call c) {
        List<State.Work> list = new ArrayList<>(c.s.works);
        list.removeIf(w -> w.deleted);
        return State.newestFirst(list);
    }

    /** A page of works; the first API (ui.rank) gets {"total", "workList"} with statusCode 0. */
    static Reply works(Call c, List<State.Work> list) {
        List<Object> rows = new ArrayList<>();
        for (State.Work w : list) rows.add(c.s.workView(w, c.viewer(), false));
        Map<String, Object> page = c.page(rows);
        if (!c.legacy()) return Reply.ok(page);
        Map<String, Object> old = new LinkedHashMap<>();
        old.put("total", page.get("sum"));
        old.put("workList", page.get("resultList"));
        return Reply.legacy(200, old);
    }

    /** Recommended: the most praised first, then the latest. */
    static Reply recommended(Call c) {
        List<State.Work> list = all(c);
        list.sort((a, b) -> State.lefts(c.s.workPraises, b.id).size() - State.lefts(c.s.workPraises, a.id).size());
        return works(c, list);
    }

    /** Position 0 is the "recommended" tab; the others are the category ids works carry. */
    static Reply categories(Call c) {
        List<Object> rows = new ArrayList<>();
        for (String name : c.s.workCategories) rows.add(Collections.singletonMap("shortName", name));
        return Reply.ok(c.page(rows));
    }

    static Reply detail(Call c) {
        State.Work w = c.s.work(c.num("id", -1));
        if (w == null) return Reply.fail(400, "该作品已被删除");
        return Reply.ok(c.s.workView(w, c.viewer(), true));
    }

    /** title, description, category, expoId (optional), imgUrlArray: uploaded paths joined by ",". */
    static Reply addWork(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        int category = c.num("category", 0);
        if (c.str("title").isEmpty()) return Reply.fail(400, "标题不能为空");
        if (category < 1 || category >= c.s.workCategories.size()) return Reply.fail(400, "请选择分类");
        if (c.params.containsKey("expoId") && c.s.expo(c.num("expoId", -1)) == null) return Reply.fail(400, "漫展不存在");
        State.Work w = new State.Work();
        w.id = State.nextId(c.s.works, x -> x.id);
        w.userId = c.user.id;
        w.title = c.str("title");
        w.description = c.str("description");
        w.category = category;
        w.expoId = c.params.containsKey("expoId") ? c.num("expoId", -1) : null;
        if (!c.str("imgUrlArray").isEmpty()) w.images.addAll(Arrays.asList(c.str("imgUrlArray").split(",")));
        w.createTime = c.s.now();
        c.s.works.add(w);
        State.LOG.info("user " + c.user.id + " published work " + w.id + " " + w.title);
        return Reply.ok(true);
    }

    /** A report per user and work; a second one is refused with 400. */
    static Reply reportWork(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        State.Work w = c.s.work(c.num("workId", -1));
        if (w == null) return Reply.fail(400, "作品不存在");
        String key = "work " + w.id + " by user " + c.user.id;
        for (String r : c.s.reports) if (r.startsWith(key + ":")) return Reply.fail(400, "您已经举报过了");
        c.s.reports.add(key + ": " + c.str("reason"));
        State.LOG.info("report of " + key + ": " + c.str("reason"));
        return Reply.ok();
    }

    static Reply comments(Call c) {
        List<State.Comment> list = new ArrayList<>();
        for (State.Comment m : c.s.comments) if (m.workId == c.num("workId", -1)) list.add(0, m);
        List<Object> rows = new ArrayList<>();
        for (State.Comment m : list) rows.add(c.s.commentView(m));
        return Reply.ok(c.page(rows));
    }

    static Reply addComment(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        State.Work w = c.s.work(c.num("workId", -1));
        if (w == null) return Reply.fail(400, "该作品已被删除");
        if (c.str("content").isEmpty()) return Reply.fail(400, "评论不能为空");
        State.Comment m = new State.Comment();
        m.id = State.nextId(c.s.comments, x -> x.id);
        m.workId = w.id;
        m.userId = c.user.id;
        m.content = c.str("content");
        m.createTime = c.s.now();
        c.s.comments.add(m);
        return Reply.ok();
    }

    /** The works of userId; with a token header (my works) the token must hold. */
    static Reply userWorks(Call c) {
        if (c.token != null && c.user == null) return Reply.notLoggedIn();
        return works(c, c.s.worksOf(c.num("userId", -1)));
    }

    /** The works userId praised or collected, the latest first. */
    static Reply marked(Call c, List<int[]> rel) {
        if (c.user == null) return Reply.notLoggedIn();
        return works(c, c.s.works(State.rights(rel, c.num("userId", c.user.id))));
    }

    static Reply deleteWork(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        State.Work w = c.s.work(c.num("id", -1));
        if (w == null || w.userId != c.user.id) return Reply.fail(400, "只能删除自己的作品");
        w.deleted = true;
        return Reply.ok();
    }

    /** praise / collect a work (on) or take it back (off) for the token's user. */
    static Reply mark(Call c, List<int[]> rel, boolean on) {
        if (c.user == null) return Reply.notLoggedIn();
        State.Work w = c.s.work(c.num("workId", -1));
        if (w == null) return Reply.fail(400, "该作品已被删除");
        if (on) State.add(rel, c.user.id, w.id);
        else State.remove(rel, c.user.id, w.id);
        return Reply.ok();
    }
}
