// Stand-in backend for tests and the start command (stubs/server): home, dishes, ingredients, seasonings, recipes and users.
package com.welrorio.fanxian.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.welrorio.fanxian.server.Db.*;

class HomeRoutes {
    static void register(StubServer s) {
        Db db = s.db;

        s.route("recipe/app/home/banner", r -> db.all("banners"));
        s.route("recipe/app/home/food/category", r -> db.all("foodCategories"));
        // Majors used by the dishes of a category (of every dish for an unknown category), most used first.
        s.route("recipe/app/home/food/hotMajorList", r -> {
            int cat = r.i("categoryId", -1);
            boolean any = db.find("foodCategories", cat) == null;
            return map(db.used("majors", k -> any || I(db.find("foods", I(k, "foodId")), "categoryId") == cat), db::item);
        });
        s.route("recipe/app/major/hotMajorList", r -> {
            List<JsonObject> l = map(db.used("majors", k -> true), db::item);
            return l.subList(0, Math.min(8, l.size()));
        });
        s.route("recipe/app/home/food/list", r -> {
            int cat = r.i("categoryId", 0), maj = r.i("majorId", 0);
            return r.page(map(db.where("foods", f -> (cat <= 0 || I(f, "categoryId") == cat) && (maj <= 0 || uses(db, f, maj))), db::food));
        });
        s.route("recipe/app/food/list", r -> {
            int maj = r.i("majorId", -1);
            String kw = Objects.toString(r.q("keyword"), "");
            return r.page(map(db.where("foods", f -> (S(f, "title").contains(kw) || S(f, "otherTitle").contains(kw))
                    && (maj < 0 || uses(db, f, maj))), db::food));
        });
        // NEW_FOOD: the newest dishes.
        Route newFoods = r -> {
            List<JsonObject> l = db.where("foods", f -> true);
            l.sort(NEWEST);
            return r.page(map(l, db::food));
        };
        s.route("recipe/app/home/food/systemTagData", newFoods);
        s.route("recipe/app/home/food/systemTagDataBySearch", newFoods);
        // MOST_WELCOME_FOOD: the most viewed recipes; CULINARY_INSPIRATION (and others): the newest.
        s.route("recipe/app/home/major/systemTagData", r -> {
            List<JsonObject> l = db.passCooks(k -> true);
            l.sort("MOST_WELCOME_FOOD".equals(r.q("tagGroupCode")) ? BY_VIEWS : NEWEST);
            return r.page(map(l, k -> db.cookCard(k, r.userId())));
        });
        // A bare array: the most viewed dishes.
        s.route("recipe/app/home/hotSearch/systemTagData", r -> {
            List<JsonObject> l = map(db.all("foods"), db::food);
            l.sort(BY_VIEWS);
            return r.page(l).get("list");
        });
        s.route("recipe/app/food/info", r -> db.food(db.get("foods", r.i("foodId", 0))));
        s.route("recipe/app/food/listMajorFoods", r -> {
            int id = I(db.get("foods", r.i("foodId", 0)), "id");
            return map(db.used("majors", k -> I(k, "foodId") == id), m -> db.withSubs("majors", m, "subMajor"));
        });
        s.route("recipe/app/food/listSeasoningFoods", r -> {
            int id = I(db.get("foods", r.i("foodId", 0)), "id");
            return map(db.used("seasonings", k -> I(k, "foodId") == id), m -> db.withSubs("seasonings", m, "subSeasoning"));
        });

        s.route("recipe/app/major/category", r -> db.all("majorCategories"));
        s.route("recipe/app/major/list", r -> {
            String kw = Objects.toString(r.q("keyword"), "");
            return r.page(map(db.where("majors", m -> S(m, "title").contains(kw) && (!kw.isEmpty() || I(m, "pid") == 0)), db::item));
        });
        s.route("recipe/app/major/classAssemblyMajor", r -> map(db.where("majorGroups", g -> I(g, "categoryId") == r.i("categoryId", 0)), g -> {
            JsonObject o = g.deepCopy();
            o.add("majors", arr(map(db.where("majors", m -> I(m, "groupId") == I(g, "id") && I(m, "pid") == 0), m -> db.withSubs("majors", m, "subMajors"))));
            return o;
        }));
        s.route("recipe/app/major/majorCombine", r -> {
            JsonObject m = db.get("majors", r.i("majorId", 0)), o = new JsonObject();
            o.add("major", db.item(m));
            o.add("subMajors", arr(map(db.children("majors", I(m, "id")), db::item)));
            o.add("energys", db.energyModels(db.perHundred(m)));
            return o;
        });
        s.route("recipe/app/seasoning/category", r -> db.all("seasoningCategories"));
        s.route("recipe/app/seasoning/seasoningCombine", r -> combine(db, db.get("seasonings", r.i("seasoningId", 0))));
        s.route("recipe/app/seasoning/seasoningCombines", r ->
                map(db.where("seasonings", m -> I(m, "categoryId") == r.i("categoryId", 0) && I(m, "pid") == 0), m -> combine(db, m)));

        s.route("recipe/app/cook/details", r -> {
            JsonObject k = db.find("cooks", r.i("cookId", 0));
            if (k == null || B(k, "draft") && !Objects.equals(r.userId(), I(k, "userId"))) throw new Refusal(-1, "菜谱不存在");
            k.addProperty("views", I(k, "views") + 1);
            return db.cookDetail(k, r.userId());
        });
        // A dish's published recipes, most viewed first; the first three carry foodRank 1-3.
        s.route("recipe/app/cook/listCookDisplayCard", r -> {
            List<JsonObject> l = db.passCooks(k -> I(k, "foodId") == r.i("foodId", 0)), cards = new ArrayList<>();
            l.sort(BY_VIEWS);
            for (JsonObject k : l) {
                JsonObject c = db.cookCard(k, r.userId());
                c.addProperty("foodRank", cards.size() < 3 ? cards.size() + 1 : -1);
                cards.add(c);
            }
            return r.page(cards);
        });
        // status "pass" or "draft"; fromUserId absent = the token's user; drafts only for their author.
        s.route("recipe/app/cook/listNamedUserCook", r -> {
            int uid = r.q("fromUserId") == null || r.q("fromUserId").isEmpty() ? r.requireUser() : r.i("fromUserId", 0);
            boolean draft = "draft".equals(r.q("status"));
            if (draft && !Objects.equals(r.userId(), uid)) throw new Refusal(403, "无权查看草稿");
            int food = r.i("foodId", 0);
            List<JsonObject> l = db.where("cooks", k -> I(k, "userId") == uid && B(k, "draft") == draft && (food <= 0 || I(k, "foodId") == food));
            l.sort(NEWEST);
            return r.page(map(l, k -> db.cookCard(k, r.userId())));
        });
        s.route("recipe/app/cook/scoreDifference", r -> {
            JsonObject o = new JsonObject();
            for (String w : new String[]{"original", "target"}) {
                JsonObject k = db.get("cooks", r.i(w + "CookId", 0));
                o.add(w + "Cook", db.cookCard(k, r.userId()));
                o.add(w + "CookScore", score(db, k));
            }
            return o;
        });
        s.route("recipe/app/cook/getCookMajorEnergy", r -> {
            JsonObject k = db.get("cooks", r.i("cookId", 0)), o = new JsonObject();
            Map<Integer, Double> v = db.cookEnergy(k);
            o.add("ratios", db.ratios(v));
            o.add("cookEnergys", db.energyModels(v));
            o.add("cook", db.cookCard(k, r.userId()));
            JsonArray g = new JsonArray();
            if (k.has("majorList")) for (JsonElement e : k.getAsJsonArray("majorList")) {
                JsonObject x = new JsonObject();
                x.add("major", db.item(db.find("majors", I(e.getAsJsonObject(), "majorId"))));
                x.add("majorEnergys", db.energyModels(db.partEnergy(e.getAsJsonObject())));
                g.add(x);
            }
            o.add("groupEnergys", g);
            return o;
        });

        s.route("recipe/app/user/userInfo", r -> db.user(I(db.get("users", r.i("userId", 0)), "id"), r.userId()));
        s.route("recipe/app/user/list", r -> {
            String kw = Objects.toString(r.q("keyword"), "");
            return r.page(map(db.where("users", u -> !B(u, "deleted") && S(u, "nickname").contains(kw)), u -> db.user(I(u, "id"), r.userId())));
        });
    }

