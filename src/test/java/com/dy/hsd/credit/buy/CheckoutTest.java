/*
 * Checks the checkout and payment screens for member 1 against the in-memory server: the totals
 * shown for cart and buy-now checkouts, delivery and coupon choices, and balance, Alipay and
 * WeChat payment. Cart lines and coupons are seeded straight into the server's lists.
 * PostOrderActivity and CashierDeskActivity are built with Robolectric from intent extras, and the
 * private helpers find views in their lists and popups. Amounts are compared as strings: for
 * example, a 107.00 order paid from a 500.00 balance must leave 393.00. Each wait polls views or
 * server records, because the pages load asynchronously.
 */
package com.dy.hsd.credit.buy;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.pay.PayWayAliPayV1;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout and payment, from the screens the cart, the goods pages and the order lists open. */
public class CheckoutTest extends AppTestBase {

    /**
     * Drops every earlier cart line of member 1 for this goods id, so the checkout sees only the
     * line added here; the loop runs backwards so each removal leaves the indices still to visit
     * unchanged.
     */
    private static void cartLine(String goodsId, String num, String build) {
        for (int i = server().list("cart").size() - 1; i >= 0; i--) {
            JsonObject old = server().list("cart").get(i).getAsJsonObject();
            if ("1".equals(old.get("member_id").getAsString()) && goodsId.equals(old.get("goods_id").getAsString())) server().list("cart").remove(i);
        }
        JsonObject line = new JsonObject();
        line.addProperty("member_id", "1");
        line.addProperty("goods_id", goodsId);
        line.addProperty("goods_num", num);
        // Mall checkouts pass "0" for this flag, and the build checkout passes "1".
        line.addProperty("is_bulid", build);
        server().add("cart", "id", line);
    }

