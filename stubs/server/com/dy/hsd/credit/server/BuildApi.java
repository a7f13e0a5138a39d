// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.dy.hsd.credit.server.ShopServer.fail;
import static com.dy.hsd.credit.server.ShopServer.ok;
import static com.dy.hsd.credit.server.ShopServer.okMsg;

/**
 * Building-materials endpoints of the backend stand-in: store page data, building goods with their
 * attributes and accessories, the building cart, custom configurations, self-measured custom
 * orders and booked measurements. "build_goods" holds the building data of a goods of "goods".
 */
class BuildApi {

    static void register() {
        ShopServer.on("BuildingShop/goodsinfo", BuildApi::storeParts);
        ShopServer.on("BuildingShop/goods_detail", BuildApi::goodsDetail);
        ShopServer.on("BuildingShop/online_car", BuildApi::addCart);
        ShopServer.on("BuildingShop/free_collocate", BuildApi::collocate);
        ShopServer.on("BuildingShop/free_collocates", BuildApi::collocation);
        ShopServer.on("BuildingShop/free_collocate_info", BuildApi::collocationOrderInfo);
        ShopServer.on("User/coupon", BuildApi::storeCoupons);
        ShopServer.on("BuildingDoOrder/doReservation", BuildApi::customOrder);
        ShopServer.on("User/yuycel", BuildApi::measureDeposit);
        ShopServer.on("BuildingDoOrder/yuycelReser", BuildApi::measureOrder);
    }

