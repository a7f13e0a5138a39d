// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.dy.hsd.credit.server.ShopServer.fail;
import static com.dy.hsd.credit.server.ShopServer.ok;
import static com.dy.hsd.credit.server.ShopServer.okMsg;

/**
 * Checkout and order endpoints of the backend stand-in (c=DoOrder, BuildingDoOrder, Order, OrderBuild, Pay, User/orderlog).
 * Orders are made from the member's "cart" lines into "orders"; order_state 10 unpaid, 20 to ship, 30 to receive,
 * 40 received, 0 cancelled; status holds the list word (new, pay, send, receipt), or "0" while a paid custom
 * order waits for its on-site measuring.
 */
class OrderApi {
    private static final String[] MODES = {"普通配送", "送装服务", "极速配送", "专车运输", "尚都发货"};

    static void register() {
        ShopServer.on("DoOrder/ConfirmOrder", OrderApi::confirm);
        ShopServer.on("DoOrder/address", (r, s) -> ok(arr(s.where("addresses", "member_id", r.param("member_id")))));
        ShopServer.on("DoOrder/dispatching", OrderApi::dispatching);
        ShopServer.on("DoOrder/getPeiSong", OrderApi::fee);
        ShopServer.on("DoOrder/submit", OrderApi::submit);
        ShopServer.on("BuildingDoOrder/payment", OrderApi::payment);
        ShopServer.on("Pay/order", OrderApi::payByBalance);
        ShopServer.on("Order/index", (r, s) -> list(r, s, "mall"));
        ShopServer.on("OrderBuild/index", (r, s) -> list(r, s, "build"));
        ShopServer.on("Order/detail", OrderApi::detail);
        ShopServer.on("OrderBuild/detail", OrderApi::detail);
        ShopServer.on("Order/order_cancel", OrderApi::cancel);
        ShopServer.on("OrderBuild/order_cancel", OrderApi::cancel);
        ShopServer.on("Order/change_state", OrderApi::receive);
        ShopServer.on("OrderBuild/order_receive", OrderApi::receive);
        ShopServer.on("Order/order_refund", OrderApi::refundInfo);
        ShopServer.on("Order/save_order_refund", OrderApi::saveRefund);
        ShopServer.on("Order/order_returns", OrderApi::returns);
        ShopServer.on("Order/evaluate", OrderApi::evaluate);
        ShopServer.on("User/orderlog", OrderApi::orderLog);
    }