    /**
     * Extras come in key and value pairs, so an odd count runs past the end of the array; each
     * pair becomes a string extra.
     */
    private static PostOrderActivity checkout(String tab, String... extras) {
        Intent in = new Intent().putExtra("tab", tab);
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(PostOrderActivity.class, in.setClassName("com.dy.hsd.credit", PostOrderActivity.class.getName())).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        // A missing view reads as "", so a wait can poll before the page has laid the view out.
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void mallCartCheckoutShowsAddressGoodsAndTotal() {
        login("zhangsan");
        cartLine("101", "2", "0");
        PostOrderActivity a = checkout("mall", "cartIds", "101");
        // Two units of goods 101 give 198.00, which is 99.00 each, the same amount the build cart
        // shows for one unit.
        waitFor("goods total", () -> text(a, R.id.tv_money).contains("198.00"));
        waitFor("default address", () -> text(a, R.id.adr_txt0).contains("王府井大街1号"));
    }

    @Test
    public void buyNowChecksOutThatItemAlone() {
        login("zhangsan");
        PostOrderActivity a = checkout("mall", "cartIds", "101", "is_shopping", "1", "gNum", "1", "gGg", "2");
        // Spec "2" prices the single item at 109.00, against 99.00 a unit on the cart line.
        waitFor("spec price", () -> text(a, R.id.tv_money).contains("109.00"));
    }

    @Test
    public void buildCartCheckoutShowsItsGoods() {
        login("zhangsan");
        cartLine("101", "1", "1");
        PostOrderActivity a = checkout("build", "cartIds", "101");
        waitFor("building goods total", () -> text(a, R.id.tv_money).contains("99.00"));
    }

    /** The view under root showing text. */
    private static View find(View root, String text) {
        // Depth-first, the first TextView whose whole text equals the string wins; partial matches
        // are not found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Picks the store's delivery mode 普通配送 in its popup. */
    private static void delivery(PostOrderActivity a) {
        waitFor("order row", () -> a.findViewById(R.id.item_param_v1) != null);
        a.findViewById(R.id.item_param_v1).performClick();
        waitFor("delivery modes", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The matched text sits inside a row, so the loop climbs to the direct RecyclerView child,
        // and that view takes the click.
        View mode = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "普通配送");
        while (!(mode.getParent() instanceof RecyclerView)) mode = (View) mode.getParent();
        mode.performClick();
        // With normal delivery picked, the total reaches 107.00 for one item of spec "0".
        waitFor("delivery fee", () -> text(a, R.id.tv_money).contains("107.00"));
    }

    /** Submits the order and pays it with the way-th payment way. */
    private static void pay(PostOrderActivity a, int way) {
        a.findViewById(R.id.tv_go_pay).performClick();
        RecyclerView ways = (RecyclerView) a.findViewById(R.id.recycler_view);
        waitFor("payment ways", () -> ways.getChildCount() == 3);
        // In these tests, row 2 is balance payment, while rows 0 and 1 end in the not-open toast.
        ways.getChildAt(way).performClick();
        a.findViewById(R.id.pay_btn_go).performClick();
    }

    @Test
    public void balancePaymentPaysTheOrderAndShowsTheResult() {
        login("zhangsan");
        server().find("users", "member_id", "1").addProperty("available_money", "500.00");
        // Counting member 1's orders first lets the test read the new order at index before, since
        // it is added after them.
        int before = server().where("orders", "member_id", "1").size();
        PostOrderActivity a = checkout("mall", "cartIds", "101", "is_shopping", "1", "gNum", "1", "gGg", "0");
        delivery(a);
        pay(a, 2);
        waitFor("result page", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals("payResult", result.getStringExtra("tab"));
        assertEquals("余额支付成功", result.getStringExtra("state"));
        JsonObject made = server().where("orders", "member_id", "1").get(before);
        assertEquals("20", made.get("order_state").getAsString());
        // 500.00 less the 107.00 paid leaves 393.00.
        assertEquals("393.00", server().find("users", "member_id", "1").get("available_money").getAsString());
    }

    @Test
    public void alipayLeavesTheOrderUnpaid() {
        login("zhangsan");
        int before = server().where("orders", "member_id", "1").size();
        PostOrderActivity a = checkout("mall", "cartIds", "101", "is_shopping", "1", "gNum", "1", "gGg", "0");
        delivery(a);
        pay(a, 0);
        waitFor("order made", () -> server().where("orders", "member_id", "1").size() > before);
        waitFor("not open", () -> "尚未开放！".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay leaves the new order at state "10", against "20" after a balance payment.
        assertEquals("10", server().where("orders", "member_id", "1").get(before).get("order_state").getAsString());
    }

    /** Gives member 1 an unused coupon of the store, money off orders from 50. */
    private static void coupon(String storeId, String money) {
        JsonObject coupon = new JsonObject();
        // Status "0" marks the coupon unused, and min_money 50 is below the totals the coupon is
        // used on here, so it applies.
        for (String[] kv : new String[][]{{"member_id", "1"}, {"store_id", storeId}, {"money", money}, {"min_money", "50"}, {"info", "满50减" + money}, {"status", "0"}}) {
            coupon.addProperty(kv[0], kv[1]);
        }
        server().add("member_coupons", "id", coupon);
    }

    @Test
    public void orderWithACouponStoresTheTotalShown() {
        login("zhangsan");
        coupon("1", "10");
        int before = server().where("orders", "member_id", "1").size();
        PostOrderActivity a = checkout("mall", "cartIds", "101", "is_shopping", "1", "gNum", "1", "gGg", "0");
        delivery(a);
        // item_param_v2 opens the store's coupon popup, whose rows load asynchronously.
        a.findViewById(R.id.item_param_v2).performClick();
        ViewGroup tickets = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_recycler);
        waitFor("coupon row", () -> tickets.getChildCount() > 0);
        tickets.getChildAt(0).findViewById(R.id.tv_style).performClick();
        // 107.00 less the coupon's 10 gives 97.00, which must then be the stored order_amount.
        waitFor("coupon taken off", () -> text(a, R.id.tv_money).startsWith("¥ 97.00"));
        pay(a, 0);
        waitFor("order made", () -> server().where("orders", "member_id", "1").size() > before);
        assertEquals("97.00", server().where("orders", "member_id", "1").get(before).get("order_amount").getAsString());
    }

    /** The views with this id in the order rows, after laying the rows out tall enough to hold every store. */
    private static java.util.List<View> rows(PostOrderActivity a, int id) {
        View rv = a.findViewById(R.id.item_param_v2);
        while (!(rv instanceof RecyclerView)) rv = (View) rv.getParent();
        // Without this tall layout, rows beyond the visible height would be missing from the views
        // collected.
        lay(rv, 4000);
        return all(rv, id, new java.util.ArrayList<>());
    }

    private static java.util.List<View> all(View root, int id, java.util.List<View> out) {
        // The walk is pre-order, so views come in row order: index 0 belongs to the first store.
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), id, out);
        }
        return out;
    }

