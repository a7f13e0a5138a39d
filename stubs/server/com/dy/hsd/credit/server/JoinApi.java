// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.dy.hsd.credit.server.NewsApi.text;
import static com.dy.hsd.credit.server.ShopServer.fail;
import static com.dy.hsd.credit.server.ShopServer.ok;
import static com.dy.hsd.credit.server.ShopServer.okMsg;

/**
 * Join applications of the backend stand-in (/MemberApi/StoreJoin/*, Share/get_area, User/get_pic,
 * HuizhuangApi Gongzhang/joins): one store, courier and foreman application per member with its
 * audit state, join fees as unpaid orders, uploaded photos.
 */
class JoinApi {
    /** Store states: 10 waiting for audit, 20 to pay, 30 refused, 11 payment in audit, 31 payment refused, 40 open. */
    private static final String STORES = "join_stores";
    /** Courier and foreman states: 0 waiting, 1 passed (to pay), 2 refused, 3 payment in audit, 4 payment refused, 5 active. */
    private static final String COURIERS = "join_couriers";
    private static final String FOREMEN = "join_foremen";

    static void register() {
        ShopServer.on("StoreJoin/xieyi", (r, s) -> ok(s.obj("join_protocol")));
        ShopServer.on("StoreJoin/check_store", JoinApi::checkStore);
        ShopServer.on("StoreJoin/show_store", JoinApi::showStore);
        ShopServer.on("StoreJoin/step1", JoinApi::storeSubmit);
        ShopServer.on("StoreJoin/dorecharge", JoinApi::recharge);
        ShopServer.on("StoreJoin/paying_info", JoinApi::storeProof);
        ShopServer.on("StoreJoin/check_work", (r, s) -> check(r, s, COURIERS, "work_status"));
        ShopServer.on("StoreJoin/show_work", JoinApi::showCourier);
        ShopServer.on("StoreJoin/work_join", JoinApi::courierSubmit);
        ShopServer.on("StoreJoin/carry_type", (r, s) -> ok(s.list("courier_ways")));
        ShopServer.on("StoreJoin/store_info", JoinApi::courierStores);
        ShopServer.on("StoreJoin/check_foreman", (r, s) -> check(r, s, FOREMEN, "state"));
        ShopServer.on("StoreJoin/show_foreman", JoinApi::showForeman);
        ShopServer.on("StoreJoin/join_foreman", JoinApi::foremanSubmit);
        ShopServer.on("Share/get_area", JoinApi::areas);
        ShopServer.on("User/get_pic", JoinApi::picture);
        ShopServer.on("Gongzhang/getgclass", (r, s) -> ok(s.list("foreman_types")));
        ShopServer.on("Gongzhang/joins", JoinApi::foremanJoins);
    }

    static JsonObject checkStore(Req r, ShopState s) {
        if (!r.has("member_id")) return fail(0, "请先登录");
        JsonObject a = s.find(STORES, "member_id", r.param("member_id"));
        JsonObject c = new JsonObject();
        c.addProperty("joinin_state", a == null ? 0 : Integer.parseInt(text(a, "joinin_state")));
        if (a != null) {
            c.addProperty("message", text(a, "joinin_message"));
            c.addProperty("joinin_year", text(a, "joinin_year"));
            c.addProperty("sg_name", text(a, "sg_name"));
            c.addProperty("total_amount", "共计：" + text(a, "paying_amount"));
        }
        return ok(c);
    }

    static JsonObject showStore(Req r, ShopState s) {
        JsonObject a = s.find(STORES, "member_id", String.valueOf(r.param("member_id")));
        return a == null ? fail(0, "尚未申请") : ok(a);
    }

