// Stand-in backend for tests and the start command (stubs/server): publishing dishes and recipes (drafts, sync, update, delete) and amount units.
package com.welrorio.fanxian.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Objects;

import static com.welrorio.fanxian.server.Db.*;

class PublishRoutes {
    /** Indexed keys (majorList[i].id, cookSteps[i].image, ...) are read up to this index; drafts may leave gaps. */
    static final int MAX_ITEMS = 100;

    static void register(StubServer s) {
        Db db = s.db;

        // The dish of that title, created if there is none: a plain number.
        s.route("recipe/app/food/create", r -> {
            r.requireUser();
            return I(food(db, Objects.toString(r.q("title"), "").trim()), "id");
        });

        // A plain number: the new recipe's id. draft=true keeps it in the author's drafts; parentId is the recipe synced from.
        s.route("recipe/app/cook/create", r -> {
            int me = r.requireUser(), parent = r.i("parentId", 0);
            JsonObject k = new JsonObject();
            k.addProperty("id", db.nextId("cooks"));
            k.addProperty("foodId", r.i("foodId", 0));
            k.addProperty("userId", me);
            k.addProperty("parentId", parent > 0 ? I(db.get("cooks", parent), "id") : 0);
            k.addProperty("addTime", now());
            k.addProperty("views", 0);
            k.addProperty("likes", 0);
            fill(db, r, k);
            return I(db.add("cooks", k), "id");
        });

        // Only the author; draft=false publishes a draft.
        s.route("recipe/app/cook/update", r -> {
            JsonObject k = mine(db, r, r.i("id", 0)), c = k.deepCopy();
            if (r.q("parentId") != null) c.addProperty("parentId", I(db.get("cooks", r.i("parentId", 0)), "id"));
            fill(db, r, c);
            c.entrySet().forEach(e -> k.add(e.getKey(), e.getValue()));
            return null;
        });

        // Only the author; its comments, collections and messages go with it.
        s.route("recipe/app/cook/del", r -> {
            int id = I(mine(db, r, r.i("cookId", 0)), "id");
            db.all("cooks").removeIf(k -> I(k, "id") == id);
            for (String c : new String[]{"comments", "collects", "messages"}) db.all(c).removeIf(o -> I(o, "cookId") == id);
            return null;
        });

        // {normalList: [amount strings]} for a unit label (克, 个, 勺, ...) of majors or seasonings.
        s.route("recipe/app/unit/get", r -> {
            String name = r.q("name"), type = r.q("type");
            for (JsonObject u : db.all("units"))
                if (S(u, "name").equals(name) && (type == null || S(u, "type").equals(type))) return u;
            throw new Refusal(404, "没有该单位: " + name);
        });
        s.route("recipe/app/unit/list", r -> {
            String name = Objects.toString(r.q("name"), ""), type = r.q("type");
            return db.where("units", u -> S(u, "name").contains(name) && (type == null || type.isEmpty() || S(u, "type").equals(type)));
        });
    }

    /** The dish titled title, added (to 家常, id 2, until it is classified) when none has that title. */
    static JsonObject food(Db db, String title) throws Refusal {
        if (title.isEmpty()) throw new Refusal(400, "菜名为空");
        for (JsonObject f : db.all("foods")) if (S(f, "title").equals(title)) return f;
        JsonObject f = new JsonObject();
        f.addProperty("categoryId", 2);
        f.addProperty("title", title);
        for (String k : new String[]{"otherTitle", "hardName", "remark", "coverImage"}) f.addProperty(k, "");
        return db.add("foods", f);
    }

    /** A recipe of the token's user, or a refusal. */
    static JsonObject mine(Db db, Req r, int id) throws Refusal {
        JsonObject k = db.get("cooks", id);
        if (I(k, "userId") != r.requireUser()) throw new Refusal(403, "只能操作自己的菜谱");
        return k;
    }

    /** Stores the request's title, texts, draft flag, majors, seasonings and steps on k; a published recipe must be complete. */
    static void fill(Db db, Req r, JsonObject k) throws Refusal {
        String title = Objects.toString(r.q("title"), "").trim();
        if (title.isEmpty()) throw new Refusal(400, "标题为空");
        boolean wasDraft = B(k, "draft"), draft = r.b("draft", false);
        k.addProperty("title", title);
        k.addProperty("draft", draft);
        for (String f : new String[]{"coverImage", "remark", "tips"}) k.addProperty(f, Objects.toString(r.q(f), ""));
        k.add("majorList", parts(db, r, "majorList", "majors", "majorId"));
        k.add("seasoningList", parts(db, r, "seasoningList", "seasonings", "seasoningId"));
        JsonArray steps = new JsonArray();
        for (int i = 0; i < MAX_ITEMS; i++) {
            String p = "cookSteps[" + i + "].", image = Objects.toString(r.q(p + "image"), ""), remark = Objects.toString(r.q(p + "remark"), "");
            if (image.isEmpty() && remark.isEmpty()) continue;
            JsonObject st = new JsonObject();
            st.addProperty("image", image);
            st.addProperty("remark", remark);
            steps.add(st);
        }
        k.add("cookSteps", steps);
        if (draft) return;
        if (k.getAsJsonArray("majorList").size() == 0) throw new Refusal(400, "请添加主料");
        if (steps.size() == 0) throw new Refusal(400, "请添加步骤");
        // A draft saved before its dish existed gets the dish of its title when published.
        if (db.find("foods", I(k, "foodId")) == null) {
            if (!wasDraft) throw new Refusal(404, "不存在: foods " + I(k, "foodId"));
            k.addProperty("foodId", I(food(db, title), "id"));
        }
        if (!wasDraft && db.find("cooks", I(k, "id")) != null || I(k, "parentId") == 0) return;
        // The author of the recipe synced from is told, once it is published.
        int to = db.owner(I(k, "parentId"));
        if (to == 0 || to == I(k, "userId")) return;
        JsonObject m = new JsonObject();
        m.addProperty("userId", to);
        m.addProperty("content", S(db.find("users", I(k, "userId")), "nickname") + "同步了你的菜谱《" + S(db.find("cooks", I(k, "parentId")), "title") + "》");
        m.addProperty("image", S(k, "coverImage"));
        m.addProperty("cookId", I(k, "id"));
        m.addProperty("addTime", now());
        m.addProperty("read", false);
        db.add("messages", m);
    }

    /** majorList[i] / seasoningList[i] as stored: {majorId|seasoningId, unit, percent}; "适量" goes in unit with percent 0. */
    static JsonArray parts(Db db, Req r, String list, String coll, String idKey) throws Refusal {
        JsonArray a = new JsonArray();
        for (int i = 0; i < MAX_ITEMS; i++) {
            String p = list + "[" + i + "].";
            if (r.q(p + "id") == null) continue;
            JsonObject e = new JsonObject();
            e.addProperty(idKey, I(db.get(coll, r.i(p + "id", 0)), "id"));
            String unit = Objects.toString(r.q(p + "unit"), ""), pc = Objects.toString(r.q(p + "percent"), "");
            try {
                e.addProperty("percent", "适量".equals(unit) || pc.isEmpty() ? 0 : Double.parseDouble(pc));
            } catch (NumberFormatException x) {
                throw new Refusal(400, "用量有误: " + pc);
            }
            e.addProperty("unit", unit);
            a.add(e);
        }
        return a;
    }
}
