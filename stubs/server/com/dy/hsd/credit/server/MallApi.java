// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dy.hsd.credit.server.ShopServer.fail;
import static com.dy.hsd.credit.server.ShopServer.ok;
import static com.dy.hsd.credit.server.ShopServer.okMsg;

/** Mall endpoints of the backend stand-in: stores, goods, specs, reviews, coupons, search, add to cart. */
class MallApi {
    private static final int PAGE = 10;

    static void register() {
        ShopServer.on("Store/getMoreStoreList", MallApi::moreStoreList);
        ShopServer.on("Store/getMoreStoreLists", MallApi::nearStores);
        ShopServer.on("Home/renqistore", (r, s) -> storePage(r, s, "renqi"));
        ShopServer.on("Home/storenew", (r, s) -> storePage(r, s, "is_new"));
        ShopServer.on("Store/supermarket", (r, s) -> market(r, s, "super"));
        ShopServer.on("Store/freshmarket", (r, s) -> market(r, s, "fresh"));
        ShopServer.on("Home/hot_goodslist", (r, s) -> hotGoods(r, s, "mall"));
        ShopServer.on("Home/hot_goodslist_jiancai", (r, s) -> hotGoods(r, s, "custom"));
        ShopServer.on("Store/StoreInfo", (r, s) -> s.find("stores", "store_id", r.param("sid")) == null ? fail(0, "店铺信息丢失") : ok(storeInfo(r, s, r.param("sid"))));
        ShopServer.on("Store/StoreClass", MallApi::storeClass);
        ShopServer.on("Store/getGoods", MallApi::storeGoods);
        ShopServer.on("Store/getNewGoods", MallApi::newGoods);
        ShopServer.on("Store/StoreEvaluate", MallApi::storeEvaluate);
        ShopServer.on("Goods/index", MallApi::goodsInfo);
        ShopServer.on("Goods/pl_list", MallApi::goodsEvaluate);
        ShopServer.on("Goods/getspec", MallApi::spec);
        ShopServer.on("Goods/getprice", MallApi::price);
        ShopServer.on("Goods/doaddcar", MallApi::addCart);
        ShopServer.on("User/store_coupons", (r, s) -> ok(r.urls(arr(s.where("coupons", "store_id", r.param("store_id"))))));
        ShopServer.on("BuildingShop/ajaxCoupon", MallApi::claimCoupon);
        ShopServer.on("User/store_keywords", (r, s) -> ok(s.list("search_keywords")));
        ShopServer.on("Home/seach", MallApi::search);
        ShopServer.page("BuildingShop/goods_details", MallApi::goodsDetails);
    }

    /** A goods item's description page: its text and photos. */
    static String goodsDetails(Req r, ShopState s) {
        JsonObject g = s.find("goods", "goods_id", r.param("goods_id"));
        if (g == null) return "<html><body><p>商品不存在</p></body></html>";
        StringBuilder b = new StringBuilder("<html><body><p>").append(str(g, "goods_body")).append("</p>");
        for (JsonElement img : g.getAsJsonArray("goods_images")) {
            b.append("<img style='width:100%;' src='").append(r.url(img.getAsString())).append("'/>");
        }
        return b.append("</body></html>").toString();
    }

    /** A category's landing page: banner, news, popular and new stores, and its tabs with sub-categories and stores. */
    static JsonObject moreStoreList(Req r, ShopState s) {
        String sc = r.param("scid");
        List<JsonObject> stores = byDistance(r, s.where("stores", "sc_id", sc));
        JsonObject c = new JsonObject();
        c.add("banner", arr(s.where("mall_advs", "place", sc)));
        c.add("video", arr(s.where("mall_news", "place", sc)));
        List<JsonObject> hot = flagged(stores, "renqi"), fresh = flagged(stores, "is_new");
        c.add("store_list_renqi", storeRows(r, page(r, hot, r.has("limit_renqi") ? PAGE : 4)));
        c.add("store_list_new", storeRows(r, page(r, fresh, r.has("limit_new") ? PAGE : 4)));
        c.addProperty("pagenum", pages(r.has("limit_new") ? fresh : hot));
        JsonArray tabs = new JsonArray();
        JsonObject mine = new JsonObject();
        mine.addProperty("gc_name", "我的社区");
        mine.add("store", storeRows(r, stores));
        tabs.add(mine);
        for (JsonObject cate : s.where("store_cates", "sc_id", sc)) {
            if (!str(cate, "parent_id").equals("0")) continue;
            JsonObject tab = new JsonObject();
            tab.add("gc_id", cate.get("gc_id"));
            tab.add("gc_name", cate.get("gc_name"));
            tab.add("cate", arr(s.where("store_cates", "parent_id", str(cate, "gc_id"))));
            tab.add("store", storeRows(r, inCate(s, stores, str(cate, "gc_id"))));
            tabs.add(tab);
        }
        c.add("list", tabs);
        return r.urls(ok(c));
    }

