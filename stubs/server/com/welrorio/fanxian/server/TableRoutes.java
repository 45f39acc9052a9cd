// Stand-in backend for tests and the start command (stubs/server): the dinner table, computed per user from its size and mix, avoided ingredients and reminder plan.
package com.welrorio.fanxian.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.welrorio.fanxian.server.Db.*;

/**
 * A user's table ("tables": {userId, configs, forbid, seq, dishes: [{id, categoryId, cookId, lock}]}) has a place per
 * configured food category. Each place holds a published recipe of that category with no avoided ingredient, of a
 * dish not already on the table where possible, and of those the ones that best suit the user's reminder plan.
 */
class TableRoutes {
    /** A new user's table: the app's default choice "0-1", 主菜 + 时蔬. */
    static final int[] DEFAULT = {1, 3};
    static final Random RND = new Random();

    static void register(StubServer s) {
        Db db = s.db;

        s.route("recipe/app/dinnerTable/list", r -> cells(db, table(db, r.requireUser())));
        // New recipes for the unlocked places (only place id if given), each of another dish where the category has one.
        s.route("recipe/app/dinnerTable/random", r -> {
            JsonObject t = table(db, r.requireUser());
            String id = Objects.toString(r.q("id"), "");
            fill(db, t, d -> id.isEmpty() || id.equals(S(d, "id")), true);
            return cells(db, t);
        });
        // lock sets the place's lock; foodId puts that dish there (its recipe that best suits the plan, then the most viewed).
        s.route("recipe/app/dinnerTable/update", r -> {
            int me = r.requireUser();
            JsonObject t = table(db, me), d = null;
            for (JsonObject x : dishes(t)) if (S(x, "id").equals(r.q("id"))) d = x;
            if (d == null) throw new Refusal(404, "餐桌上没有这道菜");
            if (r.q("foodId") != null) {
                int food = I(db.get("foods", r.i("foodId", 0)), "id");
                List<Integer> forbid = ints(t, "forbid");
                List<JsonObject> l = db.passCooks(k -> I(k, "foodId") == food && !forbidden(db, k, forbid));
                if (l.isEmpty()) throw new Refusal(400, "这道菜没有可用的菜谱");
                l.sort(Comparator.comparingInt((JsonObject k) -> -score(db, me, k)).thenComparing(BY_VIEWS));
                d.addProperty("cookId", I(l.get(0), "id"));
            }
            d.addProperty("lock", r.b("lock", B(d, "lock")));
            return null;
        });
        s.route("recipe/app/dinnerTable/listDetail", r -> {
            int me = r.requireUser();
            return map(cooks(db, table(db, me)), k -> {
                JsonObject o = new JsonObject();
                o.add("cook", db.cookDetail(k, me));
                return o;
            });
        });
        // configs[i].foodCategoryId, one per place. A place of a category still asked for keeps its dish (locked ones first).
        s.route("recipe/app/dinnerTable/coverage", r -> {
            JsonObject t = table(db, r.requireUser());
            JsonArray configs = new JsonArray(), a = new JsonArray();
            for (int i = 0; r.q("configs[" + i + "].foodCategoryId") != null; i++)
                configs.add(I(db.get("foodCategories", r.i("configs[" + i + "].foodCategoryId", 0)), "id"));
            if (configs.size() == 0) throw new Refusal(400, "请选择餐桌搭配");
            List<JsonObject> old = dishes(t);
            old.sort(Comparator.comparing(d -> !B(d, "lock")));
            for (JsonElement c : configs) {
                JsonObject d = old.stream().filter(x -> I(x, "categoryId") == c.getAsInt()).findFirst().orElse(null);
                if (d != null) old.remove(d);
                a.add(d != null ? d : dish(t, c.getAsInt()));
            }
            t.add("configs", configs);
            t.add("dishes", a);
            fill(db, t, d -> false, false);
            return null;
        });
        // majorIds "11,12,13" (at most 3, "" for none); unlocked places holding one get another recipe.
        s.route("recipe/app/dinnerTable/coverageForbidMajors", r -> {
            JsonObject t = table(db, r.requireUser());
            JsonArray a = new JsonArray();
            for (int id : ids(r.q("majorIds"))) a.add(I(db.get("majors", id), "id"));
            if (a.size() > 3) throw new Refusal(400, "最多添加3种忌口");
            t.add("forbid", a);
            fill(db, t, d -> false, false);
            return null;
        });
        s.route("recipe/app/dinnerTable/listForbidMajors", r -> r.userId() == null ? new JsonArray()
                : map(ints(table(db, r.userId()), "forbid"), id -> db.item(db.find("majors", id))));
        // The table's energies: totals (remarks judged on the mean per dish), calorie ratios, and each recipe's own.
        s.route("recipe/app/dinnerTable/getFoodEnergyCombine", r -> {
            List<JsonObject> l = r.userId() == null ? new ArrayList<>() : cooks(db, table(db, r.userId()));
            Map<Integer, Double> sum = new LinkedHashMap<>(), mean = new HashMap<>();
            JsonArray each = new JsonArray();
            for (JsonObject k : l) {
                Map<Integer, Double> v = db.cookEnergy(k);
                v.forEach((id, x) -> sum.merge(id, x, Double::sum));
                JsonObject o = new JsonObject();
                o.add("cook", db.cookCard(k, r.userId()));
                o.add("foodEnergys", db.energyModels(v));
                each.add(o);
            }
            sum.forEach((id, x) -> mean.put(id, x / l.size()));
            JsonArray syn = db.energyModels(mean);
            for (JsonElement e : syn) e.getAsJsonObject().addProperty("value", Math.round(sum.get(I(e.getAsJsonObject(), "energyId")) * 10) / 10.0);
            JsonObject o = new JsonObject();
            o.add("ratios", db.ratios(sum));
            o.add("synthesisEnergys", syn);
            o.add("cookEnergys", each);
            return o;
        });
    }

