// Stand-in backend for tests and the start command (stubs/server): comments, likes, collections, follows and the follow feed.
package com.welrorio.fanxian.server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static com.welrorio.fanxian.server.Db.*;

class SocialRoutes {
    static void register(StubServer s) {
        Db db = s.db;

        // parrentId (this spelling) is the comment replied to; 0 or absent for a top-level comment.
        s.route("recipe/app/social/comment", r -> {
            int me = r.requireUser(), parent = r.i("parrentId", 0);
            JsonObject k = db.get("cooks", r.i("cookId", 0)), c = new JsonObject();
            String text = r.q("content");
            if (text == null || text.trim().isEmpty()) throw new Refusal(400, "评论内容为空");
            if (parent != 0) db.get("comments", parent);
            c.addProperty("userId", me);
            c.addProperty("cookId", I(k, "id"));
            c.addProperty("foodId", I(k, "foodId"));
            c.addProperty("parrentId", parent);
            c.addProperty("content", text);
            c.addProperty("addTime", now());
            return I(db.add("comments", c), "id");
        });
        s.route("recipe/app/social/likeComment", r -> {
            int me = r.requireUser(), id = I(db.get("comments", r.i("commentId", 0)), "id");
            db.all("commentLikes").removeIf(l -> I(l, "userId") == me && I(l, "commentId") == id);
            if (!r.b("cancel", false)) {
                JsonObject l = new JsonObject();
                l.addProperty("userId", me);
                l.addProperty("commentId", id);
                db.add("commentLikes", l);
            }
            return db.count("commentLikes", l -> I(l, "commentId") == id);
        });
        // Only the author deletes; the replies below the comment go with it.
        s.route("recipe/app/social/delComment", r -> {
            int me = r.requireUser();
            JsonObject c = db.get("comments", r.i("id", 0));
            if (I(c, "userId") != me) throw new Refusal(403, "只能删除自己的评论");
            db.all("comments").removeAll(db.where("comments", x -> under(db, x, I(c, "id"))));
            return null;
        });
        s.route("recipe/app/social/commentListToCook", r -> {
            int cook = r.i("cookId", 0);
            List<JsonObject> top = db.where("comments", c -> I(c, "cookId") == cook && I(c, "parrentId") == 0);
            top.sort(NEWEST);
            return r.page(map(top, t -> {
                JsonObject o = comment(db, t, r.userId());
                o.add("replys", arr(map(db.where("comments", c -> I(c, "parrentId") != 0 && under(db, c, I(t, "id"))), c -> comment(db, c, r.userId()))));
                return o;
            }));
        });
        // Comments by others on my recipes or replying to my comments, newest first.
        s.route("recipe/app/social/commentListToMe", r -> {
            int me = r.requireUser();
            List<JsonObject> l = db.where("comments", c -> I(c, "userId") != me && (db.owner(I(c, "cookId")) == me
                    || I(c, "parrentId") != 0 && I(db.find("comments", I(c, "parrentId")), "userId") == me));
            l.sort(NEWEST);
            return r.page(map(l, c -> {
                JsonObject o = comment(db, c, me);
                o.add("cook", db.cookCard(db.find("cooks", I(c, "cookId")), me));
                return o;
            }));
        });

        // cancel=true removes the recipe from my collection, otherwise adds it.
        s.route("recipe/app/social/collect", r -> {
            int me = r.requireUser();
            JsonObject k = db.get("cooks", r.i("cookId", 0));
            int id = I(k, "id");
            db.all("collects").removeIf(c -> I(c, "userId") == me && I(c, "cookId") == id);
            if (!r.b("cancel", false)) {
                JsonObject c = new JsonObject();
                c.addProperty("userId", me);
                c.addProperty("cookId", id);
                c.addProperty("foodId", I(k, "foodId"));
                c.addProperty("addTime", now());
                db.add("collects", c);
            }
            return db.count("collects", c -> I(c, "cookId") == id);
        });
        s.route("recipe/app/social/myCollectList", r -> {
            int me = r.requireUser();
            List<JsonObject> l = db.where("collects", c -> I(c, "userId") == me && db.find("cooks", I(c, "cookId")) != null);
            Collections.reverse(l);
            return r.page(map(l, c -> db.cookCard(db.find("cooks", I(c, "cookId")), me)));
        });

        // fromUserId is the user to follow.
        s.route("recipe/app/fans/follow", r -> {
            int me = r.requireUser(), to = I(db.get("users", r.i("fromUserId", 0)), "id");
            if (to == me) throw new Refusal(400, "不能关注自己");
            if (!db.follows(me, to)) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", me);
                f.addProperty("toUserId", to);
                f.addProperty("addTime", now());
                db.add("follows", f);
            }
            return null;
        });
        s.route("recipe/app/fans/unfollow", r -> {
            int me = r.requireUser(), to = r.i("fromUserId", 0);
            db.all("follows").removeIf(f -> I(f, "userId") == me && I(f, "toUserId") == to);
            return null;
        });
        // [{user: BaseInfo}] of whom fromUserId (default: me) follows, or of their fans; follow is relative to me.
        for (boolean fans : new boolean[]{false, true})
            s.route(fans ? "recipe/app/fans/fansList" : "recipe/app/fans/followList", r -> {
                int uid = r.q("fromUserId") == null ? r.requireUser() : r.i("fromUserId", 0);
                List<JsonObject> l = db.where("follows", f -> I(f, fans ? "toUserId" : "userId") == uid);
                Collections.reverse(l);
                return r.page(map(l, f -> {
                    JsonObject o = new JsonObject();
                    o.add("user", db.user(I(f, fans ? "userId" : "toUserId"), r.userId()));
                    return o;
                }));
            });