    /** All stores, nearest first, a page at a time ("p"). */
    static JsonObject nearStores(Req r, ShopState s) {
        List<JsonObject> all = byDistance(r, objs(s.list("stores")));
        JsonObject c = new JsonObject();
        c.add("list", storeRows(r, page(all, num(r.param("p")), PAGE)));
        c.addProperty("pagenum", pages(all));
        return ok(c);
    }

    /** Popular or new stores of every category, a page at a time. */
    static JsonObject storePage(Req r, ShopState s, String flag) {
        List<JsonObject> all = flagged(byDistance(r, objs(s.list("stores"))), flag);
        JsonObject c = new JsonObject();
        c.add("list", storeRows(r, page(r, all, PAGE)));
        c.addProperty("pagenum", pages(all));
        return ok(c);
    }

    /** The supermarket or fresh market: goods (of gc_id when given), banner, news, hot goods and the category tree. */
    static JsonObject market(Req r, ShopState s, String kind) {
        List<JsonObject> goods = goodsOfKind(s, kind);
        JsonObject c = new JsonObject();
        c.add("goods_list", r.urls(arr(r.has("gc_id") ? inClass(s, goods, r.param("gc_id")) : goods)));
        c.add("banner_list", arr(s.where("mall_advs", "place", kind)));
        c.add("video", arr(s.where("mall_news", "place", kind)));
        c.add("hot_goodslist", r.urls(arr(flagged(goods, "hot"))));
        JsonArray tree = new JsonArray();
        for (JsonObject gc : s.where("goods_classes", "kind", kind)) {
            if (!str(gc, "parent_id").equals("0")) continue;
            JsonObject p = gc.deepCopy();
            p.add("gc_son", arr(s.where("goods_classes", "parent_id", str(gc, "gc_id"))));
            tree.add(p);
        }
        c.add("goods_class_list", tree);
        return r.urls(ok(c));
    }

    /** Hot goods of the mall or of the custom (building) goods, by class. */
    static JsonObject hotGoods(Req r, ShopState s, String kind) {
        JsonArray classes = new JsonArray();
        for (JsonObject gc : s.where("goods_classes", "kind", kind)) {
            JsonObject o = new JsonObject();
            o.add("id", gc.get("gc_id"));
            o.add("name", gc.get("gc_name"));
            classes.add(o);
        }
        List<JsonObject> hot = flagged(goodsOfKind(s, kind), "hot");
        if (r.has("class_id")) hot = inClass(s, hot, r.param("class_id"));
        JsonObject c = new JsonObject();
        c.add("class_list", classes);
        c.add("goods_list", arr(page(r, hot, PAGE)));
        c.addProperty("pagenum", pages(hot));
        return r.urls(ok(c));
    }

    /** A store's info with its three credits and their average. */
    static JsonObject storeInfo(Req r, ShopState s, String sid) {
        JsonObject st = s.find("stores", "store_id", sid);
        JsonObject o = st.deepCopy();
        JsonObject credit = new JsonObject();
        double sum = 0;
        for (String k : new String[]{"store_desccredit", "store_servicecredit", "store_deliverycredit"}) {
            JsonObject one = new JsonObject();
            one.add("credit", st.get(k));
            credit.add(k, one);
            o.remove(k);
            sum += st.get(k).getAsDouble();
        }
        o.add("store_credit", credit);
        o.addProperty("store_credits", String.format("%.1f", sum / 3));
        return (JsonObject) r.urls(o);
    }

