// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.dy.hsd.credit.server.ShopServer.fail;
import static com.dy.hsd.credit.server.ShopServer.ok;
import static com.dy.hsd.credit.server.ShopServer.okMsg;

/** The main screen's endpoints of the backend stand-in: home feeds, building market, the two carts, account overview. */
class MainApi {

    static void register() {
        ShopServer.on("Home/index", MainApi::homeIndex);
        ShopServer.on("Home/adv", MainApi::homeAdv);
        ShopServer.on("Index/index", MainApi::decorateIndex);
        ShopServer.on("BuildingShop/index", MainApi::buildIndex);
        ShopServer.on("Store/get_more_store", MainApi::moreStore);
        ShopServer.on("Store/memberStoreCar", (r, s) -> cart(r, s, false));
        ShopServer.on("Store/MemberBuildStoreCar", (r, s) -> cart(r, s, true));
        ShopServer.on("Store/updatecar", MainApi::updateCart);
        ShopServer.on("Store/memberEditCar", MainApi::editCart);
        ShopServer.on("Store/memberDeleCar", MainApi::deleteCart);
        ShopServer.on("User/index", MainApi::account);
    }

    /** Banner, categories, hot and custom goods, popular, new and nearby stores (nearest first). */
    static JsonObject homeIndex(Req r, ShopState s) {
        JsonObject c = new JsonObject();
        c.add("banner", r.urls(s.list("home_advs")));
        c.add("goods_class", r.urls(s.list("store_classes")));
        JsonArray hot = new JsonArray(), custom = new JsonArray();
        for (JsonElement e : s.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!"1".equals(text(g, "hot"))) continue;
            ("1".equals(text(g, "goods_type")) ? custom : hot).add(r.urls(g));
        }
        c.add("goods_list_hot", hot);
        c.add("goods_list_jiancai", custom);
        JsonArray popular = new JsonArray(), fresh = new JsonArray(), near = new JsonArray();
        for (JsonObject st : nearStores(r, s, Double.MAX_VALUE)) {
            if ("1".equals(text(st, "renqi"))) popular.add(st);
            if ("1".equals(text(st, "is_new"))) fresh.add(st);
            near.add(st);
        }
        c.add("renqistore", popular);
        c.add("storenew", fresh);
        c.add("near_store", near);
        return ok(c);
    }

    /** The news ticker of the home page. */
    static JsonObject homeAdv(Req r, ShopState s) {
        return ok(s.list("mall_news"));
    }

    /** Decoration home (m=HuizhuangApi): banner, packages, news, the guide's categories and the three article sections. */
    static JsonObject decorateIndex(Req r, ShopState s) {
        if (!"HuizhuangApi".equals(r.m)) return fail(404, "unknown module " + r.m);
        JsonObject c = new JsonObject();
        c.add("banner", r.urls(s.list("decorate_advs")));
        c.add("taocanlist", r.urls(s.list("decorate_packages")));
        JsonArray news = new JsonArray();
        for (JsonObject a : s.where("articles", "kind", "kuaixun")) news.add(a);
        c.add("articlekuaixun", news);
        JsonArray guide = new JsonArray();
        for (JsonObject ac : s.where("guide_classes", "ac_parent_id", "1")) {
            JsonObject g = ac.deepCopy();
            JsonObject first = s.find("guide_articles", "ac_id", text(ac, "ac_id"));
            g.addProperty("limit_pic", first != null ? text(first, "article_limit_pic") : "");
            guide.add(r.urls(g));
        }
        c.add("zhuangxiugonglue", guide);
        c.add("articlepic", section(r, s, "pic"));
        c.add("articleanli", section(r, s, "anli"));
        c.add("articlerecord", section(r, s, "record"));
        return ok(c);
    }

    private static JsonObject section(Req r, ShopState s, String kind) {
        JsonObject m = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonObject a : s.where("articles", "kind", kind)) items.add(r.urls(a));
        m.add("article", items);
        if (items.size() > 0) m.addProperty("limit_pic", text(items.get(0).getAsJsonObject(), "article_limit_pic"));
        return m;
    }

    /** Market tabs: "我的社区" (stores within 3 km), then each top building category with its sub-categories and stores. */
    static JsonObject buildIndex(Req r, ShopState s) {
        JsonArray list = new JsonArray();
        JsonObject mine = new JsonObject();
        mine.addProperty("gc_name", "我的社区");
        JsonArray near = new JsonArray();
        for (JsonObject st : nearStores(r, s, 3)) near.add(st);
        mine.add("store", near);
        list.add(mine);
        for (JsonObject top : s.where("build_cates", "parent_id", "0")) {
            JsonObject tab = new JsonObject();
            tab.addProperty("gc_id", text(top, "gc_id"));
            tab.addProperty("gc_name", text(top, "gc_name"));
            JsonArray cate = new JsonArray(), stores = new JsonArray();
            for (JsonObject child : s.where("build_cates", "parent_id", text(top, "gc_id"))) {
                cate.add(child);
                for (JsonObject st : cateStores(r, s, text(child, "gc_id"))) if (!stores.contains(st)) stores.add(st);
            }
            tab.add("cate", cate);
            tab.add("store", stores);
            list.add(tab);
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        return ok(c);
    }

    /** The stores of a category (gc_id, within the store class scid when given), nearest first. */
    static JsonObject moreStore(Req r, ShopState s) {
        JsonArray out = new JsonArray();
        for (JsonObject st : cateStores(r, s, r.param("gc_id"))) {
            if (!r.has("scid") || r.param("scid").equals(text(st, "sc_id"))) out.add(st);
        }
        return ok(out);
    }

    /** A building sub-category's store_ids, or the stores filed under the category or one of its children. */
    private static List<JsonObject> cateStores(Req r, ShopState s, String gcId) {
        JsonObject cate = s.find("build_cates", "gc_id", gcId);
        List<String> ids = new ArrayList<>();
        if (cate != null && cate.has("store_ids")) ids.addAll(Arrays.asList(text(cate, "store_ids").split(",")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : nearStores(r, s, Double.MAX_VALUE)) {
            JsonObject gc = s.find("store_cates", "gc_id", text(st, "gc_id"));
            if (ids.contains(text(st, "store_id")) || gcId != null && (gcId.equals(text(st, "gc_id"))
                    || gc != null && gcId.equals(text(gc, "parent_id")))) out.add(st);
        }
        return out;
    }

    /** Copies of the stores within km of the request's lat/lng, nearest first, with distances and a star score. */
    private static List<JsonObject> nearStores(Req r, ShopState s, double km) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("stores")) {
            JsonObject st = e.getAsJsonObject().deepCopy();
            double d = distance(r.param("lat"), r.param("lng"), text(st, "lat"), text(st, "lng"));
            if (d > km) continue;
            st.addProperty("km", d);
            st.addProperty("distances", d == Double.MAX_VALUE ? "" : String.format("%.1fkm", d));
            st.addProperty("xing", st.has("store_desccredit") ? Math.round(st.get("store_desccredit").getAsDouble()) : 5);
            out.add(r.urls(st));
        }
        out.sort(Comparator.comparingDouble(o -> o.get("km").getAsDouble()));
        for (JsonObject o : out) o.remove("km");
        return out;
    }

    private static double distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
            double dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dl / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    /** The member's cart lines (is_bulid "1" for the building/custom cart), grouped by store, goods fields joined in. */
    static JsonObject cart(Req r, ShopState s, boolean build) {
        JsonArray shops = new JsonArray();
        for (JsonObject line : s.where("cart", "member_id", r.param("member_id"))) {
            if (build != "1".equals(text(line, "is_bulid"))) continue;
            JsonObject item = line.deepCopy();
            JsonObject g = s.find("goods", "goods_id", text(line, "goods_id"));
            JsonObject st = s.find("stores", "store_id", g != null ? text(g, "store_id") : text(line, "store_id"));
            if (g != null) {
                for (String k : new String[]{"goods_name", "goods_price", "g_weight", "store_id"}) {
                    if (!item.has(k) && g.has(k)) item.add(k, g.get(k));
                }
                if (!item.has("goods_img")) item.add("goods_img", g.get("goods_image"));
            }
            item = r.urls(item);
            item.addProperty("store_name", st != null ? text(st, "store_name") : "");
            JsonObject shop = null;
            for (JsonElement e : shops) {
                if (text(e.getAsJsonObject(), "store_id").equals(text(item, "store_id"))) shop = e.getAsJsonObject();
            }
            if (shop == null) {
                shop = new JsonObject();
                shop.addProperty("store_id", text(item, "store_id"));
                shop.addProperty("store_name", text(item, "store_name"));
                shop.add("car_info", new JsonArray());
                shops.add(shop);
            }
            shop.getAsJsonArray("car_info").add(item);
        }
        return ok(shops);
    }

    /** Sets a mall cart line's quantity (goods_num). */
    static JsonObject updateCart(Req r, ShopState s) {
        JsonObject line = line(r, s);
        int num = Integer.parseInt(r.param("goods_num"));
        if (line == null || num < 1) return fail(0, "修改失败");
        line.addProperty("goods_num", String.valueOf(num));
        return okMsg("修改成功");
    }

    /** Building cart quantity: type 1 adds one, type 2 takes one off (never below 1). */
    static JsonObject editCart(Req r, ShopState s) {
        JsonObject line = line(r, s);
        if (line == null) return fail(0, "修改失败");
        int num = Integer.parseInt(text(line, "goods_num")) + ("1".equals(r.param("type")) ? 1 : -1);
        if (num < 1) return fail(0, "数量不能小于1");
        line.addProperty("goods_num", String.valueOf(num));
        return okMsg("修改成功");
    }

    /** Removes the member's cart lines whose ids are listed (comma-separated). */
    static JsonObject deleteCart(Req r, ShopState s) {
        List<String> ids = Arrays.asList(String.valueOf(r.param("ids")).split(","));
        int removed = 0;
        JsonArray cart = s.list("cart");
        for (int i = cart.size() - 1; i >= 0; i--) {
            JsonObject line = cart.get(i).getAsJsonObject();
            if (ids.contains(text(line, "id")) && text(line, "member_id").equals(r.param("member_id"))) {
                cart.remove(i);
                removed++;
            }
        }
        return removed > 0 ? okMsg("删除成功") : fail(0, "删除失败");
    }

    private static JsonObject line(Req r, ShopState s) {
        JsonObject line = s.find("cart", "id", r.param("id"));
        return line != null && text(line, "member_id").equals(r.param("member_id")) ? line : null;
    }

    /** Account overview: the member and the counts of their mall and custom orders per state. */
    static JsonObject account(Req r, ShopState s) {
        JsonObject u = s.find("users", "member_id", r.param("member_id"));
        if (u == null) return fail(0, "用户不存在");
        JsonObject minfo = new JsonObject();
        minfo.addProperty("member_name", text(u, "member_name"));
        minfo.addProperty("member_avatar", r.url(text(u, "member_avatar")));
        JsonObject mall = new JsonObject(), build = new JsonObject();
        for (String k : new String[]{"new", "pay", "send", "receipt", "refund"}) mall.addProperty(k, 0);
        for (String k : new String[]{"new", "AppointPay", "pay", "send", "receipt"}) build.addProperty(k, 0);
        for (JsonObject o : s.where("orders", "member_id", r.param("member_id"))) {
            JsonObject counts = "build".equals(text(o, "order_type")) ? build : mall;
            String state = OrderApi.measuring(o) ? "AppointPay" : text(o, "status");
            // counted as the order lists filter: a refund by its refund state, "to review" only while unreviewed
            if (counts == mall && !text(o, "refund_state").isEmpty() && !"0".equals(text(o, "refund_state"))) mall.addProperty("refund", mall.get("refund").getAsInt() + 1);
            if ("receipt".equals(state) && !"0".equals(text(o, "evaluation_state"))) continue;
            if (counts.has(state)) counts.addProperty(state, counts.get(state).getAsInt() + 1);
        }
        JsonObject c = new JsonObject();
        c.add("minfo", minfo);
        c.add("shopcount", mall);
        c.add("zxiucount", build);
        return ok(c);
    }

    private static String text(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