    /** The per-user object of a collection ("tables", "plans"), added when missing. */
    static JsonObject state(Db db, String coll, int uid) {
        for (JsonObject o : db.all(coll)) if (I(o, "userId") == uid) return o;
        JsonObject o = new JsonObject();
        o.addProperty("userId", uid);
        return db.add(coll, o);
    }

    /** The user's table, built on first use and with every place holding a recipe it may hold. */
    static JsonObject table(Db db, int uid) {
        JsonObject t = state(db, "tables", uid);
        if (!t.has("configs")) {
            JsonArray a = new JsonArray();
            for (int c : DEFAULT) a.add(c);
            t.add("configs", a);
        }
        if (!t.has("forbid")) t.add("forbid", new JsonArray());
        if (!t.has("dishes")) {
            JsonArray a = new JsonArray();
            for (int c : ints(t, "configs")) a.add(dish(t, c));
            t.add("dishes", a);
        }
        fill(db, t, d -> false, false);
        return t;
    }

    /** A new empty place; its id is a string ("userId-n"). */
    static JsonObject dish(JsonObject t, int category) {
        t.addProperty("seq", I(t, "seq") + 1);
        JsonObject d = new JsonObject();
        d.addProperty("id", I(t, "userId") + "-" + I(t, "seq"));
        d.addProperty("categoryId", category);
        d.addProperty("cookId", 0);
        d.addProperty("lock", false);
        return d;
    }

    /**
     * Picks a recipe (unlocked) for each place whose recipe is gone (deleted, back to draft), or is unlocked and holds an avoided
     * ingredient or is chosen by redo. With change, the new recipe is of another dish than the old one where possible.
     */
    static void fill(Db db, JsonObject t, Predicate<JsonObject> redo, boolean change) {
        List<Integer> forbid = ints(t, "forbid");
        Set<Integer> used = new HashSet<>();
        List<JsonObject> todo = new ArrayList<>();
        for (JsonObject d : dishes(t)) {
            JsonObject k = db.find("cooks", I(d, "cookId"));
            if (k != null && !B(k, "draft") && (B(d, "lock") || !forbidden(db, k, forbid) && !redo.test(d))) used.add(I(k, "foodId"));
            else todo.add(d);
        }
        for (JsonObject d : todo) {
            JsonObject old = db.find("cooks", I(d, "cookId"));
            JsonObject k = pick(db, I(t, "userId"), I(d, "categoryId"), forbid, used, change && old != null ? I(old, "foodId") : 0);
            d.addProperty("cookId", k == null ? 0 : I(k, "id"));
            d.addProperty("lock", false);
            if (k != null) used.add(I(k, "foodId"));
        }
    }

