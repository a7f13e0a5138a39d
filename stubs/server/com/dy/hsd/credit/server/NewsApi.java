// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.dy.hsd.credit.server.ShopServer.fail;
import static com.dy.hsd.credit.server.ShopServer.ok;

/** News and video endpoints of the backend stand-in: the mall's videos (Home/adv_*), decoration news and article details (Index/*). */
class NewsApi {

    static void register() {
        ShopServer.on("Home/adv_more", NewsApi::videoList);
        ShopServer.on("Home/adv_info", NewsApi::videoInfo);
        ShopServer.on("Index/articleKuaixun", NewsApi::newsList);
        ShopServer.on("Index/articleInfo", NewsApi::articleInfo);
        ShopServer.on("Index/rijiInfo", NewsApi::articleInfo);
        ShopServer.on("Index/anliInfo", NewsApi::caseInfo);
    }

    /** Every mall video with its play count. */
    static JsonObject videoList(Req r, ShopState s) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("mall_news")) list.add(row(e.getAsJsonObject()));
        return ok(list);
    }

    /** One video; each read counts as a play. */
    static JsonObject videoInfo(Req r, ShopState s) {
        JsonObject v = s.find("mall_news", "article_id", String.valueOf(r.param("article_id")));
        if (v == null) return fail(0, "视频不存在");
        v.addProperty("clicknum", String.valueOf(count(v) + 1));
        JsonObject c = new JsonObject();
        c.addProperty("article_title", text(v, "article_title"));
        c.addProperty("article_time", text(v, "article_time"));
        c.addProperty("descinfo", text(v, "descinfo"));
        c.addProperty("movie", r.url(text(v, "movie")));
        return ok(c);
    }

    /** The decoration news (articles of kind kuaixun). */
    static JsonObject newsList(Req r, ShopState s) {
        if (!"HuizhuangApi".equals(r.m)) return fail(404, "unknown module " + r.m);
        JsonArray list = new JsonArray();
        for (JsonObject a : s.where("articles", "kind", "kuaixun")) list.add(row(a));
        return ok(list);
    }

    /** A decoration article or diary by id, from the home sections or the guide. */
    static JsonObject articleInfo(Req r, ShopState s) {
        String id = String.valueOf(r.param("id"));
        JsonObject a = s.find("articles", "article_id", id);
        if (a == null) a = s.find("guide_articles", "article_id", id);
        if (a == null) return fail(0, "文章不存在");
        JsonObject c = new JsonObject();
        c.addProperty("article_title", text(a, "article_title"));
        c.addProperty("article_content", text(a, "article_content"));
        c.addProperty("article_time", text(a, "article_time"));
        return ok(c);
    }

    /** A foreman's case by id. */
    static JsonObject caseInfo(Req r, ShopState s) {
        JsonObject a = s.find("foreman_cases", "id", String.valueOf(r.param("id")));
        if (a == null) return fail(0, "案例不存在");
        JsonObject c = new JsonObject();
        c.addProperty("title", text(a, "title"));
        c.addProperty("info", text(a, "info"));
        c.addProperty("add_time", text(a, "add_time"));
        return ok(c);
    }

    private static JsonObject row(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("article_id", text(a, "article_id"));
        o.addProperty("article_title", text(a, "article_title"));
        o.addProperty("article_time", text(a, "article_time"));
        o.addProperty("clicknum", String.valueOf(count(a)));
        return o;
    }

    private static int count(JsonObject a) {
        String n = text(a, "clicknum");
        return n.isEmpty() ? 0 : Integer.parseInt(n);
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
