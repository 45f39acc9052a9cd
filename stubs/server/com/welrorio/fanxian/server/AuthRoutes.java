// Stand-in backend for tests and the start command (stubs/server): SMS login and file uploads.
package com.welrorio.fanxian.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

class AuthRoutes {
    static void register(StubServer s) {
        Db db = s.db;
        Random rnd = new Random();

        // The SMS service is a stand-in: the code is printed on stdout (and kept for lastSmsCode).
        s.route("recipe/app/auth/phone/sms", r -> {
            String phone = r.q("mobile");
            if (phone == null || phone.isEmpty()) throw new Refusal(400, "手机号为空");
            String code = String.valueOf(1000 + rnd.nextInt(9000));
            db.sms.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return null;
        });

        s.route("recipe/app/auth/phone/login", r -> {
            String phone = r.q("mobile"), code = r.q("code");
            if (phone == null || code == null || !code.equals(db.sms.get(phone))) throw new Refusal(400, "验证码错误");
            JsonObject u = db.all("users").stream().filter(x -> phone.equals(Db.S(x, "phone"))).findFirst().orElse(null);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("phone", phone);
                u.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                u.addProperty("avatar", db.url("grey.png"));
                u.addProperty("backgroundImage", db.url("blue.png"));
                u.addProperty("selfIntroduction", "");
                u.addProperty("gender", 0);
                u.addProperty("birthday", "");
                u.add("tagList", new JsonArray());
                u.addProperty("addTime", Db.now());
                u.addProperty("allowUpdateName", true);
                db.add("users", u);
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", Db.I(u, "id"));
            o.addProperty("token", db.newToken(Db.I(u, "id")));
            return o;
        });

        s.route("recipe/app/storage/upload", r -> {
            if (r.files().isEmpty()) throw new Refusal(400, "没有文件");
            JsonObject o = new JsonObject();
            o.addProperty("url", db.putFile(r.fileNames().get(0), r.files().get(0)));
            return o;
        });

        // One {url} per part, in part order.
        s.route("recipe/app/storage/upload/multiple", r -> {
            if (r.files().isEmpty()) throw new Refusal(400, "没有文件");
            JsonArray a = new JsonArray();
            for (int i = 0; i < r.files().size(); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("url", db.putFile(r.fileNames().get(i), r.files().get(i)));
                a.add(o);
            }
            return a;
        });
    }
}
