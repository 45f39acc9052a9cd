// Stand-in backend for tests and the start command (stubs/server): my profile and its edits, account deletion, feedback, system messages and the diet-reminder plan.
package com.welrorio.fanxian.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import static com.welrorio.fanxian.server.Db.*;

class MineRoutes {
    static final String[] FIELDS = {"nickname", "selfIntroduction", "gender", "birthday", "avatar", "backgroundImage"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(StubServer s) {
        Db db = s.db;

        // BaseInfo with its counts (follows, fans, collects, drafts, ...) computed from the state.
        Route me = r -> db.user(r.requireUser(), r.userId());
        s.route("recipe/app/user/myInfo", me);
        s.route("recipe/app/user/profile", me);
        // Each field present is stored; the nickname may be changed once (allowUpdateName).
        s.route("recipe/app/user/update", r -> {
            JsonObject u = db.find("users", r.requireUser()), c = u.deepCopy();
            if (Stream.of(FIELDS).allMatch(k -> r.q(k) == null)) throw new Refusal(400, "没有要修改的资料");
            String v;
            if ((v = r.q("nickname")) != null) {
                if (!B(u, "allowUpdateName")) throw new Refusal(403, "昵称不能再修改");
                if (v.trim().isEmpty()) throw new Refusal(400, "昵称为空");
                c.addProperty("nickname", v.trim());
                c.addProperty("allowUpdateName", false);
            }
            if ((v = r.q("gender")) != null) {
                if (!v.matches("[012]")) throw new Refusal(400, "性别有误");
                c.addProperty("gender", Integer.parseInt(v));
            }
            if ((v = r.q("birthday")) != null) {
                try {
                    LocalDate.parse(v);
                } catch (DateTimeParseException e) {
                    throw new Refusal(400, "生日格式有误");
                }
                c.addProperty("birthday", v);
            }
            for (String k : new String[]{"selfIntroduction", "avatar", "backgroundImage"}) if (r.q(k) != null) c.addProperty(k, r.q(k));
            c.entrySet().forEach(e -> u.add(e.getKey(), e.getValue()));
            return null;
        });
        // The account is closed: its tokens end, its phone is freed and its follows go.
        s.route("recipe/app/user/del", r -> {
            int id = r.requireUser();
            JsonObject u = db.find("users", id);
            u.addProperty("deleted", true);
            u.remove("phone");
            db.tokens.values().removeIf(t -> t == id);
            db.all("follows").removeIf(f -> I(f, "userId") == id || I(f, "toUserId") == id);
            return null;
        });
        s.route("recipe/app/user/submitFeedBack", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("userId", r.requireUser());
            String text = Objects.toString(r.q("content"), "").trim();
            if (text.isEmpty()) throw new Refusal(400, "反馈内容为空");
            f.addProperty("mobile", Objects.toString(r.q("mobile"), ""));
            f.addProperty("username", Objects.toString(r.q("username"), ""));
            f.addProperty("content", text);
            f.addProperty("addTime", now());
            db.add("feedbacks", f);
            return null;
        });

        // My system messages, newest first, as MessageModel.
        s.route("recipe/app/message/messageListToMe", r -> {
            int id = r.requireUser();
            List<JsonObject> l = db.where("messages", m -> I(m, "userId") == id);
            l.sort(NEWEST);
            return r.page(map(l, m -> {
                JsonObject o = new JsonObject();
                o.addProperty("messageId", I(m, "id"));
                o.addProperty("messageContent", S(m, "content"));
                o.addProperty("messageImage", S(m, "image"));
                o.addProperty("addTime", S(m, "addTime"));
                o.addProperty("cookId", I(m, "cookId"));
                o.addProperty("read", B(m, "read"));
                return o;
            }));
        });
        s.route("recipe/app/message/read", r -> {
            message(db, r).addProperty("read", true);
            return null;
        });
        s.route("recipe/app/message/del", r -> {
            db.all("messages").remove(message(db, r));
            return null;
        });
        s.route("recipe/app/message/unreadMessageCount", r -> {
            int id = r.requireUser();
            return db.count("messages", m -> I(m, "userId") == id && !B(m, "read"));
        });

        // The condition (sick) can be set again 30 days after it was last set.
        s.route("recipe/app/user/setSick", r -> {
            JsonObject p = plan(db, r.requireUser()), sick = db.get("sicks", r.i("sickId", 0));
            if (!next(p).isEmpty()) throw new Refusal(400, "下次可设置时间: " + next(p));
            p.addProperty("sickId", I(sick, "id"));
            p.addProperty("sickTime", now());
            return null;
        });
        s.route("recipe/app/user/getSick", r -> {
            JsonObject p = plan(db, r.requireUser()), sick = db.find("sicks", I(p, "sickId")), o = new JsonObject();
            JsonArray a = new JsonArray();
            for (int id : TableRoutes.ints(p, "sickEnergyIds")) a.add(sickEnergy(db, id));
            o.add("sickEnergys", a);
            o.addProperty("sickId", I(p, "sickId"));
            o.addProperty("sickName", sick == null ? "" : S(sick, "name"));
            o.addProperty("allowSetSick", next(p).isEmpty());
            o.addProperty("nextSetSickTime", next(p));
            return o;
        });
        s.route("recipe/app/user/listSickEnergyTypes", r -> db.all("sickEnergyTypes"));
        s.route("recipe/app/user/listSickEnergys", r -> db.where("sickEnergys", e -> I(e, "typeId") == r.i("typeId", 0)));
        // At most 2 reminders; the dishes of my table are chosen again to suit them (locked ones stay).
        s.route("recipe/app/user/coverageSickEnergys", r -> {
            int id = r.requireUser();
            JsonArray a = new JsonArray();
            for (int e : TableRoutes.ids(r.q("sickEnergyIds"))) {
                if (sickEnergy(db, e) == null) throw new Refusal(404, "不存在: sickEnergys " + e);
                a.add(e);
            }
            if (a.size() > 2) throw new Refusal(400, "最多添加2种");
            plan(db, id).add("sickEnergyIds", a);
            TableRoutes.fill(db, TableRoutes.table(db, id), d -> true, false);
            return null;
        });
    }

    /** A message of the token's user (messageId), or a refusal. */
    static JsonObject message(Db db, Req r) throws Refusal {
        JsonObject m = db.get("messages", r.i("messageId", 0));
        if (I(m, "userId") != r.requireUser()) throw new Refusal(404, "消息不存在");
        return m;
    }

    /** The user's plan: {userId, sickEnergyIds, sickId, sickTime}. */
    static JsonObject plan(Db db, int uid) {
        JsonObject p = TableRoutes.state(db, "plans", uid);
        if (!p.has("sickEnergyIds")) p.add("sickEnergyIds", new JsonArray());
        return p;
    }

    /** PlanFoodMode of a sickEnergyId; null if unknown. */
    static JsonObject sickEnergy(Db db, int id) {
        return db.all("sickEnergys").stream().filter(e -> I(e, "sickEnergyId") == id).findFirst().orElse(null);
    }

    /** When the condition may next be set; "" if it may be set now. */
    static String next(JsonObject p) {
        if (S(p, "sickTime").isEmpty()) return "";
        LocalDateTime t = LocalDateTime.parse(S(p, "sickTime"), TIME).plusDays(30);
        return t.isAfter(LocalDateTime.now()) ? t.format(TIME) : "";
    }
}