    /** The whole application at once; it waits for the audit again. */
    static JsonObject storeSubmit(Req r, ShopState s) {
        JsonObject u = s.find("users", "member_id", String.valueOf(r.param("member_id")));
        if (u == null) return fail(0, "请先登录");
        if (!r.has("company_name") || !r.has("contacts_phone")) return fail(0, "入驻信息不完整");
        JsonObject a = application(s, STORES, r.param("member_id"));
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            if (!p.getKey().matches("[mca]")) a.addProperty(p.getKey(), p.getValue());
        }
        a.addProperty("member_name", text(u, "member_name"));
        if (!r.has("joinin_year")) a.addProperty("joinin_year", "1");
        if (!a.has("sg_name")) a.addProperty("sg_name", "普通店铺");
        a.addProperty("paying_amount", text(s.obj("join_fees"), "1"));
        a.addProperty("joinin_state", "10");
        return okMsg("提交成功,请等待审核");
    }

    /** The proof of the paid store fee; the payment then waits for its audit. */
    static JsonObject storeProof(Req r, ShopState s) {
        JsonObject a = s.find(STORES, "member_id", String.valueOf(r.param("member_id")));
        if (a == null) return fail(0, "尚未申请");
        if (r.file("file") == null) return fail(0, "请上传支付凭证");
        a.addProperty("paying_money_certificate", r.url(r.file("file")));
        a.addProperty("joinin_state", "11");
        return okMsg("支付凭证已提交,请耐心等待审核");
    }

    /** A join fee order (type 1 store, 2 foreman, 3 courier) for the pay SDK; it stays unpaid until the pay service reports. */
    static JsonObject recharge(Req r, ShopState s) {
        if (s.find("users", "member_id", String.valueOf(r.param("member_id"))) == null) return fail(0, "请先登录");
        String amount = text(s.obj("join_fees"), String.valueOf(r.param("type")));
        if (amount.isEmpty()) return fail(0, "缴费类型错误");
        String code = String.valueOf(r.param("payment_code"));
        if (!code.equals("app_alipay") && !code.equals("app_wechat")) return fail(0, "支付方式错误");
        JsonObject o = new JsonObject();
        o.addProperty("pay_sn", String.valueOf(System.currentTimeMillis()));
        o.addProperty("member_id", r.param("member_id"));
        o.addProperty("type", r.param("type"));
        o.addProperty("amount", amount);
        o.addProperty("payment_code", code);
        o.addProperty("state", "0");
        s.add("join_recharges", "id", o);
        JsonObject c = new JsonObject();
        c.addProperty("pay_sn", text(o, "pay_sn"));
        // The order string sent for Alipay carries no app id or signature. The WeChat fields are
        // either fixed text or built from pay_sn, and sign is only the hash code of pay_sn. Real
        // app payments need an Alipay order string signed by the merchant, and WeChat Pay needs a
        // prepay id from its server and a sign computed with the merchant key. So the pay SDKs
        // cannot complete a payment from this reply, and the join_recharges entry stays at state
        // 0.
        if (code.equals("app_alipay")) {
            c.addProperty("message", "out_trade_no=" + text(o, "pay_sn") + "&total_amount=" + amount + "&subject=入驻费用");
        } else {
            c.addProperty("appid", "wx_stand_in");
            c.addProperty("partnerid", "stand_in");
            c.addProperty("prepayid", "wx" + text(o, "pay_sn"));
            c.addProperty("package", "Sign=WXPay");
            c.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            c.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            c.addProperty("sign", Integer.toHexString(text(o, "pay_sn").hashCode()));
        }
        return ok(c);
    }

    /** status of the member's courier or foreman application, "7" when there is none. */
    static JsonObject check(Req r, ShopState s, String key, String field) {
        if (!r.has("member_id")) return fail(0, "请先登录");
        JsonObject a = s.find(key, "member_id", r.param("member_id"));
        JsonObject c = new JsonObject();
        c.addProperty("status", a == null ? "7" : text(a, field));
        return ok(c);
    }

    static JsonObject showCourier(Req r, ShopState s) {
        JsonObject a = s.find(COURIERS, "member_id", String.valueOf(r.param("member_id")));
        if (a == null) return fail(0, "尚未申请");
        JsonObject c = a.deepCopy();
        c.add("send_id", split(text(a, "send_id"), ","));
        c.add("work_seller_id", split(text(a, "work_seller_id"), ","));
        c.add("idcard_pic", split(text(a, "idcard_pic"), "\\|"));
        c.addProperty("work_money", text(s.obj("join_fees"), "3"));
        return ok(c);
    }

    /** The application form, or (member_id and pic1 only) the proof of the paid fee. */
    static JsonObject courierSubmit(Req r, ShopState s) {
        if (s.find("users", "member_id", String.valueOf(r.param("member_id"))) == null) return fail(0, "请先登录");
        if (!r.has("work_name")) {
            JsonObject a = s.find(COURIERS, "member_id", r.param("member_id"));
            if (a == null || !r.has("pic1")) return fail(0, "请上传支付凭证");
            a.addProperty("pic1", r.param("pic1"));
            a.addProperty("work_status", "3");
            return okMsg("支付凭证已提交,请耐心等待审核");
        }
        JsonObject a = application(s, COURIERS, r.param("member_id"));
        for (String k : new String[]{"work_name", "work_realname", "work_seller_id", "work_tel", "work_qq", "work_addres",
                "lng", "lat", "send_id", "car_info", "idcard_pic", "year"}) {
            a.addProperty(k, String.valueOf(r.param(k)));
        }
        a.addProperty("work_status", "0");
        return okMsg("申请已提交,请耐心等待审核");
    }

    static JsonObject courierStores(Req r, ShopState s) {
        JsonArray info = new JsonArray();
        for (JsonElement e : s.list("stores")) {
            JsonObject o = new JsonObject();
            o.addProperty("store_id", text(e.getAsJsonObject(), "store_id"));
            o.addProperty("store_name", text(e.getAsJsonObject(), "store_name"));
            info.add(o);
        }
        JsonObject c = new JsonObject();
        c.add("info", info);
        return ok(c);
    }

    static JsonObject showForeman(Req r, ShopState s) {
        JsonObject a = s.find(FOREMEN, "member_id", String.valueOf(r.param("member_id")));
        if (a == null) return fail(0, "尚未申请");
        JsonObject c = a.deepCopy();
        c.add("idcard_pic", split(text(a, "idcard_pic"), "\\|"));
        c.addProperty("work_money", text(s.obj("join_fees"), "2"));
        c.addProperty("terrace_money", text(s.obj("join_fees"), "terrace"));
        return ok(c);
    }

    /** The application form, or (member_id and pic1 only) the proof of the paid fee. */
    static JsonObject foremanSubmit(Req r, ShopState s) {
        if (s.find("users", "member_id", String.valueOf(r.param("member_id"))) == null) return fail(0, "请先登录");
        if (!r.has("name")) {
            JsonObject a = s.find(FOREMEN, "member_id", r.param("member_id"));
            if (a == null || !r.has("pic1")) return fail(0, "请上传支付凭证");
            a.addProperty("pic_pay", r.param("pic1"));
            a.addProperty("state", "3");
            return okMsg("支付凭证已提交,请耐心等待审核");
        }
        JsonObject a = application(s, FOREMEN, r.param("member_id"));
        for (String k : new String[]{"name", "tel", "idcard", "type", "shen", "city", "lng", "lat", "idcard_pic",
                "congyejingli", "tedian", "jiguan", "shigongxiaoqu", "fuwufanwei", "year"}) {
            a.addProperty(k, String.valueOf(r.param(k)));
        }
        a.addProperty("state", "0");
        return okMsg("申请已提交,请耐心等待审核");
    }

    /** The account area's foreman form: the same application, ID photos uploaded with it. */
    static JsonObject foremanJoins(Req r, ShopState s) {
        if (s.find("users", "member_id", String.valueOf(r.param("member_id"))) == null) return fail(0, "请先登录");
        if (!r.has("truename") || !r.has("tel") || !r.has("idcard")) return fail(0, "申请信息不完整");
        JsonObject a = application(s, FOREMEN, r.param("member_id"));
        a.addProperty("name", r.param("truename"));
        for (String k : new String[]{"tel", "idcard", "type", "shen", "city", "lng", "lat", "congyejingli", "tedian",
                "jiguan", "shigongxiaoqu", "beizhu"}) {
            a.addProperty(k, String.valueOf(r.param(k)));
        }
        a.addProperty("idcard_pic", String.valueOf(r.file("idcard_pic")));
        a.addProperty("state", "0");
        return okMsg("申请提交成功");
    }

    static JsonObject areas(Req r, ShopState s) {
        String parent = r.has("area_id") ? r.param("area_id") : "0";
        JsonArray area = new JsonArray();
        for (JsonObject a : s.where("areas", "area_parent_id", parent)) {
            JsonObject o = new JsonObject();
            o.addProperty("area_id", text(a, "area_id"));
            o.addProperty("area_name", text(a, "area_name"));
            area.add(o);
        }
        JsonObject c = new JsonObject();
        c.add("area", area);
        return ok(c);
    }

    /** Stores the uploaded photo; message is its path, relative to the host. */
    static JsonObject picture(Req r, ShopState s) {
        if (r.file("file") == null) return fail(0, "请选择图片");
        return okMsg(r.file("file"));
    }

    private static JsonObject application(ShopState s, String key, String memberId) {
        JsonObject a = s.find(key, "member_id", memberId);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("member_id", memberId);
            s.add(key, "id", a);
        }
        return a;
    }

    private static JsonArray split(String text, String sep) {
        JsonArray out = new JsonArray();
        for (String p : text.split(sep)) {
            if (!p.isEmpty()) out.add(p);
        }
        return out;
    }
}
