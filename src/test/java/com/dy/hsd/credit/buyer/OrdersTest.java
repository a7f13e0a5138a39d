/*
 * Drives the buyer's order and after-sales screens end to end under Robolectric. Each test logs in
 * and edits order or appointment records held by the test server in place. It then opens a screen
 * through intent extras and taps through rows, buttons and dialogs. Finally it checks the same
 * records for the state change the screen asked for. Helpers find views by their exact shown text,
 * wait for a condition before acting and pick the list row that holds a view. When a tap starts
 * another screen, the test reads the recorded intent and builds that activity itself, because
 * Robolectric only records the start.
 */
package com.dy.hsd.credit.buyer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders and after-sales, from the Account tab's order rows and the screens they open. */
public class OrdersTest extends AppTestBase {

    /**
     * Builds the activity from an explicit intent and runs it through setup(), so it is created,
     * started and resumed before it is returned. Extras are key/value pairs, so open(X.class,
     * "tab", "goods1") puts tab=goods1.
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent in = new Intent().setClassName("com.dy.hsd.credit", cls.getName());
        // An odd count of extras makes extras[i + 1] run past the end and throw.
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, in).setup().get();
    }

    /** The first shown view under root whose text is text. */
    private static View find(View root, String text) {
        // Searches depth-first, parent before children, so the first match in layout order wins.
        // The text must be equal, not merely contained, and hidden views never match.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        // Null when no shown view under root carries the text.
        return null;
    }

    /**
     * The condition only reports whether a match exists, so once it holds the search is run again
     * to return the view. Waiting gives a screen that loads its data later time to show it.
     */
    private static View shown(Activity a, String text) {
        waitFor(text, () -> find(a.getWindow().getDecorView(), text) != null);
        return find(a.getWindow().getDecorView(), text);
    }

    /** Waits until the control is shown at a non-zero size, and returns it. */
    private static View usable(Activity a, int id) {
        View v = a.findViewById(id);
        // A view can be shown but not yet measured, so clicks and typing wait until layout has
        // given it a width and height. The resource entry name labels the wait.
        waitFor("usable " + a.getResources().getResourceEntryName(id), () -> v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        return v;
    }

    /** Taps the confirm button of the latest dialog. */
    private static void confirm() {
        // The dialog may appear only after the tap's request completes, so this waits for the
        // latest one to be showing before tapping text_qd on it.
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.text_qd).performClick();
    }

    /** The list row that holds v. */
    private static View row(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        // v is now the direct child of the RecyclerView, which is the row item. v must sit under a
        // RecyclerView, or the climb ends in a failed cast.
        return v;
    }

    /**
     * The tests edit the returned object and later read it back, so they rely on it being the
     * record the server serves.
     */
    private static JsonObject order(String sn) {
        return server().find("orders", "order_sn", sn);
    }

