// Stand-in backend for tests and the start command (stubs/server): one request (query parameters, token, multipart files).
package com.welrorio.fanxian.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    public final String path;
    private final Map<String, String> qs = new HashMap<>();
    private final Integer uid;
    private final List<byte[]> files = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    Req(String path, HttpExchange ex, Db db) throws IOException {
        this.path = path;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) qs.put(dec(kv.substring(0, e)), dec(kv.substring(e + 1)));
        }
        String t = ex.getRequestHeaders().getFirst("X-Token");
        uid = t == null ? null : db.tokens.get(t);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/") && ct.contains("boundary=")) multipart(body, ct);
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // Parts that carry a filename are kept in order; other parts are ignored.
    private void multipart(byte[] body, String ct) {
        String bd = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] sep = ("\r\n--" + bd).getBytes(StandardCharsets.ISO_8859_1);
        Pattern fn = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = find(b, sep, 0);
        while (pos >= 0 && pos + sep.length + 1 < b.length && b[pos + sep.length] != '-') {
            int start = pos + sep.length + 2;
            int head = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = head < 0 ? -1 : find(b, sep, head + 4);
            if (next < 0) break;
            Matcher m = fn.matcher(new String(b, start, head - start, StandardCharsets.UTF_8));
            if (m.find()) {
                names.add(m.group(1));
                files.add(Arrays.copyOfRange(b, head + 4, next));
            }
            pos = next;
        }
    }

    private static int find(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int k = 0; k < s.length; k++) if (b[i + k] != s[k]) continue outer;
            return i;
        }
        return -1;
    }

    /** A query parameter, or null when absent. */
    public String q(String k) {
        return qs.get(k);
    }

    public int i(String k, int def) {
        return (int) l(k, def);
    }

    public long l(String k, long def) {
        String v = qs.get(k);
        try {
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean b(String k, boolean def) {
        String v = qs.get(k);
        return v == null || v.isEmpty() ? def : Boolean.parseBoolean(v);
    }

    /** The user of the X-Token header; null when absent or unknown. */
    public Integer userId() {
        return uid;
    }

    public int requireUser() throws Refusal {
        if (uid == null) throw new Refusal(401, "请先登录");
        return uid;
    }

    public List<byte[]> files() {
        return files;
    }

    public List<String> fileNames() {
        return names;
    }

    /** {@link Db#page} with this request's pageNum (default 1) and pageSize (default 10). */
    public JsonObject page(List<? extends JsonElement> list) {
        return Db.page(list, i("pageNum", 1), i("pageSize", 10));
    }
}