    /** A store's custom goods, its goods classes as a tree, and its coupons. */
    static JsonObject storeParts(Req r, ShopState s) {
        JsonObject st = s.find("stores", "store_id", r.param("store_id"));
        if (st == null) return fail(0, "店铺信息丢失");
        JsonArray goods = new JsonArray();
        for (JsonObject g : s.where("goods", "store_id", r.param("store_id"))) {
            JsonObject b = s.find("build_goods", "goods_id", str(g, "goods_id"));
            if (b == null || !"1".equals(str(b, "is_custom"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"goods_id", "goods_name", "goods_price", "goods_image"}) o.add(k, g.get(k));
            goods.add(o);
        }
        JsonArray classes = new JsonArray();
        for (JsonObject p : s.where("store_goods_classes", "store_id", r.param("store_id"))) {
            if (!"0".equals(str(p, "parent_id"))) continue;
            JsonObject o = cls(p);
            JsonArray child = new JsonArray();
            for (JsonObject c : s.where("store_goods_classes", "parent_id", str(p, "stc_id"))) child.add(cls(c));
            o.add("child", child);
            classes.add(o);
        }
        JsonObject c = new JsonObject();
        c.add("goods", goods);
        c.add("goods_class", classes);
        c.add("coupon", arr(s.where("coupons", "store_id", r.param("store_id"))));
        c.add("store_order_min_price", st.get("store_order_min_price"));
        return r.urls(ok(c));
    }

    /** A building goods with its banner, attribute groups (attr) and accessories (goods_access). */
    static JsonObject goodsDetail(Req r, ShopState s) {
        JsonObject g = s.find("goods", "goods_id", r.param("goods_id"));
        if (g == null) return fail(0, "商品不存在");
        JsonObject b = build(s, g);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"goods_id", "goods_name", "store_id", "goods_image", "goods_price", "goods_salenum", "goods_storage", "g_weight"}) {
            o.add(k, g.get(k));
        }
        JsonArray banner = new JsonArray();
        for (JsonElement img : g.getAsJsonArray("goods_images")) {
            JsonObject i = new JsonObject();
            i.add("goods_image", img);
            banner.add(i);
        }
        o.add("banner_images", banner);
        o.add("g_type", b.get("g_type"));
        o.add("attr", b.get("attr"));
        o.add("goods_attr", b.get("attr"));
        o.add("goods_access", b.get("goods_access"));
        return r.urls(ok(o));
    }

    /** str is "goodsId.count.optionIds": the line goes to the member's building cart (is_bulid 1). */
    static JsonObject addCart(Req r, ShopState s) {
        if (!r.has("member_id")) return fail(0, "请先登录");
        String[] p = (r.param("str") + " ").split("\\.", 3);
        JsonObject g = s.find("goods", "goods_id", p[0]);
        if (g == null || p.length < 2) return fail(0, "商品不存在");
        int num = Math.max(1, num(p[1].trim()));
        String ids = p.length > 2 ? p[2].trim() : "";
        List<JsonObject> opts = options(build(s, g), ids);
        if (opts == null) return fail(0, "丢失规格请重新选择");
        if (num > num(str(g, "goods_storage"))) return fail(0, "库存不足");
        for (JsonObject line : s.where("cart", "member_id", r.param("member_id"))) {
            if ("1".equals(str(line, "is_bulid")) && str(line, "goods_id").equals(p[0]) && str(line, "spec_id").equals(ids)) {
                line.addProperty("goods_num", String.valueOf(num(str(line, "goods_num")) + num));
                return okMsg("已加入购物车！");
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("member_id", r.param("member_id"));
        line.add("store_id", g.get("store_id"));
        line.add("goods_id", g.get("goods_id"));
        line.add("goods_name", g.get("goods_name"));
        line.add("goods_img", g.get("goods_image"));
        line.add("goods_price", g.get("goods_price"));
        line.addProperty("gcspname", "");
        priceOptions(s, g, ids, line);
        line.addProperty("goods_num", String.valueOf(num));
        line.addProperty("spec_id", ids);
        line.add("g_weight", g.get("g_weight"));
        line.addProperty("is_bulid", "1");
        s.add("cart", "id", line);
        return okMsg("已加入购物车！");
    }

    /** A bought-now building goods line: the price and names of the options in ids (comma-joined). */
    static void priceOptions(ShopState s, JsonObject g, String ids, JsonObject line) {
        List<JsonObject> opts = options(build(s, g), ids == null || "0".equals(ids) ? "" : ids);
        if (opts == null || opts.isEmpty()) return;
        BigDecimal price = dec(str(g, "goods_price"));
        StringBuilder names = new StringBuilder();
        for (JsonObject o : opts) {
            price = price.add(dec(str(o, "price")));
            names.append(names.length() > 0 ? " " : "").append(str(o, "type"));
        }
        line.addProperty("goods_price", money(price));
        line.addProperty("gcspname", names.toString());
    }

    /** Stores the member's configuration of a custom goods ("goodsId.count.optionIds" and accessory ids). */
    static JsonObject collocate(Req r, ShopState s) {
        if (!r.has("member_id")) return fail(0, "请先登录");
        String[] p = String.valueOf(r.param("str")).split("\\.", 3);
        JsonObject g = s.find("goods", "goods_id", p[0]);
        JsonObject b = g == null ? null : s.find("build_goods", "goods_id", p[0]);
        if (b == null || !"1".equals(str(b, "is_custom"))) return fail(0, "商品不存在");
        String ids = p.length > 2 ? p[2] : "";
        List<JsonObject> opts = options(b, ids);
        if (opts == null || opts.size() != b.getAsJsonArray("attr").size()) return fail(0, "未选择对应项");
        String acc = r.has("goods_accss") ? r.param("goods_accss") : "";
        for (String id : acc.isEmpty() ? new String[0] : acc.split(",")) {
            if (find(b.getAsJsonArray("goods_access"), id) == null) return fail(0, "配件不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("member_id", r.param("member_id"));
        c.add("goods_id", g.get("goods_id"));
        c.addProperty("goods_num", String.valueOf(Math.max(1, num(p.length > 1 ? p[1] : ""))));
        c.addProperty("attr_ids", ids);
        c.addProperty("accss_ids", acc);
        s.add("build_collocations", "id", c);
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        return ok(o);
    }

    /** A configuration: base price, chosen options, accessories and the unit total. */
    static JsonObject collocation(Req r, ShopState s) {
        JsonObject c = s.find("build_collocations", "id", r.param("id"));
        if (c == null) return fail(0, "搭配信息丢失");
        JsonObject g = s.find("goods", "goods_id", str(c, "goods_id"));
        JsonObject b = build(s, g);
        JsonObject o = new JsonObject();
        o.add("s_id", g.get("store_id"));
        o.add("goods_price", g.get("goods_price"));
        o.add("service_price", b.get("service_price"));
        o.add("g_type", b.get("g_type"));
        o.add("goods_attr", chosen(b, str(c, "attr_ids")));
        o.add("goods_accss", accessories(b, str(c, "accss_ids")));
        o.add("pic", g.get("goods_image"));
        o.addProperty("total", money(unit(g, b, c)));
        return r.urls(ok(o));
    }

    /** What the self-measure order form needs: unit amount, deposit terms, store contact, addresses. */
    static JsonObject collocationOrderInfo(Req r, ShopState s) {
        JsonObject c = s.find("build_collocations", "id", r.param("id"));
        if (c == null || !str(c, "member_id").equals(r.param("member_id"))) return fail(0, "搭配信息丢失");
        JsonObject g = s.find("goods", "goods_id", str(c, "goods_id"));
        JsonObject b = build(s, g);
        JsonObject st = s.find("stores", "store_id", str(g, "store_id"));
        JsonObject order = r.has("order_sn") ? s.find("orders", "order_sn", r.param("order_sn")) : null;
        JsonObject o = new JsonObject();
        o.add("g_type", b.get("g_type"));
        o.add("service_price", b.get("service_price"));
        o.add("bulid_limit_money", b.get("bulid_limit_money"));
        o.addProperty("goods_amount", money(unit(g, b, c)));
        o.add("goods_num", c.get("goods_num"));
        if (order != null) {
            o.add("goods_costprice", b.get("goods_costprice"));
            o.add("goods_costprice_limit", b.get("goods_costprice_limit"));
            o.add("address_id", order.get("address_id"));
        }
        o.add("store_phone", st.get("store_phone"));
        o.add("store_qq", st.get("store_qq"));
        o.add("goods_attr", accessories(b, str(c, "accss_ids")));
        o.add("address", arr(s.where("addresses", "member_id", r.param("member_id"))));
        return ok(o);
    }

    /** The member's unused coupons of a store. */
    static JsonObject storeCoupons(Req r, ShopState s) {
        if (!r.has("member_id")) return fail(0, "请先登录");
        JsonArray out = new JsonArray();
        for (JsonObject mc : s.where("member_coupons", "member_id", r.param("member_id"))) {
            if (str(mc, "store_id").equals(r.param("store_id")) && "0".equals(str(mc, "status"))) out.add(mc.deepCopy());
        }
        return ok(out);
    }

    /**
     * Places the custom order of a configuration: unit amount x area (or pieces) + accessories x
     * counts - coupon, which the amount to pay must equal. With order_sn the measured order (deposit
     * paid) becomes the custom order and money is its production deposit.
     */
    static JsonObject customOrder(Req r, ShopState s) {
        JsonObject c = s.find("build_collocations", "id", r.param("id"));
        if (c == null || !str(c, "member_id").equals(r.param("member_id"))) return fail(0, "搭配信息丢失");
        JsonObject adr = s.find("addresses", "id", r.param("adress_id"));
        if (adr == null || !str(adr, "member_id").equals(r.param("member_id"))) return fail(0, "请选择收货地址");
        JsonObject g = s.find("goods", "goods_id", str(c, "goods_id"));
        JsonObject b = build(s, g);
        JsonObject coupon = r.has("memcoupopn_id") ? s.find("member_coupons", "id", r.param("memcoupopn_id")) : null;
        if (r.has("memcoupopn_id") && (coupon == null || !"0".equals(str(coupon, "status")))) return fail(0, "优惠券不可用");
        BigDecimal amount = unit(g, b, c).multiply(dec("2".equals(str(b, "g_type")) ? r.param("goods_num") : r.param("acreage")));
        String sizes = r.has("chicun") ? r.param("chicun") : "";
        for (String row : sizes.isEmpty() ? new String[0] : sizes.split("\\|")) {
            String[] f = row.split(",");
            JsonObject acc = find(b.getAsJsonArray("goods_access"), f[0]);
            if (acc == null || f.length < 3) return fail(0, "尺寸信息有误");
            amount = amount.add(dec(str(acc, "price")).multiply(dec(f[2])));
        }
        if (coupon != null) amount = amount.subtract(dec(str(coupon, "money")));
        JsonObject order = r.has("order_sn") ? s.find("orders", "order_sn", r.param("order_sn")) : null;
        if (order == null) {
            if (r.has("order_sn")) return fail(0, "订单不存在");
            if (amount.subtract(dec(r.param("money"))).abs().compareTo(new BigDecimal("0.01")) > 0) return fail(0, "订单金额有误");
            order = newOrder(s, r.param("member_id"), g, c, adr);
        }
        order.addProperty("goods_amount", money(amount));
        order.addProperty("order_amount", r.param("money"));
        order.addProperty("bulid_money", r.param("bulid_money"));
        order.addProperty("address_id", r.param("adress_id"));
        order.addProperty("acreage", r.param("acreage"));
        order.addProperty("goods_num", r.has("goods_num") ? r.param("goods_num") : "1");
        order.addProperty("chicun", sizes);
        order.addProperty("order_message", r.param("order_message"));
        order.addProperty("order_state", "10");
        order.addProperty("status", "new");
        order.addProperty("status_type", "待付款");
        JsonArray pics = new JsonArray();
        for (int i = 1; r.file("pic" + i) != null; i++) pics.add(r.file("pic" + i));
        order.add("pics", pics);
        if (coupon != null) coupon.addProperty("status", "1");
        JsonObject o = new JsonObject();
        o.add("order_sn", order.get("order_sn"));
        return ok(o);
    }

    /** The measuring deposit of a configuration's goods, what it is worth later, and the store contact. */
    static JsonObject measureDeposit(Req r, ShopState s) {
        JsonObject c = s.find("build_collocations", "id", r.param("id"));
        if (c == null) return fail(0, "搭配信息丢失");
        JsonObject g = s.find("goods", "goods_id", str(c, "goods_id"));
        JsonObject b = build(s, g);
        JsonObject st = s.find("stores", "store_id", str(g, "store_id"));
        JsonObject o = new JsonObject();
        o.add("goods_costprice", b.get("goods_costprice"));
        o.add("goods_costprice_limit", b.get("goods_costprice_limit"));
        o.add("store_qq", st.get("store_qq"));
        o.add("store_phone", st.get("store_phone"));
        return ok(o);
    }

    /** Books an on-site measurement: the address is saved for the member and a deposit order is made. */
    static JsonObject measureOrder(Req r, ShopState s) {
        if (!r.has("member_id")) return fail(0, "请先登录");
        JsonObject c = s.find("build_collocations", "id", r.param("g_id"));
        if (c == null || !str(c, "member_id").equals(r.param("member_id"))) return fail(0, "搭配信息丢失");
        JsonObject g = s.find("goods", "goods_id", str(c, "goods_id"));
        JsonObject b = build(s, g);
        if (dec(r.param("money")).compareTo(dec(str(b, "goods_costprice"))) != 0) return fail(0, "定金有误");
        for (String k : new String[]{"yy_name", "yy_phone", "yy_time", "jiedao_id", "areabaidu_lat", "areabaidu_lng"}) {
            if (!r.has(k)) return fail(0, "预约信息不完整");
        }
        JsonObject adr = new JsonObject();
        for (String k : new String[]{"member_id", "city_id", "county_id", "zhen_id", "jiedao_id", "city_info", "realname",
                "phone", "address", "is_default", "areabaidu_lng", "areabaidu_lat"}) {
            adr.addProperty(k, r.param(k));
        }
        s.add("addresses", "id", adr);
        JsonObject order = newOrder(s, r.param("member_id"), g, c, adr);
        order.addProperty("goods_amount", r.param("money"));
        order.addProperty("order_amount", r.param("money"));
        for (String k : new String[]{"yy_name", "yy_phone", "yy_adressinfo", "yy_time"}) order.addProperty(k, r.param(k));
        JsonObject o = new JsonObject();
        o.add("order_sn", order.get("order_sn"));
        return ok(o);
    }

    /** A building order (order_type build, types 2 = custom) of one configuration, unpaid, as the order lists read it. */
    private static JsonObject newOrder(ShopState s, String member, JsonObject g, JsonObject c, JsonObject adr) {
        JsonObject u = s.find("users", "member_id", member);
        JsonObject st = s.find("stores", "store_id", str(g, "store_id"));
        long now = System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("order_sn", "B" + now + s.list("orders").size());
        o.add("pay_sn", o.get("order_sn"));
        o.addProperty("member_id", member);
        o.addProperty("buyer_id", member);
        o.addProperty("buyer_name", u != null ? str(u, "member_name") : "");
        o.add("store_id", g.get("store_id"));
        o.add("store_name", st.get("store_name"));
        o.addProperty("order_type", "build");
        o.addProperty("types", "2");
        o.add("car_id", c.get("id"));
        o.addProperty("add_time", String.valueOf(now));
        o.addProperty("reciver_name", str(adr, "realname"));
        o.addProperty("reciver_info", str(adr, "city_info") + str(adr, "address") + " " + str(adr, "phone"));
        o.add("address_id", adr.get("id"));
        JsonObject line = new JsonObject();
        line.addProperty("rec_id", "1");
        for (String k : new String[]{"goods_id", "goods_name", "goods_image", "goods_price", "store_id"}) line.add(k, g.get(k));
        line.add("goods_pay_price", g.get("goods_price"));
        line.add("goods_num", c.get("goods_num"));
        line.addProperty("gcspname", names(chosen(build(s, g), str(c, "attr_ids")), "type"));
        line.addProperty("gaccss", names(accessories(build(s, g), str(c, "accss_ids")), "title"));
        JsonArray goods = new JsonArray();
        goods.add(line);
        o.add("goods", goods);
        o.addProperty("order_state", "10");
        o.addProperty("status", "new");
        o.addProperty("status_type", "待付款");
        o.addProperty("if_lock", false);
        o.addProperty("refund_state", "0");
        o.addProperty("evaluation_state", "0");
        o.add("logs", new JsonArray());
        return s.add("orders", "order_id", o);
    }

    private static String names(JsonArray rows, String field) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : rows) b.append(b.length() > 0 ? " " : "").append(str(e.getAsJsonObject(), field));
        return b.toString();
    }

    /** Building data of g; goods without any get no attributes or accessories. */
    static JsonObject build(ShopState s, JsonObject g) {
        JsonObject b = s.find("build_goods", "goods_id", str(g, "goods_id"));
        if (b != null) return b;
        b = new JsonObject();
        b.addProperty("g_type", "0");
        b.add("attr", new JsonArray());
        b.add("goods_access", new JsonArray());
        return b;
    }

    /** The options named by comma-joined ids, at most one per attribute group; null if one is unknown. */
    private static List<JsonObject> options(JsonObject b, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            JsonObject hit = null;
            for (JsonElement grp : b.getAsJsonArray("attr")) {
                JsonObject o = find(grp.getAsJsonObject().getAsJsonArray("sp"), id);
                if (o != null) {
                    for (JsonObject prev : out) {
                        if (find(grp.getAsJsonObject().getAsJsonArray("sp"), str(prev, "id")) != null) return null;
                    }
                    hit = o;
                }
            }
            if (hit == null) return null;
            out.add(hit);
        }
        return out;
    }

    /** Chosen options as rows: title = group name, type = option name, price. */
    private static JsonArray chosen(JsonObject b, String ids) {
        JsonArray out = new JsonArray();
        for (JsonElement grp : b.getAsJsonArray("attr")) {
            for (String id : ids.split(",")) {
                JsonObject o = find(grp.getAsJsonObject().getAsJsonArray("sp"), id);
                if (o == null) continue;
                JsonObject row = o.deepCopy();
                row.add("title", grp.getAsJsonObject().get("name"));
                out.add(row);
            }
        }
        return out;
    }

    private static JsonArray accessories(JsonObject b, String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            JsonObject o = find(b.getAsJsonArray("goods_access"), id);
            if (o != null) out.add(o.deepCopy());
        }
        return out;
    }

    /** Base price plus the chosen options' prices: the price per square metre or per set. */
    private static BigDecimal unit(JsonObject g, JsonObject b, JsonObject c) {
        BigDecimal p = dec(str(g, "goods_price"));
        for (JsonElement o : chosen(b, str(c, "attr_ids"))) p = p.add(dec(str(o.getAsJsonObject(), "price")));
        return p;
    }

    private static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject cls(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("stc_id", c.get("stc_id"));
        o.add("stc_name", c.get("stc_name"));
        return o;
    }

    private static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o.deepCopy());
        return a;
    }

    private static BigDecimal dec(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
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
}