    /** A store's goods classes, each with its children. */
    static JsonObject storeClass(Req r, ShopState s) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.where("store_goods_classes", "store_id", r.param("sid"))) {
            if (!str(c, "parent_id").equals("0")) continue;
            JsonObject o = c.deepCopy();
            o.add("child", arr(s.where("store_goods_classes", "parent_id", str(c, "stc_id"))));
            out.add(o);
        }
        return ok(out);
    }

    /** A store's goods (of class cid and its children when given), a page at a time. */
    static JsonObject storeGoods(Req r, ShopState s) {
        List<JsonObject> goods = s.where("goods", "store_id", r.param("storeid"));
        if (r.has("cid") && !"0".equals(r.param("cid"))) {
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject g : goods) {
                JsonObject stc = s.find("store_goods_classes", "stc_id", str(g, "stc_id"));
                if (str(g, "stc_id").equals(r.param("cid")) || (stc != null && str(stc, "parent_id").equals(r.param("cid")))) in.add(g);
            }
            goods = in;
        }
        return goodsPage(r, goods, num(r.param("page")));
    }

    static JsonObject newGoods(Req r, ShopState s) {
        return goodsPage(r, flagged(s.where("goods", "store_id", r.param("storeid")), "is_new"), num(r.param("p")));
    }

    /** A store's reviews (from its goods reviews), a page at a time, with the store's info. */
    static JsonObject storeEvaluate(Req r, ShopState s) {
        List<JsonObject> evals = s.where("evaluations", "geval_storeid", r.param("sid"));
        JsonArray list = new JsonArray();
        for (JsonObject e : page(evals, num(r.param("page")), PAGE)) {
            JsonObject o = new JsonObject();
            o.add("seval_id", e.get("geval_id"));
            o.add("seval_storeid", e.get("geval_storeid"));
            o.add("seval_membername", e.get("geval_frommembername"));
            o.add("member_name", e.get("geval_frommembername"));
            o.addProperty("seval_addtime", OrderApi.date(str(e, "geval_addtime")));
            o.add("seval_content", e.get("geval_content"));
            o.add("seval_desccredit", e.get("geval_scores"));
            list.add(o);
        }
        JsonObject c = new JsonObject();
        c.addProperty("count", String.valueOf(evals.size()));
        c.add("elist", list);
        c.addProperty("pagenum", pages(evals));
        c.add("store_info", storeInfo(r, s, r.param("sid")));
        return ok(c);
    }

    /** One goods item with its store, photos and spec groups. */
    static JsonObject goodsInfo(Req r, ShopState s) {
        JsonObject g = s.find("goods", "goods_id", r.param("gid"));
        if (g == null) return fail(0, "商品不存在");
        JsonObject o = g.deepCopy();
        JsonObject st = s.find("stores", "store_id", str(g, "store_id"));
        o.add("store_name", st.get("store_name"));
        o.add("store_order_min_price", st.get("store_order_min_price"));
        JsonArray images = new JsonArray();
        for (JsonElement img : g.getAsJsonArray("goods_images")) {
            JsonObject i = new JsonObject();
            i.add("goods_image", img);
            images.add(i);
        }
        o.add("goods_images", images);
        o.remove("specs");
        JsonObject c = new JsonObject();
        c.add("goods_info", o);
        return r.urls(ok(c));
    }

    /** A goods item's reviews: all with limit=all, else the first three. */
    static JsonObject goodsEvaluate(Req r, ShopState s) {
        List<JsonObject> evals = s.where("evaluations", "geval_goodsid", r.param("goods_id"));
        return ok(arr("all".equals(r.param("limit")) ? evals : evals.subList(0, Math.min(3, evals.size()))));
    }

    static JsonObject spec(Req r, ShopState s) {
        JsonObject g = s.find("goods", "goods_id", r.param("gid"));
        if (g == null) return fail(0, "商品不存在");
        JsonObject c = new JsonObject();
        c.add("sp_name", g.has("sp_name") ? g.get("sp_name") : new JsonArray());
        return ok(c);
    }

    /** The priced spec whose value ids are sp_val ("1,3"). */
    static JsonObject price(Req r, ShopState s) {
        JsonObject spec = findSpec(s.find("goods", "goods_id", r.param("gid")), "sp_val", r.param("sp_val"));
        return spec == null ? fail(0, "该规格暂无库存") : r.urls(ok(spec));
    }

    /** Adds gid ("goodsId|specId", specId 0 without spec) to the member's cart, or raises the count of the same line. */
    static JsonObject addCart(Req r, ShopState s) {
        if (!r.has("member_id")) return fail(0, "请先登录");
        String[] gid = r.param("gid").split("\\|");
        JsonObject g = s.find("goods", "goods_id", gid[0]);
        if (g == null) return fail(0, "商品不存在");
        String specId = gid.length > 1 ? gid[1] : "0";
        JsonObject spec = findSpec(g, "id", specId);
        if (!"0".equals(specId) && spec == null) return fail(0, "丢失规格请重新选择");
        int num = Math.max(1, num(r.param("goods_num")));
        if (num > num(str(g, "goods_storage"))) return fail(0, "库存不足");
        for (JsonObject line : s.where("cart", "member_id", r.param("member_id"))) {
            if (str(line, "goods_id").equals(gid[0]) && str(line, "spec_id").equals(specId)) {
                line.addProperty("goods_num", String.valueOf(num(str(line, "goods_num")) + num));
                return okMsg("已加入购物车！");
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("member_id", r.param("member_id"));
        line.add("store_id", g.get("store_id"));
        line.add("store_name", s.find("stores", "store_id", str(g, "store_id")).get("store_name"));
        line.add("goods_id", g.get("goods_id"));
        line.add("goods_name", g.get("goods_name"));
        line.add("goods_img", spec != null ? spec.get("image") : g.get("goods_image"));
        line.add("goods_price", spec != null ? spec.get("price") : g.get("goods_price"));
        line.addProperty("goods_num", String.valueOf(num));
        line.addProperty("spec_id", specId);
        line.addProperty("gcspname", spec != null ? specNames(g, str(spec, "sp_val")) : "");
        line.add("g_weight", g.get("g_weight"));
        line.addProperty("is_bulid", "0");
        s.add("cart", "id", line);
        return okMsg("已加入购物车！");
    }

    /** The member takes one of a store's coupons, once. */
    static JsonObject claimCoupon(Req r, ShopState s) {
        if (!r.has("member_id")) return fail(0, "请先登录");
        JsonObject coupon = s.find("coupons", "coupon_id", r.param("coupon_id"));
        if (coupon == null) return fail(0, "优惠券不存在");
        for (JsonObject mine : s.where("member_coupons", "member_id", r.param("member_id"))) {
            if (str(mine, "coupon_id").equals(r.param("coupon_id"))) return fail(0, "您已领取过该优惠券");
        }
        JsonObject mine = coupon.deepCopy();
        mine.addProperty("member_id", r.param("member_id"));
        mine.addProperty("status", "0");
        s.add("member_coupons", "id", mine);
        return okMsg("领取成功");
    }

    /** Mall goods ("all"), custom goods ("dingz") and stores ("shop") whose name or keywords hold word. */
    static JsonObject search(Req r, ShopState s) {
        String word = r.has("word") ? r.param("word") : "";
        List<JsonObject> mall = new ArrayList<>(), custom = new ArrayList<>(), shops = new ArrayList<>();
        for (JsonObject g : objs(s.list("goods"))) {
            if (str(g, "goods_name").contains(word)) ("1".equals(str(g, "goods_type")) ? custom : mall).add(g);
        }
        for (JsonObject st : byDistance(r, objs(s.list("stores")))) {
            if (str(st, "store_name").contains(word) || str(st, "store_keywords").contains(word)) shops.add(st);
        }
        JsonObject c = new JsonObject();
        c.add("all", result(arr(page(r, mall, PAGE)), mall));
        c.add("dingz", result(arr(page(r, custom, PAGE)), custom));
        c.add("shop", result(storeRows(r, page(r, shops, PAGE)), shops));
        return r.urls(ok(c));
    }

    private static JsonObject result(JsonArray info, List<JsonObject> all) {
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.addProperty("pagecount", pages(all));
        return o;
    }

    private static JsonObject goodsPage(Req r, List<JsonObject> goods, int p) {
        JsonArray list = new JsonArray();
        for (JsonObject g : page(goods, p, PAGE)) {
            JsonObject o = g.deepCopy();
            o.addProperty("spec", g.has("sp_name") ? "1" : "0");
            o.remove("sp_name");
            o.remove("specs");
            o.remove("goods_images");
            list.add(o);
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        c.addProperty("pagenum", pages(goods));
        return r.urls(ok(c));
    }

    private static JsonObject findSpec(JsonObject g, String field, String value) {
        if (g == null || !g.has("specs")) return null;
        for (JsonElement e : g.getAsJsonArray("specs")) {
            if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static String specNames(JsonObject g, String valIds) {
        StringBuilder b = new StringBuilder();
        for (String id : valIds.split(",")) {
            for (JsonElement n : g.getAsJsonArray("sp_name")) {
                for (JsonElement v : n.getAsJsonObject().getAsJsonArray("sp_val")) {
                    if (str(v.getAsJsonObject(), "sp_val_id").equals(id)) b.append(b.length() > 0 ? " " : "").append(str(v.getAsJsonObject(), "sp_val_name"));
                }
            }
        }
        return b.toString();
    }

    private static List<JsonObject> goodsOfKind(ShopState s, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : objs(s.list("goods"))) {
            JsonObject gc = s.find("goods_classes", "gc_id", str(g, "gc_id"));
            if (gc != null && kind.equals(str(gc, "kind"))) out.add(g);
        }
        return out;
    }

    /** Goods of class gcId or of one of its children. */
    private static List<JsonObject> inClass(ShopState s, List<JsonObject> goods, String gcId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) {
            JsonObject gc = s.find("goods_classes", "gc_id", str(g, "gc_id"));
            if (str(g, "gc_id").equals(gcId) || (gc != null && str(gc, "parent_id").equals(gcId))) out.add(g);
        }
        return out;
    }

    /** Stores of store category gcId or of one of its children. */
    private static List<JsonObject> inCate(ShopState s, List<JsonObject> stores, String gcId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : stores) {
            JsonObject gc = s.find("store_cates", "gc_id", str(st, "gc_id"));
            if (str(st, "gc_id").equals(gcId) || (gc != null && str(gc, "parent_id").equals(gcId))) out.add(st);
        }
        return out;
    }

    private static List<JsonObject> flagged(List<JsonObject> items, String flag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) if ("1".equals(str(o, flag))) out.add(o);
        return out;
    }

    /** Store rows as the lists read them: distance to the caller's lat/lng, credit and stars. */
    private static JsonArray storeRows(Req r, List<JsonObject> stores) {
        JsonArray out = new JsonArray();
        for (JsonObject st : stores) {
            JsonObject o = st.deepCopy();
            double km = km(r, st);
            o.addProperty("distance", km < 0 ? "" : String.format("%.0f", km * 1000));
            o.addProperty("distances", km < 0 ? "" : String.format("%.1fkm", km));
            double credit = (st.get("store_desccredit").getAsDouble() + st.get("store_servicecredit").getAsDouble() + st.get("store_deliverycredit").getAsDouble()) / 3;
            o.addProperty("store_credit", (int) Math.round(credit));
            o.addProperty("xing", (int) Math.round(credit));
            out.add(o);
        }
        return (JsonArray) r.urls(out);
    }

    private static List<JsonObject> byDistance(Req r, List<JsonObject> stores) {
        List<JsonObject> out = new ArrayList<>(stores);
        out.sort((a, b) -> Double.compare(km(r, a), km(r, b)));
        return out;
    }

    /** Great-circle distance from the request's lat/lng, or -1 without a position. */
    private static double km(Req r, JsonObject st) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(r.param("lat"))), lng1 = Math.toRadians(Double.parseDouble(r.param("lng")));
            double lat2 = Math.toRadians(st.get("lat").getAsDouble()), lng2 = Math.toRadians(st.get("lng").getAsDouble());
            if (lat1 == 0 && lng1 == 0) return -1;
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (Exception e) {
            return -1;
        }
    }

    private static List<JsonObject> page(Req r, List<JsonObject> items, int size) {
        return page(items, num(r.param("page")), size);
    }

    private static List<JsonObject> page(List<JsonObject> items, int p, int size) {
        int from = Math.min(items.size(), (Math.max(1, p) - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    private static int pages(List<?> items) {
        return Math.max(1, (items.size() + PAGE - 1) / PAGE);
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o.deepCopy());
        return a;
    }
}