    @Test
    public void eachStoreTakesTheCouponPickedForIt() {
        login("zhangsan");
        coupon("2", "20");
        cartLine("101", "1", "0");
        cartLine("103", "1", "0");
        PostOrderActivity a = checkout("mall", "cartIds", "101,103");
        // 258.00 is the total of both stores; the wait also needs a coupon row view to exist.
        waitFor("both stores", () -> text(a, R.id.tv_money).contains("258.00") && a.findViewById(R.id.item_param_v2) != null);
        rows(a, R.id.item_param_v2).get(0).performClick();
        // The first store's popup is closed without a pick, so only store 2 takes a coupon.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        rows(a, R.id.item_param_v2).get(1).performClick();
        ViewGroup tickets = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_recycler);
        waitFor("store 2's coupon", () -> tickets.getChildCount() > 0);
        tickets.getChildAt(0).findViewById(R.id.tv_style).performClick();
        // Store 2's coupon of 20 takes 258.00 down to 238.00.
        waitFor("coupon taken off", () -> text(a, R.id.tv_money).startsWith("¥ 238.00"));
        java.util.List<View> coupons = rows(a, R.id.item_txt2);
        assertEquals("1张可用", ((TextView) coupons.get(0)).getText().toString());
        // The first store still shows its coupon count, while the second shows the 20 taken off.
        assertEquals("- ¥20", ((TextView) coupons.get(1)).getText().toString());
    }

    @Test
    public void cashierOfAnExistingOrderAndItsResultPage() {
        login("zhangsan");
        // An existing order number and amount are passed in, so the desk pays that order without a
        // checkout.
        Intent in = new Intent().setClassName("com.dy.hsd.credit", CashierDeskActivity.class.getName())
                .putExtra("tab", "mall").putExtra("orderSn", "M15251400001").putExtra("context", "mall")
                .putExtra("payment", "").putExtra("money", "107.00");
        CashierDeskActivity desk = Robolectric.buildActivity(CashierDeskActivity.class, in).setup().get();
        RecyclerView ways = (RecyclerView) desk.findViewById(R.id.recycler_view);
        waitFor("payment ways", () -> ways.getChildCount() == 3);
        assertEquals("107.00元", text(desk, R.id.pay_tv_price));
        View row = ways.getChildAt(1);
        // Row 1 must be laid out and visible, with its pay_item_s view placed to the right of its
        // text.
        assertTrue(row.isShown() && row.getHeight() > 0 && row.findViewById(R.id.pay_item_s).getLeft() > row.findViewById(R.id.pay_item_txt).getLeft());
        row.performClick();
        desk.findViewById(R.id.pay_btn_go).performClick();
        assertEquals("尚未开放！", ShadowToast.getTextOfLatestToast());

        // balance: 100.00 is short of 107.00, 500.00 pays it
        ways.getChildAt(2).performClick();
        desk.findViewById(R.id.pay_btn_go).performClick();
        // Each balance attempt needs the pay key confirmed before the payment is answered.
        confirmPayKey();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        server().find("users", "member_id", "1").addProperty("available_money", "500.00");
        desk.findViewById(R.id.pay_btn_go).performClick();
        confirmPayKey();
        waitFor("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the balance payment, the desk starts the next page with tab "goods2".
        assertEquals("goods2", shadowOf(desk).getNextStartedActivity().getStringExtra("tab"));
        assertEquals("20", server().find("orders", "order_sn", "M15251400001").get("order_state").getAsString());
        assertEquals("393.00", server().find("users", "member_id", "1").get("available_money").getAsString());

        Intent res = new Intent().setClassName("com.dy.hsd.credit", CashierDeskActivity.class.getName())
                .putExtra("tab", "payResult").putExtra("page", "mall").putExtra("state", "支付成功").putExtra("stateCode", 2).putExtra("info", "");
        CashierDeskActivity page = Robolectric.buildActivity(CashierDeskActivity.class, res).setup().get();
        assertEquals("支付成功", text(page, R.id.pay_end_txt0));
        page.findViewById(R.id.pay_state_btn2).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The second button on the result page leads to the order list on the same "goods2" tab.
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("goods2", next.getStringExtra("tab"));
    }

    @Test
    public void weChatResultPageAndAlipayReportUnpaid() {
        // pageContent is a static field read when the page is built, so it is set first; the value
        // 1 gives the WeChat title.
        WXPayEntryActivity.pageContent = 1;
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertEquals("微信支付", text(wx, R.id.pay_title));

        PostOrderActivity a = checkout("mall", "cartIds", "101");
        // A one-element array lets the listener lambda store the status for the test to read.
        String[] status = new String[1];
        PayWayAliPayV1 ali = new PayWayAliPayV1(a, "M15251400001");
        ali.setListener((message, s) -> status[0] = s);
        ali.fromNetPayInfo("order info");
        waitFor("alipay answer", () -> status[0] != null);
        // The Alipay way reports status "4000" here, which is the unpaid answer the test name
        // refers to.
        assertEquals("4000", status[0]);
    }
}
