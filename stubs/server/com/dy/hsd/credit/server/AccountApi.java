// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static com.dy.hsd.credit.server.ShopServer.fail;
import static com.dy.hsd.credit.server.ShopServer.ok;
import static com.dy.hsd.credit.server.ShopServer.okMsg;

/** Login, register, profile, addresses, wallet, bank cards, coupons, invite, notices, push messages, house/car listings and diaries. */
class AccountApi {

    private static final int PAGE = 10;
    private static final Random RANDOM = new Random();

    static void register() {
        ShopServer.on("Common/actlogin", AccountApi::login);
        ShopServer.on("Common/sendSms", AccountApi::sendSms);
        ShopServer.on("Common/register", AccountApi::registerUser);
        ShopServer.on("Common/forgetpass", AccountApi::forgetPass);
        ShopServer.on("User/setHead", AccountApi::setHead);
        ShopServer.on("User/editUserName", AccountApi::editName);
        ShopServer.on("User/editPhone", AccountApi::editPhone);
        ShopServer.on("User/editPwd", AccountApi::editPwd);
        ShopServer.on("User/MemberPaypass", AccountApi::payPass);
        ShopServer.on("User/sendEmail", AccountApi::sendEmail);
        ShopServer.on("User/member_info", AccountApi::memberInfo);
        ShopServer.on("User/member_coupon", AccountApi::memberCoupons);
        ShopServer.on("User/bank_list", AccountApi::bankList);
        ShopServer.on("User/tongzhi", AccountApi::notices);
        ShopServer.on("User/detail", AccountApi::notice);
        ShopServer.on("User/pushlist", (r, s) -> ok(page(s.where("push_messages", "member_id", r.param("member_id")), r)));
        ShopServer.on("User/camper", AccountApi::campers);
        ShopServer.page("User/carinfo", AccountApi::camperPage);
        ShopServer.on("User/CamperDetail", AccountApi::camper);
        ShopServer.on("Address/index", AccountApi::addresses);
        ShopServer.on("Address/add", AccountApi::addressSave);
        ShopServer.on("Address/edit", AccountApi::addressSave);
        ShopServer.on("Address/address_del", AccountApi::addressDel);
        ShopServer.on("Address/isdefault", AccountApi::addressDefault);
        ShopServer.on("Address/arealist", AccountApi::areas);
        ShopServer.on("Moneylog/index", AccountApi::moneyLog);
        ShopServer.on("Withdraw/dowithdraw", AccountApi::withdraw);
        ShopServer.on("Recharge/dorecharge", AccountApi::recharge);
        ShopServer.on("BuildingDoOrder/payment", AccountApi::payments);
        ShopServer.on("Bank/index", AccountApi::cards);
        ShopServer.on("Bank/add", AccountApi::cardAdd);
        ShopServer.on("Bank/del", AccountApi::cardDel);
        ShopServer.on("Recommend/index", AccountApi::recommend);
        ShopServer.on("MNote/lists", AccountApi::diaries);
        ShopServer.on("MNote/add", AccountApi::diaryAdd);
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** Absolute URL of a stored path; an empty path stays empty. */
    private static String url(Req r, String path) {
        return path.isEmpty() ? "" : r.url(path);
    }

    private static JsonObject user(Req r, ShopState s) {
        return s.find("users", "member_id", r.param("member_id"));
    }

    private static JsonObject page(List<JsonObject> all, Req r) {
        int p = r.has("p") ? Integer.parseInt(r.param("p")) : 1;
        JsonArray info = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(all.size(), p * PAGE); i++) info.add(all.get(i));
        JsonObject c = new JsonObject();
        c.add("info", info);
        c.addProperty("pagecount", (all.size() + PAGE - 1) / PAGE);
        return c;
    }

    // ---- login, register, password ----

    static JsonObject login(Req r, ShopState s) {
        JsonObject u = s.find("users", "member_name", r.param("member_name"));
        if (u == null || !str(u, "password").equals(r.param("password"))) return fail(0, "用户名或密码错误");
        JsonObject c = new JsonObject();
        c.addProperty("member_id", str(u, "member_id"));
        c.addProperty("member_name", str(u, "member_name"));
        c.addProperty("member_avatar", url(r, str(u, "member_avatar")));
        c.addProperty("member_mobile", str(u, "member_mobile"));
        c.addProperty("message", "登录成功");
        return ok(c);
    }

