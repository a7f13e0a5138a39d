// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.dy.hsd.credit.server.OrderApi.arr;
import static com.dy.hsd.credit.server.OrderApi.money;
import static com.dy.hsd.credit.server.OrderApi.str;
import static com.dy.hsd.credit.server.ShopServer.fail;
import static com.dy.hsd.credit.server.ShopServer.ok;
import static com.dy.hsd.credit.server.ShopServer.okMsg;

/**
 * Decoration appointments of the backend stand-in (m=HuizhuangApi c=HzOrder, AppShop/GJoin/steplog), on the
 * "appointments" collection: order_state 10 waiting, 20 taken (building once signed), 30 finished, 0 cancelled.
 */
class HzOrderApi {

    static void register() {
        ShopServer.on("HzOrder/index", (r, s) -> list(r, s, null));
        ShopServer.on("HzOrder/jiedan", (r, s) -> list(r, s, "10"));
        ShopServer.on("HzOrder/shigongzhong", (r, s) -> list(r, s, "20"));
        ShopServer.on("HzOrder/yiwangong", (r, s) -> list(r, s, "30"));
        ShopServer.on("HzOrder/yiquxiao", (r, s) -> list(r, s, "0"));
        ShopServer.on("HzOrder/yuyueinfo1", HzOrderApi::info1);
        ShopServer.on("HzOrder/quxiao", HzOrderApi::cancel);
        ShopServer.on("HzOrder/wancheng", HzOrderApi::finish);
        ShopServer.on("HzOrder/saveorder", HzOrderApi::saveContract);
        ShopServer.on("HzOrder/yuyueinfo2", HzOrderApi::info2);
        ShopServer.on("HzOrder/gorderpingjia", HzOrderApi::evaluate);
        ShopServer.on("GJoin/steplog", HzOrderApi::steps);
    }

    /** An appointment as the list and first detail read it: the contract (order_infos) as text. */
    private static JsonObject view(Req r, JsonObject a) {
        JsonObject v = a.deepCopy();
        v.addProperty("order_infos", a.has("order_infos") ? a.get("order_infos").toString() : "");
        v.addProperty("buyer_name", str(a, "m_name"));
        if (!str(a, "service_img").isEmpty() && !str(a, "service_img").startsWith("http")) v.addProperty("service_img", r.url(str(a, "service_img")));
        v.remove("steps");
        return v;
    }

