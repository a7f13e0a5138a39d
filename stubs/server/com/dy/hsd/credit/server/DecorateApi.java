// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dy.hsd.credit.server.ShopServer.fail;
import static com.dy.hsd.credit.server.ShopServer.ok;

/** Decoration endpoints (m=HuizhuangApi): guide articles, packages, foremen and their bookings. */
class DecorateApi {

    private static final int PAGE_SIZE = 10;

    static void register() {
        ShopServer.on("Index/gonglue_list", DecorateApi::guideList);
        ShopServer.on("Index/taocanLiangDian", DecorateApi::packPoint);
        ShopServer.on("Index/taocanInfo", DecorateApi::packInfo);
        ShopServer.on("Index/taocanEval", DecorateApi::packEval);
        ShopServer.on("YuYue/taocanguanlianinfo", DecorateApi::packForemen);
        ShopServer.on("YuYue/taocanyuyue", DecorateApi::book);
        ShopServer.on("YuYue/gongzhangyuyue", DecorateApi::book);
        ShopServer.on("Gongzhang/near", DecorateApi::near);
        ShopServer.on("Gongzhang/info", DecorateApi::foremanInfo);
        ShopServer.on("Gongzhang/anli", DecorateApi::foremanCases);
        ShopServer.on("Gongzhang/yezhupingjia", DecorateApi::foremanReviews);
        ShopServer.on("Gongzhang/yuyuejilu", DecorateApi::foremanBookings);
    }

    /** article_class: the sub-classes of ac_id; article_list: one page of its articles and its sub-classes' articles; pagecount. */
    static JsonObject guideList(Req r, ShopState s) {
        String acId = String.valueOf(r.param("ac_id"));
        JsonArray classes = new JsonArray();
        List<String> ids = new ArrayList<>();
        ids.add(acId);
        for (JsonObject c : s.where("guide_classes", "ac_parent_id", acId)) {
            JsonObject t = new JsonObject();
            t.addProperty("ac_id", c.get("ac_id").getAsString());
            t.addProperty("ac_name", c.get("ac_name").getAsString());
            classes.add(t);
            ids.add(c.get("ac_id").getAsString());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("guide_articles")) {
            if (ids.contains(e.getAsJsonObject().get("ac_id").getAsString())) found.add(e.getAsJsonObject());
        }
        JsonArray page = new JsonArray();
        for (JsonObject a : page(found, r.param("page"))) {
            JsonObject o = a.deepCopy();
            o.addProperty("article_limit_pic", r.url(a.get("article_limit_pic").getAsString()));
            page.add(o);
        }
        JsonObject c = new JsonObject();
        c.add("article_class", classes);
        c.add("article_list", page);
        c.addProperty("pagecount", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return ok(c);
    }

    /** info: title, prices, description and banner images of the package; eval: its review count and latest reviews. */
    static JsonObject packPoint(Req r, ShopState s) {
        JsonObject p = s.find("packages", "id", String.valueOf(r.param("id")));
        if (p == null) return fail(0, "套餐不存在");
        JsonObject info = new JsonObject();
        info.addProperty("title", p.get("title").getAsString());
        info.addProperty("price", p.get("price").getAsString());
        info.addProperty("mark_price", p.get("mark_price").getAsString());
        info.addProperty("info", p.get("info").getAsString());
        JsonArray banner = new JsonArray();
        for (JsonElement b : p.getAsJsonArray("in_banner")) banner.add(r.url(b.getAsString()));
        info.add("in_banner", banner);
        List<JsonObject> reviews = s.where("package_reviews", "taocan_id", p.get("id").getAsString());
        JsonObject eval = new JsonObject();
        eval.addProperty("count", reviews.size());
        JsonArray latest = new JsonArray();
        for (int i = 0; i < Math.min(2, reviews.size()); i++) latest.add(review(r, reviews.get(i)));
        eval.add("info", latest);
        JsonObject c = new JsonObject();
        c.add("info", info);
        c.add("eval", eval);
        return ok(c);
    }

    /** The package's detail text, as the first row of a list. */
    static JsonObject packInfo(Req r, ShopState s) {
        JsonObject p = s.find("packages", "id", String.valueOf(r.param("id")));
        if (p == null) return fail(0, "套餐不存在");
        JsonObject row = new JsonObject();
        row.addProperty("info", p.get("detail").getAsString());
        JsonArray list = new JsonArray();
        list.add(row);
        return ok(list);
    }

    /** list: every review of the package. */
    static JsonObject packEval(Req r, ShopState s) {
        JsonArray list = new JsonArray();
        for (JsonObject e : s.where("package_reviews", "taocan_id", String.valueOf(r.param("id")))) list.add(review(r, e));
        JsonObject c = new JsonObject();
        c.add("list", list);
        return ok(c);
    }

    /** The foremen who build the package, as the first row of a two-level list. */
    static JsonObject packForemen(Req r, ShopState s) {
        JsonObject p = s.find("packages", "id", String.valueOf(r.param("taocan_id")));
        if (p == null) return fail(0, "套餐不存在");
        JsonArray row = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("foreman_ids")) {
            JsonObject f = s.find("foremen", "id", id.getAsString());
            if (f != null) row.add(foreman(r, s, f, null));
        }
        JsonArray list = new JsonArray();
        list.add(row);
        return ok(list);
    }