    /** A random six-digit code for the phone, kept to check a registration and carried in the reply. */
    static JsonObject sendSms(Req r, ShopState s) {
        if (!r.has("member_phone")) return fail(0, "请输入手机号");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        for (JsonObject old : s.where("sms", "phone", r.param("member_phone"))) s.list("sms").remove(old);
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", r.param("member_phone"));
        sms.addProperty("code", code);
        s.list("sms").add(sms);
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("message", "短信验证码已发送");
        return ok(c);
    }

    static JsonObject registerUser(Req r, ShopState s) {
        JsonObject sms = s.find("sms", "phone", r.param("member_phone"));
        if (sms == null || !str(sms, "code").equals(r.param("phone_code"))) return fail(0, "验证码错误");
        if (s.find("users", "member_name", r.param("member_name")) != null) return fail(0, "用户名已存在");
        if (s.find("users", "member_mobile", r.param("member_phone")) != null) return fail(0, "手机号已注册");
        JsonObject u = new JsonObject();
        u.addProperty("member_name", r.param("member_name"));
        u.addProperty("password", r.param("password"));
        u.addProperty("member_mobile", r.param("member_phone"));
        u.addProperty("member_avatar", "");
        u.addProperty("invite_code", r.has("invite_code") ? r.param("invite_code") : "");
        u.addProperty("available_money", "0.00");
        s.add("users", "member_id", u);
        s.list("sms").remove(sms);
        return okMsg("注册成功");
    }

    static JsonObject forgetPass(Req r, ShopState s) {
        JsonObject u = s.find("users", "member_mobile", r.param("member_phone"));
        if (u == null) return fail(0, "该手机号未注册");
        if (!r.has("password") || !r.param("password").equals(r.param("repass"))) return fail(0, "两次密码不一样");
        u.addProperty("password", r.param("password"));
        return okMsg("密码修改成功");
    }

    // ---- profile ----

    static JsonObject setHead(Req r, ShopState s) {
        JsonObject u = user(r, s);
        if (u == null || r.file("pic") == null) return fail(0, "上传失败");
        u.addProperty("member_avatar", r.file("pic"));
        return okMsg("头像修改成功");
    }

    static JsonObject editName(Req r, ShopState s) {
        JsonObject u = user(r, s);
        if (u == null) return fail(0, "用户不存在");
        JsonObject same = s.find("users", "member_name", r.param("username"));
        if (same != null && same != u) return fail(0, "用户名已存在");
        u.addProperty("member_name", r.param("username"));
        return okMsg("修改成功");
    }

    static JsonObject editPhone(Req r, ShopState s) {
        JsonObject u = user(r, s);
        if (u == null) return fail(0, "用户不存在");
        u.addProperty("member_mobile", r.param("phone"));
        return okMsg("手机号修改成功");
    }

    static JsonObject editPwd(Req r, ShopState s) {
        JsonObject u = user(r, s);
        if (u == null) return fail(0, "用户不存在");
        if (!str(u, "password").equals(r.param("old_pwd"))) return fail(0, "原密码错误");
        if (!r.has("new_pwd1") || !r.param("new_pwd1").equals(r.param("new_pwd2"))) return fail(0, "两次密码不一样");
        u.addProperty("password", r.param("new_pwd1"));
        return okMsg("密码修改成功");
    }

    /** The payment password is kept as its MD5, which member_info hands to the app's own check. */
    static JsonObject payPass(Req r, ShopState s) throws Exception {
        JsonObject u = user(r, s);
        if (u == null) return fail(0, "用户不存在");
        if (!r.has("member_paypass") || !r.param("member_paypass").equals(r.param("member_conf_paypass"))) return fail(0, "两次密码不一样");
        u.addProperty("member_paypass", md5(r.param("member_paypass")));
        return okMsg("支付密码设置成功");
    }

