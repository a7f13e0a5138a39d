/*
 * Seeds an approved store application for member 1 with a fee of 1200, pays it by Alipay, which
 * answers unpaid, and then uploads the payment proof. The seeded object stays the server's record,
 * so the test reads the state and certificate path that the app writes back into it.
 */
package com.dy.hsd.credit.apply;

import android.content.Intent;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.dy.hsd.credit.apply.StoreJoinTest.noApplication;
import static com.dy.hsd.credit.apply.StoreJoinTest.pickPhoto;
import static com.dy.hsd.credit.apply.StoreJoinTest.tap;
import static com.dy.hsd.credit.common.NewsVideoTest.open;
import static com.dy.hsd.credit.common.NewsVideoTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An approved store pays its join fee (the pay service answers unpaid) and sends the proof. */
public class StorePayTest extends AppTestBase {

    @Test
    public void payFeeUnpaidThenSendProof() throws Exception {
        login("zhangsan");
        noApplication("join_stores", "1");
        JsonObject app = new JsonObject();
        app.addProperty("member_id", "1");
        app.addProperty("member_name", "zhangsan");
        app.addProperty("store_name", "尚都建材店");
        app.addProperty("paying_amount", "1200");
        // State "20" opens the screen on the payment step, and paying_amount is the fee the order
        // is made for.
        app.addProperty("joinin_state", "20");
        server().add("join_stores", "id", app);

        ActivityApply a = open(ActivityApply.class, new Intent().putExtra("tab", "joinMall"));
        tap(shown(a, "去支付"));
        shown(a, "尚都建材店");
        tap(shown(a, "支付宝支付"));
        waitFor("unpaid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray orders = server().list("join_recharges");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("1200", order.get("amount").getAsString());
        // An order state of "0" records the failed Alipay attempt as unpaid.
        assertEquals("0", order.get("state").getAsString());

        pickPhoto(a, a.findViewById(R.id.join_img_pay));
        tap(shown(a, "提交审核"));
        shown(a, "付款审核失败:");
        // Once the proof is sent, the state moves from "20" to "11" and the screen shows the
        // payment audit failure text.
        assertEquals("11", app.get("joinin_state").getAsString());
        assertTrue(app.get("paying_money_certificate").getAsString().contains("/uploads/"));
    }
}