    /** Stores the booking as an appointment that the decoration order list shows as waiting ("10"). */
    static JsonObject book(Req r, ShopState s) {
        if (!r.has("m_id") || s.find("users", "member_id", r.param("m_id")) == null) return fail(0, "请先登录");
        if (!r.has("g_id") || !r.has("tel") || !r.has("xiaoqu") || !r.has("yuyue_time")) return fail(0, "预约信息不完整");
        JsonObject f = s.find("foremen", "id", r.param("g_id"));
        if (f == null) f = s.find("foremen", "member_id", r.param("g_id"));
        if (f == null) return fail(0, "工长不存在");
        JsonObject a = new JsonObject();
        for (String k : new String[]{"g_id", "g_name", "g_role", "m_id", "m_name", "house_area", "tel", "xiaoqu",
                "zhuangxiu_type", "is_jiaofang", "yuyue_time", "g_help"}) {
            if (r.param(k) != null) a.addProperty(k, r.param(k));
        }
        long now = System.currentTimeMillis() / 1000;
        a.addProperty("type", "taocanyuyue".equals(r.a) ? "taocan" : "gongzhang");
        a.addProperty("member_id", r.param("m_id"));
        a.addProperty("order_sn", "HZ" + now + s.list("appointments").size());
        a.addProperty("order_state", "10");
        a.addProperty("evaluation_state", "0");
        a.addProperty("add_time", String.valueOf(now));
        a.addProperty("foreman_id", f.get("id").getAsString());
        a.addProperty("service_name", f.get("name").getAsString());
        a.addProperty("service_role", f.get("type").getAsString());
        a.addProperty("service_tel", f.get("tel").getAsString());
        a.addProperty("service_img", f.get("member_avatar").getAsString());
        s.add("appointments", "id", a);
        return ok("预约成功，工长会尽快与您联系！");
    }

    /** Foremen ("1"), workers ("2") or both ("3") serving the city, nearest first, with their distance from lng/lat. */
    static JsonObject near(Req r, ShopState s) {
        String type = String.valueOf(r.param("type"));
        String city = r.param("fuwufanwei");
        Double lng = number(r.param("lng")), lat = number(r.param("lat"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("foremen")) {
            JsonObject f = e.getAsJsonObject();
            if (!"3".equals(type) && !f.get("type").getAsString().equals(type)) continue;
            if (city != null && !city.isEmpty() && !f.get("fuwufanwei").getAsString().contains(city)) continue;
            found.add(f);
        }
        final List<Double> km = new ArrayList<>();
        for (JsonObject f : found) km.add(lng == null || lat == null ? 0 : distance(lng, lat, f));
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) order.add(i);
        order.sort((a, b) -> Double.compare(km.get(a), km.get(b)));
        JsonArray list = new JsonArray();
        for (int i : order) {
            String d = lng == null || lat == null ? "" : String.format("%.1fkm", km.get(i));
            list.add(foreman(r, s, found.get(i), d));
        }
        return ok(list);
    }