    static JsonObject sendEmail(Req r, ShopState s) {
        JsonObject u = user(r, s);
        if (u == null) return fail(0, "用户不存在");
        JsonObject same = s.find("users", "member_email", r.param("email"));
        if (same != null && same != u) return fail(0, "该邮箱已被绑定");
        u.addProperty("member_email", r.param("email"));
        return okMsg("验证邮件已发送至" + r.param("email"));
    }

    static JsonObject memberInfo(Req r, ShopState s) {
        JsonObject u = user(r, s);
        if (u == null) return fail(0, "用户不存在");
        JsonObject c = new JsonObject();
        c.addProperty("member_id", str(u, "member_id"));
        c.addProperty("member_name", str(u, "member_name"));
        c.addProperty("member_avatar", url(r, str(u, "member_avatar")));
        c.addProperty("member_mobile", str(u, "member_mobile"));
        c.addProperty("available_money", str(u, "available_money"));
        c.addProperty("member_paypass", str(u, "member_paypass"));
        c.addProperty("member_bank", s.where("bank_cards", "member_id", str(u, "member_id")).size());
        return ok(c);
    }

    static JsonObject memberCoupons(Req r, ShopState s) {
        return ok(s.where("member_coupons", "member_id", r.param("member_id")));
    }

    // ---- addresses ----

    static JsonObject addresses(Req r, ShopState s) {
        return ok(s.where("addresses", "member_id", r.param("member_id")));
    }

    /** add and edit: the form names the four area levels city_id, county_id, zhen_id, jiedao_id. */
    static JsonObject addressSave(Req r, ShopState s) {
        if (user(r, s) == null) return fail(0, "用户不存在");
        JsonObject a;
        if ("edit".equals(r.a)) {
            a = s.find("addresses", "id", r.param("id"));
            if (a == null || !str(a, "member_id").equals(r.param("member_id"))) return fail(0, "地址不存在");
        } else {
            a = new JsonObject();
            a.addProperty("member_id", r.param("member_id"));
            a.addProperty("add_time", now());
            s.add("addresses", "id", a);
        }
        a.addProperty("province_id", r.param("city_id"));
        a.addProperty("city_id", r.param("county_id"));
        a.addProperty("county_id", r.param("zhen_id"));
        a.addProperty("zhen_id", r.param("jiedao_id"));
        for (String f : new String[]{"city_info", "realname", "phone", "address", "areabaidu_lng", "areabaidu_lat"}) {
            a.addProperty(f, r.param(f));
        }
        if ("1".equals(r.param("is_default"))) makeDefault(s, a);
        else a.addProperty("is_default", "0");
        return okMsg("保存成功");
    }

    private static void makeDefault(ShopState s, JsonObject a) {
        for (JsonObject o : s.where("addresses", "member_id", str(a, "member_id"))) o.addProperty("is_default", "0");
        a.addProperty("is_default", "1");
    }

    static JsonObject addressDel(Req r, ShopState s) {
        JsonObject a = s.find("addresses", "id", r.param("id"));
        if (a == null) return fail(0, "地址不存在");
        s.list("addresses").remove(a);
        return okMsg("删除成功");
    }

    static JsonObject addressDefault(Req r, ShopState s) {
        JsonObject a = s.find("addresses", "id", r.param("id"));
        if (a == null || !str(a, "member_id").equals(r.param("member_id"))) return fail(0, "地址不存在");
        makeDefault(s, a);
        return okMsg("设置成功");
    }

    /** The areas whose parent is id ("0" for the provinces). */
    static JsonObject areas(Req r, ShopState s) {
        return ok(s.where("areas", "area_parent_id", r.has("id") ? r.param("id") : "0"));
    }

    // ---- wallet ----

    static JsonObject moneyLog(Req r, ShopState s) {
        List<JsonObject> log = s.where("moneylog", "member_id", r.param("member_id"));
        java.util.Collections.reverse(log);
        return ok(page(log, r));
    }

