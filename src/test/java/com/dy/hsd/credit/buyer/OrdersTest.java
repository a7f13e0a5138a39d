package com.dy.hsd.credit.buyer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 9: orders and after-sales, from the Account tab's order rows and the screens they open. */
public class OrdersTest extends AppTestBase {

    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent in = new Intent().setClassName("com.dy.hsd.credit", cls.getName());
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, in).setup().get();
    }

    /** The first shown view under root whose text is text. */
    private static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static View shown(Activity a, String text) {
        waitFor(text, () -> find(a.getWindow().getDecorView(), text) != null);
        return find(a.getWindow().getDecorView(), text);
    }

    /** Taps the confirm button of the latest dialog. */
    private static void confirm() {
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.text_qd).performClick();
    }

    private static JsonObject order(String sn) {
        return server().find("orders", "order_sn", sn);
    }

    @Test
    public void unpaidMallOrdersListed() {
        login("zhangsan");
        OrderListActivity a = open(OrderListActivity.class, "tab", "goods1");
        shown(a, "立即付款");
        assertEquals("商城订单", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void cancelAndConfirmReceipt() {
        login("zhangsan");
        order("M15251400001").addProperty("order_state", "10");
        order("M15251400001").addProperty("status", "new");
        OrderListActivity a = open(OrderListActivity.class, "tab", "goods1");
        shown(a, "取消订单").performClick();
        confirm();
        waitFor("cancelled", () -> "0".equals(order("M15251400001").get("order_state").getAsString()));

        order("M15251400002").addProperty("order_state", "30");
        order("M15251400002").addProperty("status", "send");
        OrderListActivity b = open(OrderListActivity.class, "tab", "goods3");
        shown(b, "确认收货").performClick();
        confirm();
        waitFor("received", () -> "40".equals(order("M15251400002").get("order_state").getAsString()));
    }

    @Test
    public void logisticsOfAnOrder() {
        login("zhangsan");
        OrderDetailsActivity a = open(OrderDetailsActivity.class, "tab", "oderLog", "order", "M15251400002", "state", "待收货");
        shown(a, "订单已提交，等待付款");
    }

    @Test
    public void buildingOrdersAndTheirDetail() {
        login("zhangsan");
        OrderListActivity a = open(OrderListActivity.class, "tab", "build0");
        shown(a, "订单金额:¥107.00");
        order("B15251400004").addProperty("order_state", "20");
        OrderDetailsActivity d = open(OrderDetailsActivity.class, "tab", "build", "order", "B15251400004");
        shown(d, "尚品男装");
    }

    @Test
    public void decorationAppointmentsAndCancel() {
        login("zhangsan");
        JsonObject ap = server().find("appointments", "member_id", "1");
        ap.addProperty("order_state", "10");
        OrderListActivity a = open(OrderListActivity.class, "tab", "decorate0");
        shown(a, "取消预约").performClick();
        confirm();
        waitFor("appointment cancelled", () -> "0".equals(ap.get("order_state").getAsString()));
        assertTrue(server().where("appointments", "order_state", "0").contains(ap));
    }
}