    static JsonObject list(Req r, ShopState s, String states) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : s.where("appointments", "member_id", r.param("mid"))) {
            if (states == null || ("," + states + ",").contains("," + str(a, "order_state") + ",")) out.add(0, view(r, a));
        }
        return ok(arr(out));
    }

    static JsonObject info1(Req r, ShopState s) {
        JsonObject a = s.find("appointments", "order_sn", r.param("order_sn"));
        return a == null ? fail(0, "预约不存在") : ok(view(r, a));
    }

    /** A waiting appointment is cancelled. */
    static JsonObject cancel(Req r, ShopState s) {
        JsonObject a = s.find("appointments", "order_sn", r.param("order_sn"));
        if (a == null) return fail(0, "预约不存在");
        if (!"10".equals(str(a, "order_state")) && !"20".equals(str(a, "order_state"))) return fail(0, "该预约不能取消");
        a.addProperty("order_state", "0");
        return okMsg("取消成功");
    }

    /** A booking under way is finished by its member; it waits for a review. */
    static JsonObject finish(Req r, ShopState s) {
        JsonObject a = s.find("appointments", "order_sn", r.param("order_sn"));
        if (a == null) return fail(0, "预约不存在");
        if (!"20".equals(str(a, "order_state"))) return fail(0, "该预约不能完成");
        a.addProperty("order_state", "30");
        step(a, "订单已完成");
        return okMsg("订单已完成");
    }

    /** The signed contract: total, the three instalment percentages, the building deadline and its photos (file1..). */
    static JsonObject saveContract(Req r, ShopState s) {
        JsonObject a = s.find("appointments", "order_sn", r.param("order_sn"));
        if (a == null) return fail(0, "预约不存在");
        String[] rates = {r.param("jiafangshoufu"), r.param("ercizhifu"), r.param("jungonghouzhifu")};
        BigDecimal total;
        try {
            total = new BigDecimal(r.param("zongzhuangxiukuan"));
            int sum = 0;
            for (String rate : rates) sum += Integer.parseInt(rate);
            if (sum != 100) return fail(0, "付款比例之和须为100");
        } catch (RuntimeException e) {
            return fail(0, "合同信息有误");
        }
        JsonObject info = new JsonObject();
        info.addProperty("zongzhuangxiukuan", r.param("zongzhuangxiukuan"));
        info.addProperty("jiafangshoufu", rates[0]);
        info.addProperty("ercizhifu", rates[1]);
        info.addProperty("jungonghouzhifu", rates[2]);
        info.addProperty("gongqijinxingzhi", Long.parseLong(r.param("gongqijinxingzhi")));
        a.add("order_infos", info);
        StringBuilder imgs = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            if (r.file("file" + i) != null) imgs.append(imgs.length() > 0 ? "|" : "").append(r.file("file" + i));
        }
        a.addProperty("hetong_imgs", imgs.toString());
        a.addProperty("order_amount", money(total));
        for (int i = 0; i < 3; i++) {
            JsonObject stage = new JsonObject();
            stage.addProperty("rate", rates[i]);
            stage.addProperty("money", total.multiply(new BigDecimal(rates[i])).divide(new BigDecimal(100)).doubleValue());
            stage.addProperty("state", 0);
            a.add("payment_stage" + (i + 1), stage);
        }
        step(a, "合同已签订");
        return okMsg("上传成功");
    }

    /** The appointment with its contract as an object and the instalments. */
    static JsonObject info2(Req r, ShopState s) {
        JsonObject a = s.find("appointments", "order_sn", r.param("order_sn"));
        if (a == null) return fail(0, "预约不存在");
        JsonObject v = a.deepCopy();
        v.remove("steps");
        v.addProperty("buyer_name", str(a, "m_name"));
        if (v.has("hetong_imgs")) {
            StringBuilder imgs = new StringBuilder();
            for (String p : str(a, "hetong_imgs").split("\\|")) if (!p.isEmpty()) imgs.append(imgs.length() > 0 ? "|" : "").append(r.url(p));
            v.addProperty("hetong_imgs", imgs.toString());
        }
        return ok(v);
    }

    static JsonObject evaluate(Req r, ShopState s) {
        JsonObject a = s.find("appointments", "order_sn", r.param("order_sn"));
        if (a == null) return fail(0, "预约不存在");
        if ("1".equals(str(a, "evaluation_state"))) return fail(0, "已评价");
        JsonObject e = new JsonObject();
        e.addProperty("order_sn", str(a, "order_sn"));
        e.addProperty("foreman_id", str(a, "foreman_id"));
        e.addProperty("member_id", str(a, "member_id"));
        e.addProperty("content", String.valueOf(r.param("seval_content")));
        e.addProperty("star", String.valueOf(r.param("seval_satrt")));
        JsonArray imgs = new JsonArray();
        for (int i = 1; i < 10; i++) if (r.file("file" + i) != null) imgs.add(r.file("file" + i));
        e.add("images", imgs);
        s.add("foreman_evaluations", "id", e);
        a.addProperty("evaluation_state", "1");
        return okMsg("评价成功");
    }

    /** The appointment's progress: title and pay_time (seconds), oldest first. */
    static JsonObject steps(Req r, ShopState s) {
        JsonObject a = s.find("appointments", "order_sn", r.param("order_sn"));
        if (a == null || !a.has("steps")) return fail(0, "暂无进度");
        return ok(a.getAsJsonArray("steps"));
    }

    static void step(JsonObject a, String title) {
        if (!a.has("steps")) a.add("steps", new JsonArray());
        JsonObject st = new JsonObject();
        st.addProperty("title", title);
        st.addProperty("pay_time", System.currentTimeMillis() / 1000);
        a.getAsJsonArray("steps").add(st);
    }
}