    private static void logMoney(ShopState s, String memberId, BigDecimal amount, String desc) {
        JsonObject l = new JsonObject();
        l.addProperty("member_id", memberId);
        l.addProperty("lg_add_time", now());
        l.addProperty("lg_av_amount", amount.toPlainString());
        l.addProperty("lg_desc", desc);
        l.addProperty("status", 1);
        s.add("moneylog", "lg_id", l);
    }

    static JsonObject withdraw(Req r, ShopState s) throws Exception {
        JsonObject u = user(r, s);
        if (u == null) return fail(0, "用户不存在");
        if (!md5(String.valueOf(r.param("paypassword"))).equals(str(u, "member_paypass"))) return fail(0, "支付密码错误");
        JsonObject card = s.find("bank_cards", "id", r.param("bank_id"));
        if (card == null || !str(card, "member_id").equals(str(u, "member_id"))) return fail(0, "请选择银行卡");
        BigDecimal amount = new BigDecimal(r.param("pdc_amount"));
        BigDecimal balance = new BigDecimal(str(u, "available_money"));
        if (amount.signum() <= 0 || amount.compareTo(balance) > 0) return fail(0, "余额不足");
        u.addProperty("available_money", balance.subtract(amount).setScale(2).toPlainString());
        logMoney(s, str(u, "member_id"), amount.negate(), "提现到" + str(card, "bank_name"));
        return okMsg("提现申请已提交");
    }

    /** A pending recharge; the balance changes only when a payment is confirmed, which the pay stand-ins never do. */
    static JsonObject recharge(Req r, ShopState s) {
        if (user(r, s) == null) return fail(0, "用户不存在");
        JsonObject o = new JsonObject();
        o.addProperty("member_id", r.param("member_id"));
        o.addProperty("money", r.param("money"));
        o.addProperty("payment_code", r.param("payment_code"));
        o.addProperty("state", "unpaid");
        s.add("recharges", "pdr_id", o);
        String sn = "R" + str(o, "pdr_id");
        JsonObject c = new JsonObject();
        if ("app_wechat".equals(r.param("payment_code"))) {
            c.addProperty("appid", "wx_stand_in");
            c.addProperty("partnerid", "0");
            c.addProperty("prepayid", sn);
            c.addProperty("package", "Sign=WXPay");
            c.addProperty("noncestr", Long.toHexString(RANDOM.nextLong()));
            c.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            c.addProperty("sign", sn);
        } else {
            c.addProperty("message", "out_trade_no=" + sn + "&total_fee=" + r.param("money") + "&subject=充值");
        }
        return ok(c);
    }

    /** The pay methods offered at the cashier and for a recharge. */
    static JsonObject payments(Req r, ShopState s) {
        JsonObject c = new JsonObject();
        c.add("payment", s.list("payments"));
        return ok(c);
    }

    // ---- bank cards ----

    static JsonObject bankList(Req r, ShopState s) {
        return ok(s.list("banks"));
    }

    static JsonObject cards(Req r, ShopState s) {
        return ok(s.where("bank_cards", "member_id", r.param("member_id")));
    }

    static JsonObject cardAdd(Req r, ShopState s) {
        if (user(r, s) == null) return fail(0, "用户不存在");
        if (!r.has("bank_num")) return fail(0, "请输入银行卡号");
        JsonObject c = new JsonObject();
        for (String f : new String[]{"member_id", "bank_name", "pdc_bank_id", "bank_num", "realname", "idcard", "bank_zhihang"}) {
            c.addProperty(f, r.param(f));
        }
        s.add("bank_cards", "id", c);
        return okMsg("添加成功");
    }

    static JsonObject cardDel(Req r, ShopState s) {
        JsonObject c = s.find("bank_cards", "id", r.param("bank_id"));
        if (c == null || !str(c, "member_id").equals(r.param("member_id"))) return fail(0, "银行卡不存在");
        s.list("bank_cards").remove(c);
        return okMsg("删除成功");
    }

    static JsonObject recommend(Req r, ShopState s) {
        JsonObject u = user(r, s);
        if (u == null) return fail(0, "用户不存在");
        JsonObject c = s.obj("recommend").deepCopy();
        c.addProperty("pic", url(r, str(c, "pic")));
        c.addProperty("img_url", url(r, str(c, "img_url")));
        c.addProperty("RecommendCode", str(u, "member_id"));
        return ok(c);
    }

