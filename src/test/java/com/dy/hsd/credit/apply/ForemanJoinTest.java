/*
 * Fills in the foreman application form for member 1 and sends it after an invalid service area
 * has been refused. It then reads back the record the app created in the in-memory server. Setting
 * that record's state to "1" turns the reopened screen into the fee payment, which the test takes
 * through an unpaid Alipay attempt and a proof upload. No record is seeded here, so the test waits
 * for the app to create one.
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
import static com.dy.hsd.credit.apply.StoreJoinTest.pickArea;
import static com.dy.hsd.credit.apply.StoreJoinTest.pickPhoto;
import static com.dy.hsd.credit.apply.StoreJoinTest.tap;
import static com.dy.hsd.credit.apply.StoreJoinTest.type;
import static com.dy.hsd.credit.common.NewsVideoTest.open;
import static com.dy.hsd.credit.common.NewsVideoTest.shown;
import static org.junit.Assert.assertEquals;

/** Apply as a foreman, pass the audit and pay the fee. */
public class ForemanJoinTest extends AppTestBase {

    @Test
    public void applyThenPay() throws Exception {
        login("zhangsan");
        // Clearing member 1's foreman record makes the screen open on the empty form with its
        // submit button.
        noApplication("join_foremen", "1");
        ActivityApply a = open(ActivityApply.class, new Intent().putExtra("tab", "joinEnter"));
        shown(a, "提交申请");
        type(a, R.id.gz_edt_name, "张三");
        type(a, R.id.gz_edt_tell, "13800000001");
        type(a, R.id.gz_edt_idc, "110101199001010011");
        tap(a.findViewById(R.id.gz_tv_type));
        pickArea("工人");
        tap(a.findViewById(R.id.gz_tv_province));
        // The service province picked here, not the home one picked next, is what lands in the
        // record's shen field.
        pickArea("广东省", "广州市", "天河区");
        type(a, R.id.gz_edt_area, "天河城广场");
        tap(a.findViewById(R.id.gz_tv_home));
        pickArea("北京市", "北京市", "东城区");
        type(a, R.id.gz_edt_house, "阳光花园");
        type(a, R.id.gz_edt_exp, "8年");
        type(a, R.id.gz_edt_desc, "水电改造");
        pickPhoto(a, a.findViewById(R.id.gz_img_1));
        pickPhoto(a, a.findViewById(R.id.gz_img_2));
        pickPhoto(a, a.findViewById(R.id.gz_img_3));
        // an area no suggestion matches keeps no coordinates of the earlier text
        type(a, R.id.gz_edt_area, "无此地方");
        tap(a.findViewById(R.id.gz_btn_open));
        assertEquals("服务地区无效,请重新编辑", ShadowToast.getTextOfLatestToast());
        type(a, R.id.gz_edt_area, "天河城广场");
        tap(a.findViewById(R.id.gz_btn_open));
        // find returns null until the app has added the record, so this polls for its arrival
        // before reading it.
        waitFor("application", () -> server().find("join_foremen", "member_id", "1") != null);
        JsonObject app = server().find("join_foremen", "member_id", "1");
        assertEquals("0", app.get("state").getAsString());
        // Picking the "工人" row above is what the record stores as type "2".
        assertEquals("2", app.get("type").getAsString());
        assertEquals("广东省", app.get("shen").getAsString());

        // app is the server's own record, so this change is what the next open reads.
        app.addProperty("state", "1");
        ActivityApply b = open(ActivityApply.class, new Intent().putExtra("tab", "joinEnter"));
        tap(shown(b, "去支付"));
        tap(shown(b, "支付宝支付"));
        waitFor("unpaid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray orders = server().list("join_recharges");
        // The fee for this kind of application comes back as 500, against 300 for a courier.
        assertEquals("500", orders.get(orders.size() - 1).getAsJsonObject().get("amount").getAsString());
        pickPhoto(b, b.findViewById(R.id.join_img_pay));
        tap(shown(b, "提交审核"));
        waitFor("proof sent", () -> "3".equals(app.get("state").getAsString()));
    }
}
