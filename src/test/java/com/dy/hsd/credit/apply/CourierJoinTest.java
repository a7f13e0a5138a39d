/*
 * Drives the courier application screen end to end against the in-memory server. It seeds a
 * refused application for member 1, edits and resends it, then marks it approved and walks through
 * the fee payment and the proof upload. The seeded JsonObject is handed to server().add and read
 * back afterwards, so the test sees each change the app writes into it and can set its state
 * itself between the two screens. The helpers from StoreJoinTest and NewsVideoTest do the tapping,
 * picking and waiting.
 */
package com.dy.hsd.credit.apply;

import android.content.Intent;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.login.ActivityEnter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.dy.hsd.credit.apply.StoreJoinTest.noApplication;
import static com.dy.hsd.credit.apply.StoreJoinTest.pickArea;
import static com.dy.hsd.credit.apply.StoreJoinTest.pickPhoto;
import static com.dy.hsd.credit.apply.StoreJoinTest.tap;
import static com.dy.hsd.credit.apply.StoreJoinTest.type;
import static com.dy.hsd.credit.common.NewsVideoTest.open;
import static com.dy.hsd.credit.common.NewsVideoTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A refused courier application is sent again, passes the audit and pays. */
public class CourierJoinTest extends AppTestBase {

    @Test
    public void resubmitThenPay() throws Exception {
        login("zhangsan");
        // Clears any courier record of member 1 first, so only the record seeded below is found.
        noApplication("join_couriers", "1");
        JsonObject app = new JsonObject();
        app.addProperty("member_id", "1");
        app.addProperty("work_name", "小张");
        app.addProperty("work_realname", "张三");
        app.addProperty("work_tel", "13800000001");
        app.addProperty("work_qq", "10001");
        app.addProperty("car_info", "电动车");
        app.addProperty("send_id", "1");
        // Status "2" together with work_message makes the screen open as a refused application
        // showing the audit note, as the first check asserts.
        app.addProperty("work_status", "2");
        app.addProperty("work_message", "身份证照片不清晰");
        server().add("join_couriers", "id", app);

        ActivityApply a = open(ActivityApply.class, new Intent().putExtra("tab", "joinCourier"));
        shown(a, "审核意见:身份证照片不清晰");
        tap(a.findViewById(R.id.ps_tv_city));
        pickArea("北京市", "北京市", "东城区");
        type(a, R.id.ps_edt_area, "王府井百货大楼");
        tap(a.findViewById(R.id.ps_tv_store));
        // The store picker has a single level, so one name picks it and confirms.
        pickArea("尚品男装");
        // The store name is filled in after the popup closes, so the test waits for it before
        // going on.
        waitFor("store picked", () -> "尚品男装".equals(((TextView) a.findViewById(R.id.ps_tv_store)).getText().toString()));
        type(a, R.id.edtSignYear, "1");
        pickPhoto(a, a.findViewById(R.id.join_img_id1));
        pickPhoto(a, a.findViewById(R.id.join_img_id2));
        pickPhoto(a, a.findViewById(R.id.join_img_id3));
        // A text that no area suggestion matches must stop the send with a toast; typing the valid
        // text again afterwards lets it through.
        type(a, R.id.ps_edt_area, "无此地方");
        tap(a.findViewById(R.id.ps_btn_open));
        assertEquals("服务地区无效,请重新编辑", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ps_edt_area, "王府井百货大楼");
        tap(a.findViewById(R.id.ps_btn_open));
        // The app writes into the very object seeded above, so a status back at "0" means the
        // resent application reached the server.
        waitFor("sent again", () -> "0".equals(app.get("work_status").getAsString()));
        assertEquals("1", app.get("work_seller_id").getAsString());
        // Only the first eight characters, e.g. "39.91477", are compared, so the check holds
        // whatever further digits the area lookup gives.
        assertEquals("39.91477", app.get("lat").getAsString().substring(0, 8));

        // Switching the status to "1" makes the reopened screen offer payment instead of the form.
        app.addProperty("work_status", "1");
        // The activity is built through a controller rather than open, so the test can later pause
        // and resume it.
        ActivityController<ActivityApply> pay = Robolectric.buildActivity(ActivityApply.class,
                new Intent().setClassName("com.dy.hsd.credit", ActivityApply.class.getName()).putExtra("tab", "joinCourier")).setup();
        ActivityApply b = pay.get();
        // the pay page first shown logged out opens the login, and loads the fee once back logged in
        RuntimeEnvironment.getApplication().getSharedPreferences("dySdh", 0).edit().remove("uId").commit();
        tap(shown(b, "去支付"));
        assertEquals(ActivityEnter.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        login("zhangsan");
        // The pause and resume cycle gives the page a resume callback while logged in again, which
        // the fee check below relies on.
        pay.pause().resume();
        shown(b, "300");
        tap(shown(b, "支付宝支付"));
        // Alipay answers unpaid here, yet an order for the fee is still recorded, and it is
        // checked next as the last join_recharges entry.
        waitFor("unpaid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray orders = server().list("join_recharges");
        assertEquals("300", orders.get(orders.size() - 1).getAsJsonObject().get("amount").getAsString());
        // The payment proof goes through the same album pick and upload as the application photos.
        pickPhoto(b, b.findViewById(R.id.join_img_pay));
        tap(shown(b, "提交审核"));
        // Status "3" is what the server record holds once the proof is sent.
        waitFor("proof sent", () -> "3".equals(app.get("work_status").getAsString()));
    }
}