    // ---- messages ----

    static JsonObject notices(Req r, ShopState s) {
        List<JsonObject> list = s.where("notices", "member_id", r.param("member_id"));
        return ok(page(list, r));
    }

    static JsonObject notice(Req r, ShopState s) {
        JsonObject n = s.find("notices", "article_id", r.param("id"));
        if (n == null || !str(n, "member_id").equals(r.param("member_id"))) return fail(0, "通知不存在");
        n.addProperty("is_read", 1);
        return ok(n);
    }

    private static JsonObject withPics(Req r, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("web_pic", url(r, str(o, "web_pic")));
        if (o.has("show_pic")) {
            for (JsonElement p : o.getAsJsonArray("show_pic")) {
                JsonObject pic = p.getAsJsonObject();
                pic.addProperty("pic", url(r, str(pic, "pic")));
            }
        }
        return o;
    }

    static JsonObject campers(Req r, ShopState s) {
        List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : s.list("campers")) all.add(e.getAsJsonObject());
        JsonObject c = page(all, r);
        JsonArray info = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("info")) info.add(withPics(r, e.getAsJsonObject()));
        c.add("info", info);
        return ok(c);
    }

    static JsonObject camper(Req r, ShopState s) {
        JsonObject c = s.find("campers", "web_id", r.param("id"));
        return c == null ? fail(0, "信息不存在") : ok(withPics(r, c));
    }

    /** A listing's description page (the detail's web view): its details and photos. */
    static String camperPage(Req r, ShopState s) {
        JsonObject c = s.find("campers", "web_id", r.param("id"));
        if (c == null) return "<html><body><p>信息不存在</p></body></html>";
        StringBuilder b = new StringBuilder("<html><body><h3>").append(str(c, "web_title")).append("</h3>");
        for (java.util.Map.Entry<String, JsonElement> e : c.getAsJsonObject("web_deatil").entrySet()) {
            b.append("<p>").append(e.getValue().getAsString()).append("</p>");
        }
        for (JsonElement p : c.getAsJsonArray("show_pic")) {
            b.append("<img style='width:100%;' src='").append(r.url(p.getAsJsonObject().get("pic").getAsString())).append("'/>");
        }
        return b.append("</body></html>").toString();
    }

    // ---- diaries ----

    static JsonObject diaries(Req r, ShopState s) {
        JsonArray out = new JsonArray();
        for (JsonObject d : s.where("diaries", "mid", r.param("mid"))) {
            JsonObject o = d.deepCopy();
            o.addProperty("article_limit_pic", url(r, str(o, "article_limit_pic")));
            out.add(o);
        }
        return ok(out);
    }

    /** A diary with up to five uploaded photos (file1..file5) and their captions (article_file1..5). */
    static JsonObject diaryAdd(Req r, ShopState s) {
        if (s.find("users", "member_id", r.param("mid")) == null) return fail(0, "用户不存在");
        if (!r.has("article_title")) return fail(0, "请输入标题");
        StringBuilder html = new StringBuilder("<p>" + r.param("desc") + "</p>");
        String first = "";
        for (int i = 1; i <= 5; i++) {
            String f = r.file("file" + i);
            if (f == null) continue;
            if (first.isEmpty()) first = f;
            html.append("<p><img src=\"").append(r.url(f)).append("\"/></p><p>")
                    .append(r.has("article_file" + i) ? r.param("article_file" + i) : "").append("</p>");
        }
        JsonObject d = new JsonObject();
        d.addProperty("mid", r.param("mid"));
        d.addProperty("article_title", r.param("article_title"));
        d.addProperty("desc", r.param("desc"));
        d.addProperty("article_limit_pic", first);
        d.addProperty("article_time", String.valueOf(System.currentTimeMillis() / 1000));
        d.addProperty("article_content", html.toString());
        s.add("diaries", "article_id", d);
        return ok("发布成功");
    }
}