    /** The lines being bought: the cart lines of the listed goods, or the one goods item of "buy now" (is_buy=1). */
    private static List<JsonObject> lines(Req r, ShopState s) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = Arrays.asList(String.valueOf(r.param("goods_ids")).split(","));
        if ("1".equals(r.param("is_buy"))) {
            JsonObject g = s.find("goods", "goods_id", ids.get(0));
            if (g == null) return out;
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", str(g, "goods_id"));
            line.addProperty("goods_name", str(g, "goods_name"));
            line.addProperty("goods_img", str(g, "goods_image"));
            line.addProperty("goods_price", str(g, "goods_price"));
            line.addProperty("g_weight", str(g, "g_weight"));
            line.addProperty("store_id", str(g, "store_id"));
            line.addProperty("gcspid", r.has("gcspid") ? r.param("gcspid") : "0");
            line.addProperty("gcspname", "");
            if (g.has("specs")) {
                for (JsonElement e : g.getAsJsonArray("specs")) {
                    if (str(e.getAsJsonObject(), "id").equals(r.param("gcspid"))) {
                        line.addProperty("goods_price", str(e.getAsJsonObject(), "price"));
                        line.addProperty("gcspname", MallApi.specNames(g, str(e.getAsJsonObject(), "sp_val")));
                    }
                }
            }
            BuildApi.priceOptions(s, g, r.param("gcspid"), line);
            line.addProperty("goods_num", r.has("goods_num") && !r.param("goods_num").isEmpty() ? r.param("goods_num") : "1");
            out.add(line);
            return out;
        }
        boolean build = "bulid".equals(r.param("type")) || "build".equals(r.param("order_type"));
        for (JsonObject line : s.where("cart", "member_id", r.param("member_id"))) {
            if (ids.contains(str(line, "goods_id")) && build == "1".equals(str(line, "is_bulid"))) {
                JsonObject l = line.deepCopy();
                JsonObject g = s.find("goods", "goods_id", str(line, "goods_id"));
                for (String k : new String[]{"goods_name", "goods_price", "g_weight", "store_id"}) {
                    if (!l.has(k) && g != null && g.has(k)) l.add(k, g.get(k));
                }
                if (!l.has("goods_img") && g != null) l.addProperty("goods_img", str(g, "goods_image"));
                if (!l.has("gcspid")) l.addProperty("gcspid", l.has("spec_id") ? str(l, "spec_id") : "0");
                out.add(l);
            }
        }
        return out;
    }

    /** The lines grouped by store, each store with its cart lines (car_info), bill/return terms and usable coupons. */
    static JsonObject confirm(Req r, ShopState s) {
        List<JsonObject> lines = lines(r, s);
        if (lines.isEmpty()) return fail(0, "没有可结算的商品");
        JsonArray stores = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject shop = null;
            for (JsonElement e : stores) {
                if (str(e.getAsJsonObject(), "store_id").equals(str(line, "store_id"))) shop = e.getAsJsonObject();
            }
            if (shop == null) {
                JsonObject st = s.find("stores", "store_id", str(line, "store_id"));
                shop = new JsonObject();
                shop.addProperty("store_id", str(line, "store_id"));
                shop.addProperty("store_name", st != null ? str(st, "store_name") : "");
                shop.addProperty("store_workingtime", st != null ? str(st, "store_workingtime") : "");
                shop.addProperty("store_bill", "1");
                shop.addProperty("store_bill_info", "可开具普通发票");
                shop.addProperty("store_return", "1");
                shop.addProperty("store_return_price", "2.00");
                shop.addProperty("store_return_info", "退货运费险");
                JsonArray coupons = new JsonArray();
                for (JsonObject c : s.where("member_coupons", "member_id", r.param("member_id"))) {
                    if (str(c, "store_id").equals(str(line, "store_id")) && "0".equals(str(c, "status"))) coupons.add(c);
                }
                shop.add("coupon_list", coupons);
                shop.add("car_info", new JsonArray());
                stores.add(shop);
            }
            line.addProperty("store_name", str(shop, "store_name"));
            line.addProperty("service_price", "0.00");
            line.addProperty("goods_amount", money(new BigDecimal(str(line, "goods_price")).multiply(new BigDecimal(str(line, "goods_num")))));
            shop.getAsJsonArray("car_info").add(line);
        }
        return ok(stores);
    }

    /** A store's delivery modes: p the mode, v its variant, and the pickup points of 尚都普运/网点自提. */
    static JsonObject dispatching(Req r, ShopState s) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < MODES.length; i++) {
            JsonObject item = new JsonObject();
            item.add("p", mode(String.valueOf(i + 1), MODES[i], ""));
            item.add("v", mode(String.valueOf(i + 1), MODES[i], MODES[i] + "，按距离和重量计费"));
            out.add(item);
        }
        JsonObject ziti = new JsonObject();
        ziti.add("p", mode("9", "尚都普运", ""));
        ziti.add("v", mode("9", "网点自提", "网点取货"));
        JsonArray points = new JsonArray();
        JsonObject st = s.find("stores", "store_id", r.param("store_id"));
        JsonObject point = new JsonObject();
        point.addProperty("dlyp_id", "1");
        point.addProperty("dlyp_address_name", st != null ? str(st, "store_name") + "自提点" : "自提点");
        point.addProperty("dlyp_area_info", st != null ? str(st, "company_address") + str(st, "company_address_detail") : "");
        points.add(point);
        ziti.add("is_ziti_list", points);
        out.add(ziti);
        return ok(out);
    }

    private static JsonObject mode(String id, String name, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("dis_name", name);
        o.addProperty("dis_content", content);
        return o;
    }

    /** Delivery fee of a mode (peisong_type 1 尚都发货, 4 极速, 5 专车, 10 普通, 13 送装) to the address: peisongjiage, peisong (km), type. */
    static JsonObject fee(Req r, ShopState s) {
        JsonObject adr = s.find("addresses", "id", r.param("address"));
        JsonObject st = s.find("stores", "store_id", r.param("store_id"));
        if (adr == null) return fail(0, "请选择收货地址");
        double km = 0;
        if (st != null) {
            try {
                double a1 = Math.toRadians(Double.parseDouble(str(st, "lat"))), a2 = Math.toRadians(Double.parseDouble(str(adr, "areabaidu_lat")));
                double dl = Math.toRadians(Double.parseDouble(str(adr, "areabaidu_lng")) - Double.parseDouble(str(st, "lng")));
                double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dl / 2), 2);
                km = 6371 * 2 * Math.asin(Math.sqrt(h));
            } catch (RuntimeException ignored) {
            }
        }
        BigDecimal dist = new BigDecimal(km).setScale(1, BigDecimal.ROUND_HALF_UP);
        BigDecimal price;
        switch (String.valueOf(r.param("peisong_type"))) {
            case "1": price = BigDecimal.ZERO; break;
            case "4": price = new BigDecimal("5").add(dist.multiply(new BigDecimal("2"))); break;
            case "5": price = new BigDecimal("20").add(dist.multiply(new BigDecimal("4"))); break;
            case "10": price = new BigDecimal("8"); break;
            case "13": price = new BigDecimal("30"); break;
            default: return fail(0, "不支持的配送方式");
        }
        JsonObject c = new JsonObject();
        c.addProperty("peisongjiage", money(price));
        c.addProperty("peisong", dist.toPlainString());
        c.addProperty("type", "km");
        return ok(c);
    }

    /** The payment ways of the cashiers (and of the wallet's top-up, which leaves out 余额支付). */
    static JsonObject payment(Req r, ShopState s) {
        JsonObject c = new JsonObject();
        c.add("payment", s.list("payments"));
        return ok(c);
    }

    /**
     * One order per store from the lines, with the chosen delivery fee, return insurance, coupon, invoice and note; the
     * lines leave the cart. Reply: the pay number. Balance (paytype=balance) pays at once when the member has a payment
     * password and enough balance, answering code 2 "余额支付成功"; otherwise the orders stay unpaid.
     */
    static JsonObject submit(Req r, ShopState s) {
        JsonObject u = s.find("users", "member_id", r.param("member_id"));
        JsonObject adr = s.find("addresses", "id", r.param("address"));
        List<JsonObject> lines = lines(r, s);
        if (u == null) return fail(0, "用户信息丢失了");
        if (adr == null) return fail(0, "请选择收货地址");
        if (lines.isEmpty()) return fail(0, "订单信息丢失了");
        String build = "build".equals(r.param("order_type")) ? "build" : "mall";
        long now = System.currentTimeMillis() / 1000;
        String paySn = "P" + now + s.list("orders").size();
        List<JsonObject> made = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject line : lines) {
            JsonObject o = null;
            for (JsonObject m : made) if (str(m, "store_id").equals(str(line, "store_id"))) o = m;
            if (o == null) {
                String sid = str(line, "store_id");
                JsonObject st = s.find("stores", "store_id", sid);
                o = new JsonObject();
                o.addProperty("order_sn", (build.equals("build") ? "B" : "M") + now + (s.list("orders").size() + made.size()));
                o.addProperty("pay_sn", paySn);
                o.addProperty("member_id", str(u, "member_id"));
                o.addProperty("buyer_id", str(u, "member_id"));
                o.addProperty("buyer_name", str(u, "member_name"));
                o.addProperty("store_id", sid);
                o.addProperty("store_name", st != null ? str(st, "store_name") : "");
                o.addProperty("order_type", build);
                o.addProperty("types", "1");
                o.addProperty("add_time", String.valueOf(now));
                o.addProperty("address_id", str(adr, "id"));
                o.addProperty("reciver_name", str(adr, "realname"));
                o.addProperty("reciver_info", str(adr, "city_info") + str(adr, "address") + " " + str(adr, "phone"));
                o.addProperty("order_message", pick(r.param("order_message"), sid));
                o.addProperty("order_bill", pick(r.param("order_bill"), sid));
                o.addProperty("order_return_price", pick(r.param("order_return_price"), sid));
                o.addProperty("carry_type", "网点自提");
                o.addProperty("shipping_fee", "0.00");
                for (int i = 1; r.has("send" + i); i++) {
                    if (r.has("order_peisongfeijiage" + i + "_" + sid)) {
                        o.addProperty("shipping_fee", money(new BigDecimal(r.param("order_peisongfeijiage" + i + "_" + sid))));
                        int mode = Integer.parseInt(r.param("send" + i)) - 1;
                        o.addProperty("carry_type", mode >= 0 && mode < MODES.length ? MODES[mode] : "配送");
                    }
                }
                String coupon = pick(r.param("coupon_str"), sid);
                JsonObject c = coupon.isEmpty() ? null : s.find("member_coupons", "id", coupon);
                o.addProperty("coupon_money", c != null ? str(c, "money") : "0.00");
                o.add("goods", new JsonArray());
                setState(o, "10");
                o.addProperty("refund_state", "0");
                o.addProperty("evaluation_state", "0");
                o.addProperty("payment_code", String.valueOf(r.param("paytype")));
                o.add("logs", new JsonArray());
                made.add(o);
            }
            JsonObject g = new JsonObject();
            g.addProperty("rec_id", String.valueOf(o.getAsJsonArray("goods").size() + 1));
            g.addProperty("goods_id", str(line, "goods_id"));
            g.addProperty("goods_name", str(line, "goods_name"));
            g.addProperty("goods_image", str(line, "goods_img"));
            g.addProperty("goods_price", str(line, "goods_price"));
            g.addProperty("goods_pay_price", str(line, "goods_price"));
            g.addProperty("goods_num", str(line, "goods_num"));
            g.addProperty("gcspid", str(line, "gcspid"));
            g.addProperty("gcspname", str(line, "gcspname"));
            g.addProperty("g_weight", str(line, "g_weight"));
            g.addProperty("store_id", str(line, "store_id"));
            g.addProperty("buyer_id", str(u, "member_id"));
            g.addProperty("goods_type", "1");
            g.addProperty("commis_rate", "0");
            g.addProperty("gc_id", "0");
            g.addProperty("gaccss", "");
            o.getAsJsonArray("goods").add(g);
        }
        for (JsonObject o : made) {
            BigDecimal goods = BigDecimal.ZERO;
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                goods = goods.add(new BigDecimal(str(g, "goods_price")).multiply(new BigDecimal(str(g, "goods_num"))));
            }
            BigDecimal amount = goods.subtract(new BigDecimal(str(o, "coupon_money"))).max(BigDecimal.ZERO)
                    .add(new BigDecimal(str(o, "shipping_fee")))
                    .add(str(o, "order_return_price").isEmpty() ? BigDecimal.ZERO : new BigDecimal(str(o, "order_return_price")));
            o.addProperty("goods_amount", money(goods));
            o.addProperty("order_amount", money(amount));
            total = total.add(amount);
            s.add("orders", "order_id", o);
            for (JsonElement e : o.getAsJsonArray("goods")) e.getAsJsonObject().addProperty("order_id", str(o, "order_id"));
            log(o, "订单已提交，等待付款");
        }
        if (!"1".equals(r.param("is_buy"))) {
            List<String> ids = Arrays.asList(r.param("goods_ids").split(","));
            JsonArray cart = s.list("cart");
            for (int i = cart.size() - 1; i >= 0; i--) {
                JsonObject line = cart.get(i).getAsJsonObject();
                if (str(line, "member_id").equals(str(u, "member_id")) && ids.contains(str(line, "goods_id"))
                        && "build".equals(build) == "1".equals(str(line, "is_bulid"))) cart.remove(i);
            }
        }
        String coupons = String.valueOf(r.param("coupon_str"));
        for (JsonObject c : s.where("member_coupons", "member_id", str(u, "member_id"))) {
            for (String pair : coupons.split("\\|")) {
                if (pair.endsWith("," + str(c, "id"))) c.addProperty("status", "1");
            }
        }
        if ("balance".equals(r.param("paytype")) && !str(u, "member_paypass").isEmpty()) {
            BigDecimal balance = new BigDecimal(str(u, "available_money").isEmpty() ? "0" : str(u, "available_money"));
            if (balance.compareTo(total) >= 0) {
                u.addProperty("available_money", money(balance.subtract(total)));
                for (JsonObject o : made) {
                    setState(o, "20");
                    o.addProperty("payment_name", "余额支付");
                    o.addProperty("payment_time", String.valueOf(now));
                    log(o, "余额支付成功，等待发货");
                }
                return fail(2, "余额支付成功");
            }
        }
        return okMsg(paySn);
    }

    /**
     * Balance payment at the cashier: an unpaid order, the final payment of a measured custom order, or instalment qishu of a
     * decoration appointment. The amount leaves the member's balance; too little balance changes nothing. The reply
     * content is {code: 0 (paid), content: {message}}, as the cashier reads it.
     */
    static JsonObject payByBalance(Req r, ShopState s) {
        JsonObject ap = s.find("appointments", "order_sn", r.param("order"));
        JsonObject o = ap != null ? ap : s.find("orders", "order_sn", r.param("order"));
        if (o == null) return fail(0, "订单不存在");
        JsonObject stage = ap == null ? null : ap.getAsJsonObject("payment_stage" + r.param("qishu"));
        boolean rest = ap == null && "30".equals(str(o, "order_state")) && "0".equals(str(o, "is_bill_bulid_money"));
        String due = "";
        if (stage != null && stage.get("state").getAsInt() == 0) due = stage.get("money").getAsString();
        else if (ap == null && "10".equals(str(o, "order_state"))) due = str(o, "order_amount");
        else if (rest) due = str(o, "bulid_money");
        if (due.isEmpty()) return fail(0, "该订单无需支付");
        JsonObject u = s.find("users", "member_id", str(o, "member_id"));
        BigDecimal balance = new BigDecimal(str(u, "available_money").isEmpty() ? "0" : str(u, "available_money"));
        if (balance.compareTo(new BigDecimal(due)) < 0) return fail(0, "余额不足");
        u.addProperty("available_money", money(balance.subtract(new BigDecimal(due))));
        if (stage != null) {
            stage.addProperty("state", 1);
            HzOrderApi.step(ap, "第" + r.param("qishu") + "期款已支付");
        } else if (rest) {
            o.addProperty("is_bill_bulid_money", "1");
            log(o, "尾款余额支付成功");
        } else {
            setState(o, "20");
            if (o.has("yy_time")) {
                o.addProperty("status", "0");
                o.addProperty("status_type", "预约测量中");
            }
            o.addProperty("payment_name", "余额支付");
            o.addProperty("payment_time", String.valueOf(System.currentTimeMillis() / 1000));
            log(o, "余额支付成功");
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("message", "支付成功");
        JsonObject c = new JsonObject();
        c.addProperty("code", 0);
        c.add("content", msg);
        return ok(c);
    }

    /** The "shopId,value" entry of a "|"-joined field for one store. */
    private static String pick(String field, String storeId) {
        if (field == null) return "";
        for (String pair : field.split("\\|")) {
            int i = pair.indexOf(',');
            if (i > 0 && pair.substring(0, i).equals(storeId)) return pair.substring(i + 1);
        }
        return "";
    }

    private static void setState(JsonObject o, String state) {
        o.addProperty("order_state", state);
        String word = "10".equals(state) ? "new" : "20".equals(state) ? "pay" : "30".equals(state) ? "send" : "40".equals(state) ? "receipt" : "cancel";
        o.addProperty("status", word);
        o.addProperty("status_type", "10".equals(state) ? "待付款" : "20".equals(state) ? "待发货" : "30".equals(state) ? "待收货" : "40".equals(state) ? "待评价" : "已取消");
        o.addProperty("if_lock", "1".equals(str(o, "refund_state")));
    }

    private static void log(JsonObject o, String desc) {
        JsonObject l = new JsonObject();
        l.addProperty("desc", desc);
        l.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        o.getAsJsonArray("logs").add(l);
    }

    /** An order as the lists and details read it: the stored fields, extend_store and extend_order_goods. */
    private static JsonObject view(Req r, ShopState s, JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("logs");
        JsonObject st = s.find("stores", "store_id", str(o, "store_id"));
        JsonObject es = new JsonObject();
        es.addProperty("store_id", str(o, "store_id"));
        es.addProperty("store_name", str(o, "store_name"));
        es.addProperty("store_qq", st != null ? str(st, "store_qq") : "");
        es.addProperty("store_phone", st != null ? str(st, "store_phone") : "");
        v.add("extend_store", es);
        v.addProperty("stroe_qq", str(es, "store_qq"));
        v.addProperty("store_phone", str(es, "store_phone"));
        JsonArray goods = v.getAsJsonArray("goods").deepCopy();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            if (!str(g, "goods_image").isEmpty() && !str(g, "goods_image").startsWith("http")) g.addProperty("goods_image", r.url(str(g, "goods_image")));
            JsonArray spec = new JsonArray();
            if (!str(g, "gcspname").isEmpty()) {
                JsonObject sp = new JsonObject();
                sp.addProperty("type", str(g, "gcspname"));
                sp.addProperty("price", "");
                sp.addProperty("unit", "");
                spec.add(sp);
            }
            g.add("gcspid", spec);
            g.add("gaccss", new JsonArray());
            if ("2".equals(str(o, "types"))) {
                // a custom order's detail shows its goods' pricing: per set or per square metre, deposit, service fee
                JsonObject b = BuildApi.build(s, g);
                for (String k : new String[]{"g_type", "goods_costprice", "goods_costprice_limit"}) g.add(k, b.get(k));
                v.add("service_price", b.get("service_price"));
            }
        }
        JsonArray shown = new JsonArray();
        if (o.has("pics")) {
            for (JsonElement p : o.getAsJsonArray("pics")) {
                JsonObject pic = new JsonObject();
                pic.addProperty("pic", r.url(p.getAsString()));
                shown.add(pic);
            }
        }
        v.add("show_pic", shown);
        JsonObject adr = s.find("addresses", "id", str(o, "address_id"));
        if (adr == null) {
            adr = new JsonObject();
            adr.addProperty("realname", str(o, "reciver_name"));
            adr.addProperty("address", str(o, "reciver_info"));
        }
        JsonObject common = new JsonObject();
        common.addProperty("order_id", str(o, "order_id"));
        common.addProperty("store_id", str(o, "store_id"));
        common.addProperty("order_message", str(o, "order_message"));
        common.addProperty("reciver_name", str(o, "reciver_name"));
        common.add("reciver_info", adr);
        common.addProperty("peisongfei", str(o, "shipping_fee"));
        common.addProperty("send", str(o, "carry_type"));
        v.add("extend_order_common", common);
        v.addProperty("peisong_fee_money", str(o, "shipping_fee"));
        v.addProperty("receive_name", str(adr, "realname"));
        v.addProperty("phone", str(adr, "phone"));
        v.addProperty("address", str(adr, "city_info") + str(adr, "address"));
        v.addProperty("state_desc", str(o, "status_type"));
        v.addProperty("add_time", date(str(o, "add_time")));
        v.remove("goods");
        v.add("extend_order_goods", goods);
        for (String k : new String[]{"shipping_time", "finnshed_time", "payment_time", "payment_name", "lock_state", "refund_amount", "shipping_code"}) {
            if (!v.has(k)) v.addProperty(k, "");
        }
        v.addProperty("if_cancel", "10".equals(str(o, "order_state")));
        v.addProperty("if_receive", "30".equals(str(o, "order_state")));
        v.addProperty("if_evaluation", "40".equals(str(o, "order_state")) && "0".equals(str(o, "evaluation_state")));
        return v;
    }

    /** The member's orders of one kind, 10 a page; status new/pay/send/receipt filters by state, refund by a refund, appointe the measuring ones. */
    static JsonObject list(Req r, ShopState s, String kind) {
        String status = r.has("status") ? r.param("status") : "";
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : s.where("orders", "member_id", r.param("member_id"))) {
            if (!kind.equals(str(o, "order_type"))) continue;
            boolean hit = status.isEmpty() || "all".equals(status) || status.equals(str(o, "status"))
                    || ("refund".equals(status) && !"0".equals(str(o, "refund_state")));
            if ("receipt".equals(status)) hit = "40".equals(str(o, "order_state")) && "0".equals(str(o, "evaluation_state"));
            if ("appointe".equals(status)) hit = measuring(o);
            if (hit) mine.add(0, view(r, s, o));
        }
        int page = r.has("p") ? Math.max(1, Integer.parseInt(r.param("p"))) : 1;
        JsonObject c = new JsonObject();
        c.addProperty("pagecount", (mine.size() + 9) / 10);
        c.add("info", arr(mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10))));
        return ok(c);
    }

    /** A custom order whose deposit is paid and whose on-site measuring is still to come. */
    static boolean measuring(JsonObject o) {
        return "2".equals(str(o, "types")) && "20".equals(str(o, "order_state")) && "0".equals(str(o, "status"));
    }

    private static JsonObject order(Req r, ShopState s) {
        String sn = r.has("order_sn") ? r.param("order_sn") : r.param("order");
        JsonObject o = s.find("orders", "order_sn", sn);
        if (o == null && r.has("order_id")) o = s.find("orders", "order_id", r.param("order_id"));
        if (o != null && r.has("member_id") && !str(o, "member_id").equals(r.param("member_id"))) return null;
        return o;
    }

    static JsonObject detail(Req r, ShopState s) {
        JsonObject o = order(r, s);
        return o == null ? fail(0, "订单不存在") : ok(view(r, s, o));
    }

    /** An unpaid order is cancelled. */
    static JsonObject cancel(Req r, ShopState s) {
        JsonObject o = order(r, s);
        if (o == null) return fail(0, "订单不存在");
        if (!"10".equals(str(o, "order_state"))) return fail(0, "该订单不能取消");
        setState(o, "0");
        log(o, "订单已取消");
        return okMsg("订单已取消");
    }

    /** A shipped (or, for building orders, paid) order is received. */
    static JsonObject receive(Req r, ShopState s) {
        JsonObject o = order(r, s);
        if (o == null) return fail(0, "订单不存在");
        String st = str(o, "order_state");
        if (!"30".equals(st) && !("build".equals(str(o, "order_type")) && "20".equals(st))) return fail(0, "该订单不能确认收货");
        setState(o, "40");
        o.addProperty("finnshed_time", String.valueOf(System.currentTimeMillis() / 1000));
        log(o, "已确认收货");
        return okMsg("确认收货成功");
    }

    static JsonObject refundInfo(Req r, ShopState s) {
        JsonObject o = order(r, s);
        if (o == null) return fail(0, "订单不存在");
        JsonObject c = new JsonObject();
        c.addProperty("order_amount", str(o, "order_amount"));
        c.addProperty("order_sn", str(o, "order_sn"));
        return ok(c);
    }

    /** refund_type 1 a refund, 2 a return: without a courier number it is applied for, with one the goods are on their way back. */
    static JsonObject saveRefund(Req r, ShopState s) {
        JsonObject o = order(r, s);
        if (o == null) return fail(0, "订单不存在");
        String st = str(o, "order_state");
        if (!"20".equals(st) && !"30".equals(st) && !"40".equals(st)) return fail(0, "该订单不能退款");
        JsonObject refund = o.has("refund") ? o.getAsJsonObject("refund") : new JsonObject();
        refund.addProperty("refund_type", String.valueOf(r.param("refund_type")));
        if (r.has("buyer_message")) refund.addProperty("buyer_message", r.param("buyer_message"));
        JsonArray pics = refund.has("pics") ? refund.getAsJsonArray("pics") : new JsonArray();
        for (int i = 0; i < 6; i++) {
            if (r.file("pic" + i) != null) pics.add(r.file("pic" + i));
        }
        refund.add("pics", pics);
        if (r.has("invoice_no")) {
            refund.addProperty("express_name", r.param("express_name"));
            refund.addProperty("invoice_no", r.param("invoice_no"));
            refund.addProperty("liucheng", "4");
            log(o, "退货已寄出：" + r.param("express_name") + " " + r.param("invoice_no"));
        } else {
            refund.addProperty("liucheng", "2");
            log(o, "2".equals(r.param("refund_type")) ? "已申请退货，等待店铺审核" : "已申请退款，等待店铺审核");
        }
        o.add("refund", refund);
        o.addProperty("refund_type", String.valueOf(r.param("refund_type")));
        o.addProperty("refund_state", "1");
        o.addProperty("refund_amount", str(o, "order_amount"));
        o.addProperty("if_lock", true);
        return okMsg("申请已提交");
    }

    /** The step a return has reached (liucheng). */
    static JsonObject returns(Req r, ShopState s) {
        JsonObject o = order(r, s);
        if (o == null || !o.has("refund")) return fail(0, "没有退货信息");
        JsonObject c = new JsonObject();
        c.addProperty("liucheng", str(o.getAsJsonObject("refund"), "liucheng"));
        return ok(c);
    }

    /** Reviews of the goods ("goodsId,score-N,comment-text" joined by "|") into "evaluations", and the shop's scores. */
    static JsonObject evaluate(Req r, ShopState s) {
        JsonObject o = s.find("orders", "order_id", r.param("order_id"));
        if (o == null) return fail(0, "订单不存在");
        if (!"40".equals(str(o, "order_state")) || !"0".equals(str(o, "evaluation_state"))) return fail(0, "该订单不能评价");
        long now = System.currentTimeMillis() / 1000;
        for (String item : String.valueOf(r.param("goods")).split("\\|")) {
            String[] p = item.split(",score-|,comment-", 3);
            if (p.length < 3) continue;
            JsonObject e = new JsonObject();
            e.addProperty("geval_goodsid", p[0]);
            e.addProperty("geval_storeid", str(o, "store_id"));
            e.addProperty("geval_orderid", str(o, "order_id"));
            e.addProperty("geval_frommembername", str(o, "buyer_name"));
            e.addProperty("geval_addtime", String.valueOf(now));
            e.addProperty("geval_scores", p[1]);
            e.addProperty("geval_content", p[2]);
            s.add("evaluations", "geval_id", e);
        }
        JsonObject se = new JsonObject();
        se.addProperty("order_id", str(o, "order_id"));
        se.addProperty("store_id", str(o, "store_id"));
        se.addProperty("seval_content", String.valueOf(r.param("seval_content")));
        for (String k : new String[]{"store_desccredit", "store_deliverycredit", "store_servicecredit"}) se.addProperty(k, String.valueOf(r.param(k)));
        s.add("store_evaluations", "id", se);
        o.addProperty("evaluation_state", "1");
        o.addProperty("evaluation_time", String.valueOf(now));
        o.addProperty("status_type", "已评价");
        return okMsg("评价成功");
    }

    /** The order's steps: desc and add_time, newest first. */
    static JsonObject orderLog(Req r, ShopState s) {
        JsonObject o = s.find("orders", "order_sn", r.param("order_sn"));
        if (o == null) return fail(0, "暂无物流信息");
        JsonArray out = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("logs")) out.add(e);
        JsonArray rev = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) rev.add(out.get(i));
        return ok(rev);
    }

    /** Epoch seconds as the date text that the screens show. */
    static String date(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