    /** A best-suited published recipe of the category without avoided ingredients, preferring dishes not in used nor avoidFood; null if none. */
    static JsonObject pick(Db db, int uid, int category, List<Integer> forbid, Set<Integer> used, int avoidFood) {
        List<JsonObject> all = db.passCooks(k -> category(db, k) == category && !forbidden(db, k, forbid));
        List<JsonObject> l = filter(all, k -> !used.contains(I(k, "foodId")));
        if (l.isEmpty()) l = all;
        List<JsonObject> other = filter(l, k -> I(k, "foodId") != avoidFood);
        if (!other.isEmpty()) l = other;
        if (l.isEmpty()) return null;
        int best = l.stream().mapToInt(k -> score(db, uid, k)).max().getAsInt();
        l = filter(l, k -> score(db, uid, k) == best);
        return l.get(RND.nextInt(l.size()));
    }

    /** How a recipe suits the user's reminders: +1 for each wanted ("good") energy it is rich in, -1 for each other one it is high in. */
    static int score(Db db, int uid, JsonObject k) {
        Map<Integer, Double> v = db.cookEnergy(k);
        int n = 0;
        for (int id : ints(MineRoutes.plan(db, uid), "sickEnergyIds")) {
            JsonObject p = MineRoutes.sickEnergy(db, id), e = p == null ? null : db.find("energies", I(p, "energyId"));
            Double x = e == null ? null : v.get(I(e, "id"));
            String rm = x == null ? "" : Db.remark(e, x);
            if (!rm.isEmpty() && !rm.startsWith("低")) n += B(p, "good") ? 1 : -1;
        }
        return n;
    }

    static boolean forbidden(Db db, JsonObject k, List<Integer> forbid) {
        return forbid.stream().anyMatch(m -> db.usesMajor(k, m));
    }

    static int category(Db db, JsonObject k) {
        JsonObject f = db.find("foods", I(k, "foodId"));
        return f == null ? 0 : I(f, "categoryId");
    }

    static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    static List<JsonObject> dishes(JsonObject t) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("dishes")) l.add(e.getAsJsonObject());
        return l;
    }

    /** The recipes on the table, in place order. */
    static List<JsonObject> cooks(Db db, JsonObject t) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : dishes(t)) if (db.find("cooks", I(d, "cookId")) != null) l.add(db.find("cooks", I(d, "cookId")));
        return l;
    }

    /** DinnerRandom per place: {id (string), lock, cook (card), foodCategory {id, title, image}}. */
    static List<JsonObject> cells(Db db, JsonObject t) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : dishes(t)) {
            JsonObject k = db.find("cooks", I(d, "cookId")), o = new JsonObject();
            if (k == null) continue;
            o.addProperty("id", S(d, "id"));
            o.addProperty("lock", B(d, "lock"));
            o.add("cook", db.cookCard(k, I(t, "userId")));
            o.add("foodCategory", db.find("foodCategories", I(d, "categoryId")));
            l.add(o);
        }
        return l;
    }

    static List<Integer> ints(JsonObject o, String key) {
        List<Integer> l = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) l.add(e.getAsInt());
        return l;
    }

    /** "1,2,3" as distinct ints; "" or null gives none. */
    static List<Integer> ids(String csv) throws Refusal {
        List<Integer> l = new ArrayList<>();
        for (String x : Objects.toString(csv, "").split(",")) {
            if (x.trim().isEmpty()) continue;
            try {
                int v = Integer.parseInt(x.trim());
                if (!l.contains(v)) l.add(v);
            } catch (NumberFormatException e) {
                throw new Refusal(400, "编号有误: " + x);
            }
        }
        return l;
    }
}