    /** Whether a published cook of dish f uses the major (or a variant of it). */
    static boolean uses(Db db, JsonObject f, int majorId) {
        return !db.passCooks(k -> I(k, "foodId") == I(f, "id") && db.usesMajor(k, majorId)).isEmpty();
    }

    static JsonObject combine(Db db, JsonObject m) {
        JsonObject o = new JsonObject();
        o.add("seasoning", db.item(m));
        o.add("subSeasonings", arr(map(db.children("seasonings", I(m, "id")), db::item)));
        return o;
    }

    /** FoodCookScore, from what the recipe holds and how it is received. */
    static JsonObject score(Db db, JsonObject k) {
        JsonObject card = db.cookCard(k, null), o = new JsonObject();
        JsonArray steps = k.has("cookSteps") ? k.getAsJsonArray("cookSteps") : new JsonArray();
        int images = 0;
        for (JsonElement e : steps) if (!S(e.getAsJsonObject(), "image").isEmpty()) images++;
        int parts = (k.has("majorList") ? k.getAsJsonArray("majorList").size() : 0) + (k.has("seasoningList") ? k.getAsJsonArray("seasoningList").size() : 0);
        String[] names = {"stepScore", "imageScore", "majorScore", "remarkScore", "viewScore", "collectScore", "relayScore", "syncScore", "commentScore", "originalScore"};
        double[] v = {Math.min(steps.size(), 5) * 4, (S(k, "coverImage").isEmpty() ? 0 : 10) + Math.min(images, 5) * 2, Math.min(parts, 5) * 2,
                S(k, "remark").isEmpty() ? 0 : 10, Math.min(I(k, "views"), 100) / 10.0, Math.min(I(card, "collects"), 5) * 2, 0,
                Math.min(I(card, "sync"), 5) * 2, Math.min(I(card, "comments"), 5) * 2, I(k, "parentId") == 0 ? 10 : 0};
        double sum = 0;
        for (int i = 0; i < v.length; i++) {
            o.addProperty(names[i], v[i]);
            sum += v[i];
        }
        o.addProperty("cookId", I(k, "id"));
        o.addProperty("score", sum);
        o.addProperty("oldScore", sum);
        return o;
    }
}