    @Test
    public void unpaidMallOrdersListed() {
        login("zhangsan");
        // The tab extra picks the list, and goods1 must show an unpaid mall order with its pay
        // button.
        OrderListActivity a = open(OrderListActivity.class, "tab", "goods1");
        shown(a, "立即付款");
        assertEquals("商城订单", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void cancelAndConfirmReceipt() {
        login("zhangsan");
        // State 10, status new and refund_state 0 give this order's row a cancel button.
        order("M15251400001").addProperty("order_state", "10");
        order("M15251400001").addProperty("status", "new");
        order("M15251400001").addProperty("refund_state", "0");
        // The count is taken before the list opens. If three orders are in state 10, the wait
        // below ends when two are left.
        int unpaid = server().where("orders", "order_state", "10").size();
        OrderListActivity a = open(OrderListActivity.class, "tab", "goods1");
        shown(a, "取消订单").performClick();
        confirm();
        waitFor("cancelled", () -> server().where("orders", "order_state", "10").size() == unpaid - 1);

        // State 30 with status send puts this order on the goods3 list with a confirm-receipt
        // button.
        order("M15251400002").addProperty("order_state", "30");
        order("M15251400002").addProperty("status", "send");
        // Confirming must move exactly one more order into state 40.
        int received = server().where("orders", "order_state", "40").size();
        OrderListActivity b = open(OrderListActivity.class, "tab", "goods3");
        shown(b, "确认收货").performClick();
        confirm();
        waitFor("received", () -> server().where("orders", "order_state", "40").size() == received + 1);
    }

    @Test
    public void logisticsOfAnOrder() {
        login("zhangsan");
        // Opens the detail screen directly with the order, tab and state as extras, without going
        // through a list row.
        OrderDetailsActivity a = open(OrderDetailsActivity.class, "tab", "oderLog", "order", "M15251400002", "state", "待收货");
        shown(a, "订单已提交，等待付款");
    }

    @Test
    public void buildingOrdersAndTheirDetail() {
        login("zhangsan");
        OrderListActivity a = open(OrderListActivity.class, "tab", "build0");
        // Only the build0 list's formatted amount line is checked.
        shown(a, "订单金额:¥107.00");
        // Set to state 20 before the detail opens, so the detail loads the order in that state.
        order("B15251400004").addProperty("order_state", "20");
        OrderDetailsActivity d = open(OrderDetailsActivity.class, "tab", "build", "order", "B15251400004");
        shown(d, "尚品男装");
        // The tab buildMeasure detail of another build order must show the area label.
        OrderDetailsActivity m = open(OrderDetailsActivity.class, "tab", "buildMeasure", "order", "B15251400005");
        shown(m, "面积");
    }

    /** Each list of the decoration appointments shows the appointment in its state, and its row opens the detail. */
    @Test
    public void decorationAppointmentsAndCancel() {
        login("zhangsan");
        JsonObject ap = appointment(true);
        // Each pair holds the state set on the appointment and the label that the pager page of
        // the same index must show. Pages 0 and 1 both expect state 10.
        String[][] lists = {{"10", "待接单"}, {"10", "待接单"}, {"20", "施工中"}, {"30", "已完工"}, {"0", "已取消"}};
        for (int i = 0; i < lists.length; i++) {
            // Copied into effectively final locals so the lambdas below can use them.
            int page = i;
            String state = lists[i][1];
            ap.addProperty("order_state", lists[i][0]);
            // A fresh list is opened per page so that it loads the appointment in the state just
            // set.
            OrderListActivity list = open(OrderListActivity.class, "tab", "decorate0");
            ViewPager pager = (ViewPager) list.findViewById(R.id.view_page_lock);
            // false switches the page without a smooth scroll.
            pager.setCurrentItem(page, false);
            // Only that page's view is searched, so a label on another page does not satisfy the
            // wait.
            waitFor(state, () -> find(((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView(), state) != null);
            row(find(((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView(), state)).performClick();
            // The row tap only records the started intent, so the detail is built from it here.
            Activity d = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            // The detail counts as loaded once the user info begins with the appointment's contact
            // name.
            waitFor(state + " detail", () -> ((TextView) d.findViewById(R.id.txt_user_info)).getText().toString().startsWith("张先生"));
        }
        // Back to state 10 so the row offers to cancel the appointment.
        ap.addProperty("order_state", "10");
        OrderListActivity a = open(OrderListActivity.class, "tab", "decorate0");
        shown(a, "取消预约").performClick();
        confirm();
        waitFor("appointment cancelled", () -> "0".equals(ap.get("order_state").getAsString()));
        // The cancelled record must also turn up when the appointments are filtered by state 0.
        assertTrue(server().where("appointments", "order_state", "0").contains(ap));
    }

    /** A worker's booking under way is finished from its row and waits for a review. */
    @Test
    public void finishAWorkersBooking() {
        login("zhangsan");
        // An unsigned appointment in state 20, where service_role 2 gives its row a button to
        // finish the order.
        JsonObject ap = appointment(false);
        ap.addProperty("service_role", "2");
        OrderListActivity a = open(OrderListActivity.class, "tab", "decorate0");
        shown(a, "订单完成").performClick();
        confirm();
        // Finishing moves the state from 20 to 30. After that the same row offers a review.
        waitFor("booking finished", () -> "30".equals(ap.get("order_state").getAsString()));
        shown(a, "立即评价");
    }

    @Test
    public void mallOrderDetailAndCallingTheShop() {
        login("zhangsan");
        order("M15251400002").addProperty("order_state", "30");
        order("M15251400002").addProperty("status", "send");
        OrderListActivity a = open(OrderListActivity.class, "tab", "goods3");
        shown(a, "联系商家");
        // Tapping the row, not its button, opens the detail with tab mall.
        row(shown(a, "确认收货")).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("mall", next.getStringExtra("tab"));
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, next).setup().get();
        shown(d, "M15251400002");
        // item_txt_btn3 opens a call dialog, and btn_call then starts an intent whose data is the
        // shop's tel: URI.
        usable(d, R.id.item_txt_btn3).performClick();
        waitFor("call dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_call).performClick();
        assertEquals("tel:0371-60000001", shadowOf(d).getNextStartedActivity().getDataString());
    }

    @Test
    public void refundOfAPaidOrder() {
        login("zhangsan");
        JsonObject o = order("M15251400001");
        o.addProperty("order_state", "20");
        // State 20 with no earlier refund leaves the order open to a refund request.
        o.remove("refund");
        SaleAfterActivity a = open(SaleAfterActivity.class, "tab", "refund", "orderSn", "M15251400001", "context", "mall");
        // The screen counts as loaded once the order's own amount is shown.
        shown(a, o.get("order_amount").getAsString());
        ((TextView) usable(a, R.id.edt_refund_say)).setText("不想要了");
        usable(a, R.id.text_view).performClick();
        // Submitting sets refund_state to 1 and stores the typed reason as buyer_message.
        waitFor("refund applied", () -> "1".equals(o.get("refund_state").getAsString()));
        assertEquals("不想要了", o.getAsJsonObject("refund").get("buyer_message").getAsString());
        // peek waits without consuming the started intent, so getNext below still finds it.
        waitFor("order list", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(OrderListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returnGoodsWithACourierNumber() {
        login("zhangsan");
        JsonObject o = order("M15251400003");
        JsonObject refund = new JsonObject();
        // The refund starts at liucheng 2, where the screen shows the store-review message and the
        // courier fields.
        refund.addProperty("liucheng", "2");
        o.add("refund", refund);
        SaleAfterActivity a = open(SaleAfterActivity.class, "tab", "退goods", "orderSn", "M15251400003", "context", "mall");
        waitFor("return step", () -> "请稍后，店铺正在审核中".equals(((TextView) a.findViewById(R.id.txt_state)).getText().toString()));
        ((TextView) usable(a, R.id.edt_name)).setText("顺丰");
        ((TextView) usable(a, R.id.edt_express)).setText("SF1234567");
        usable(a, R.id.txt_ok).performClick();
        // Sending the courier details moves liucheng from 2 to 4 and stores the number as
        // invoice_no.
        waitFor("goods sent back", () -> "4".equals(o.getAsJsonObject("refund").get("liucheng").getAsString()));
        assertEquals("SF1234567", o.getAsJsonObject("refund").get("invoice_no").getAsString());
    }

    @Test
    public void reviewTheGoodsAndTheShop() {
        login("zhangsan");
        JsonObject o = order("M15251400003");
        // State 40 with evaluation_state 0 puts the order on the goods0 list with a review button.
        o.addProperty("order_state", "40");
        o.addProperty("evaluation_state", "0");
        OrderListActivity list = open(OrderListActivity.class, "tab", "goods0");
        row(shown(list, "立即评价")).performClick();
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shown(d, "立即评价").performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        // The detail's review button opens SaleAfterActivity with tab evaluateGoods.
        assertEquals("evaluateGoods", next.getStringExtra("tab"));
        SaleAfterActivity a = Robolectric.buildActivity(SaleAfterActivity.class, next).setup().get();
        shown(a, "男士纯棉衬衫");
        ((TextView) a.findViewById(R.id.item_edt_eval)).setText("面料舒服");
        ((TextView) a.findViewById(R.id.eval_edt)).setText("发货很快");
        a.findViewById(R.id.view_eval).performClick();
        waitFor("reviewed", () -> "1".equals(o.get("evaluation_state").getAsString()));
        // The saved review is found by the goods text typed above.
        JsonObject review = server().find("evaluations", "geval_content", "面料舒服");
        assertEquals("101", review.get("geval_goodsid").getAsString());
        // No rating is touched, so the score of 5 is whatever the screen submits as opened.
        assertEquals("5", review.get("geval_scores").getAsString());
    }

    /** An appointment the foreman took (state 20); with a contract when signed. */
    private static JsonObject appointment(boolean signed) {
        // Always the same appointment. State, evaluation_state and contract are reset so that they
        // do not depend on what an earlier test left.
        JsonObject ap = server().find("appointments", "order_sn", "HZ15270000001");
        ap.addProperty("order_state", "20");
        ap.addProperty("evaluation_state", "0");
        ap.remove("order_infos");
        // A signed appointment gets a contract total of 100000 split 30/60/10, plus three payment
        // stages.
        if (signed) {
            JsonObject info = new JsonObject();
            info.addProperty("zongzhuangxiukuan", "100000");
            info.addProperty("jiafangshoufu", "30");
            info.addProperty("ercizhifu", "60");
            info.addProperty("jungonghouzhifu", "10");
            info.addProperty("gongqijinxingzhi", 1893456000L);
            ap.add("order_infos", info);
            String[] rates = {"30", "60", "10"};
            for (int i = 0; i < 3; i++) {
                JsonObject stage = new JsonObject();
                stage.addProperty("rate", rates[i]);
                // money is 1000 times the rate, giving 30000, 60000 and 10000, which add up to the
                // contract total of 100000. Each stage starts unpaid with state 0.
                stage.addProperty("money", 1000 * Integer.parseInt(rates[i]));
                stage.addProperty("state", 0);
                ap.add("payment_stage" + (i + 1), stage);
            }
        }
        return ap;
    }

    /** Taps row button text in the decoration list and starts the screen it opens. */
    private static Activity fromDecorationList(String text) {
        OrderListActivity list = open(OrderListActivity.class, "tab", "decorate0");
        shown(list, text).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // Any screen other than OrderDetailsActivity is built as SaleAfterActivity.
        Class<? extends Activity> cls = OrderDetailsActivity.class.getName().equals(next.getComponent().getClassName())
                ? OrderDetailsActivity.class : SaleAfterActivity.class;
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Adds a photo from the album through the screen's first photo slot. */
    private static void pickPhoto(Activity a) throws Exception {
        RecyclerView photos = (RecyclerView) a.findViewById(R.id.recycler_img);
        // The first slot must exist and be laid out before a click can reach it.
        waitFor("photo slot", () -> photos.getChildCount() > 0 && photos.isShown() && photos.getChildAt(0).getHeight() > 0);
        photos.getChildAt(0).performClick();
        // There is no wait here, so the dialog must already be showing when the slot's click
        // returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_pic).performClick();
        File photo = File.createTempFile("photo", ".png");
        // Three arbitrary bytes are enough, since only a file URI is handed back.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Delivers the file as the result of the intent the screen started, as a picker would.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void uploadTheDecorationContract() throws Exception {
        login("zhangsan");
        // An unsigned appointment, so its row offers the contract upload.
        JsonObject ap = appointment(false);
        Activity a = fromDecorationList("上传合同");
        shown(a, "立即上传");
        pickPhoto(a);
        ((TextView) usable(a, R.id.edt_txt_6)).setText("100000");
        ((TextView) usable(a, R.id.edt_txt_7)).setText("30");
        ((TextView) usable(a, R.id.edt_txt_9)).setText("60");
        ((TextView) usable(a, R.id.edt_txt_10)).setText("10");
        // edt_txt_8 opens a dialog whose tv_ok confirms the value.
        usable(a, R.id.edt_txt_8).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        usable(a, R.id.item_txt_ok).performClick();
        waitFor("contract saved", () -> ap.has("order_infos"));
        assertEquals("30", ap.getAsJsonObject("order_infos").get("jiafangshoufu").getAsString());
        // The uploaded photo's stored path goes under hetong_imgs.
        assertTrue(ap.get("hetong_imgs").getAsString().startsWith("uploads/"));
    }

    @Test
    public void payAnInstalmentThroughTheCashier() {
        login("zhangsan");
        JsonObject ap = appointment(true);
        Activity a = fromDecorationList("立即支付");
        // The first stage is 30% of 100000 and shows as 30000.00.
        waitFor("first instalment", () -> "30000.00".equals(((TextView) a.findViewById(R.id.edt_txt_1)).getText().toString()));
        usable(a, R.id.txt_pay0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // hzQiShu 1 marks the first instalment.
        assertEquals(1, next.getIntExtra("hzQiShu", 0));
        com.dy.hsd.credit.buy.CashierDeskActivity cashier = Robolectric.buildActivity(com.dy.hsd.credit.buy.CashierDeskActivity.class, next).setup().get();
        assertTrue(((TextView) cashier.findViewById(R.id.pay_tv_price)).getText().toString().contains("30000.00"));
        // The balance is set to 50000.00 before paying. Paying 30000.00 leaves the 20000.00
        // checked below.
        server().find("users", "member_id", "1").addProperty("available_money", "50000.00");
        RecyclerView ways = (RecyclerView) cashier.findViewById(R.id.recycler_view);
        waitFor("payment ways", () -> ways.getChildCount() == 3);
        // Taps the third of the three payment ways. confirmPayKey then confirms the payment.
        ways.getChildAt(2).performClick();
        cashier.findViewById(R.id.pay_btn_go).performClick();
        confirmPayKey();
        // The cashier finishes once payment goes through, and stage 1 becomes state 1.
        waitFor("instalment paid", () -> cashier.isFinishing());
        assertEquals(1, ap.getAsJsonObject("payment_stage1").get("state").getAsInt());
        assertEquals("20000.00", server().find("users", "member_id", "1").get("available_money").getAsString());
    }

    @Test
    public void followTheDecorationProgress() {
        login("zhangsan");
        JsonObject ap = appointment(true);
        JsonObject step = new JsonObject();
        step.addProperty("title", "水电改造完成");
        step.addProperty("pay_time", 1527000000L);
        com.google.gson.JsonArray steps = new com.google.gson.JsonArray();
        steps.add(step);
        // One progress step is added under steps, and the tracking screen must list its title.
        ap.add("steps", steps);
        Activity a = fromDecorationList("订单跟踪");
        shown(a, "水电改造完成");
    }

    @Test
    public void reviewTheDecorationService() throws Exception {
        login("zhangsan");
        JsonObject ap = appointment(true);
        // State 30 with evaluation_state 0 gives the row a review button.
        ap.addProperty("order_state", "30");
        Activity a = fromDecorationList("立即评价");
        pickPhoto(a);
        ((TextView) usable(a, R.id.eval_edt)).setText("工长很负责");
        // Only waits for rating3 to be laid out; it is not tapped.
        usable(a, R.id.rating3);
        usable(a, R.id.view_eval).performClick();
        waitFor("service reviewed", () -> "1".equals(ap.get("evaluation_state").getAsString()));
        // The review text is saved to foreman_evaluations under the appointment's order number.
        assertEquals("工长很负责", server().find("foreman_evaluations", "order_sn", "HZ15270000001").get("content").getAsString());
    }
}