    /** One foreman's profile, looked up by member_id. */
    static JsonObject foremanInfo(Req r, ShopState s) {
        JsonObject f = s.find("foremen", "member_id", String.valueOf(r.param("member_id")));
        if (f == null) return fail(0, "工长不存在");
        return ok(foreman(r, s, f, null));
    }

    static JsonObject foremanCases(Req r, ShopState s) {
        JsonArray list = new JsonArray();
        for (JsonObject c : s.where("foreman_cases", "member_id", String.valueOf(r.param("member_id")))) {
            JsonObject o = c.deepCopy();
            o.addProperty("limit_pic", r.url(c.get("limit_pic").getAsString()));
            list.add(o);
        }
        return ok(list);
    }

    static JsonObject foremanReviews(Req r, ShopState s) {
        JsonArray list = new JsonArray();
        for (JsonObject e : s.where("foreman_reviews", "member_id", String.valueOf(r.param("member_id")))) list.add(review(r, e));
        return ok(list);
    }

    /** The appointments made with the foreman: who booked, where and when. */
    static JsonObject foremanBookings(Req r, ShopState s) {
        JsonObject f = s.find("foremen", "member_id", String.valueOf(r.param("member_id")));
        JsonArray list = new JsonArray();
        if (f == null) return ok(list);
        for (JsonObject a : s.where("appointments", "foreman_id", f.get("id").getAsString())) {
            JsonObject o = new JsonObject();
            o.addProperty("buyer_name", a.get("m_name").getAsString());
            JsonObject u = s.find("users", "member_id", a.get("m_id").getAsString());
            o.addProperty("member_avatar", u == null ? "" : r.url(u.get("member_avatar").getAsString()));
            o.addProperty("xiaoqu", a.get("xiaoqu").getAsString());
            o.addProperty("yuyue_time", a.get("yuyue_time").getAsString());
            list.add(o);
        }
        return ok(list);
    }

    /** The foreman's fields as text, with avatar URL, booking count and distance. */
    private static JsonObject foreman(Req r, ShopState s, JsonObject f, String distance) {
        JsonObject o = new JsonObject();
        for (String k : f.keySet()) {
            if (f.get(k).isJsonPrimitive()) o.addProperty(k, f.get(k).getAsString());
        }
        o.addProperty("member_avatar", r.url(f.get("member_avatar").getAsString()));
        o.addProperty("yuyue", String.valueOf(s.where("appointments", "foreman_id", f.get("id").getAsString()).size()));
        if (distance != null) o.addProperty("distance", distance);
        return o;
    }

    private static JsonObject review(Req r, JsonObject e) {
        JsonObject o = e.deepCopy();
        o.addProperty("seval_member_avatar", r.url(e.get("seval_member_avatar").getAsString()));
        o.addProperty("service_avatar", r.url(e.get("service_avatar").getAsString()));
        return o;
    }

    private static List<JsonObject> page(List<JsonObject> all, String pageNo) {
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(pageNo));
        } catch (Exception ignored) {
        }
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static Double number(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    private static double distance(double lng, double lat, JsonObject f) {
        double lat2 = Math.toRadians(f.get("lat").getAsDouble()), lat1 = Math.toRadians(lat);
        double dLat = lat2 - lat1, dLng = Math.toRadians(f.get("lng").getAsDouble() - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