        // Everyone but me, most followed first, each with up to cookNum of their most viewed recipes.
        s.route("recipe/app/discover/recommend/userList", r -> {
            Integer me = r.userId();
            List<JsonObject> l = db.where("users", u -> !B(u, "deleted") && (me == null || I(u, "id") != me));
            l.sort((a, b) -> db.count("follows", f -> I(f, "toUserId") == I(b, "id")) - db.count("follows", f -> I(f, "toUserId") == I(a, "id")));
            return r.page(map(l, u -> {
                JsonObject o = db.who(I(u, "id"), me);
                List<JsonObject> ks = db.passCooks(k -> I(k, "userId") == I(u, "id"));
                ks.sort(BY_VIEWS);
                o.add("cooks", arr(map(ks.subList(0, Math.min(r.i("cookNum", 3), ks.size())), k -> db.cookCard(k, me))));
                return o;
            }));
        });
        // The recipes of the users I follow, newest first.
        s.route("recipe/app/discover/followList", r -> {
            int me = r.requireUser();
            List<JsonObject> l = db.passCooks(k -> db.follows(me, I(k, "userId")));
            l.sort(NEWEST);
            return r.page(map(l, k -> db.cookCard(k, me)));
        });
    }

    /** Whether comment c is the comment id or a reply below it. */
    static boolean under(Db db, JsonObject c, int id) {
        for (JsonObject x = c; x != null; x = I(x, "parrentId") == 0 ? null : db.find("comments", I(x, "parrentId")))
            if (I(x, "id") == id) return true;
        return false;
    }

    /** CommentModel without replys: likes and like computed, user, and toUser for a reply. */
    static JsonObject comment(Db db, JsonObject c, Integer me) {
        JsonObject o = c.deepCopy(), p = db.find("comments", I(c, "parrentId"));
        int id = I(c, "id");
        o.addProperty("likes", db.count("commentLikes", l -> I(l, "commentId") == id));
        o.addProperty("like", me != null && db.count("commentLikes", l -> I(l, "commentId") == id && I(l, "userId") == me) > 0);
        o.add("user", db.who(I(c, "userId"), me));
        if (p != null) o.add("toUser", db.who(I(p, "userId"), me));
        return o;
    }
}
