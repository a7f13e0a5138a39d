/*
 * Runs the building-materials flows on a 1600dp-tall screen. These are a store page with coupons,
 * tabs and goods; a building product put in the cart or bought at once; and a custom product
 * configured, priced, self-measured and ordered, or booked for a measurement deposit. start()
 * wraps the given extras in an explicit intent and opens each screen, and most checks wait for
 * server replies before reading views. Popups, the region picker and the date dialog are reached
 * by reading private fields of the screen's first fragment through field(), so renaming those
 * fields breaks these tests. Results are checked both in the next started intent and in the
 * server's tables.
 */
package com.dy.hsd.credit.fitment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buy.CashierDeskActivity;
import com.dy.hsd.credit.buy.PostOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The building-materials jobs: store page, building goods to cart or checkout, custom goods, configuration and orders. */
@Config(qualifiers = "h1600dp")
public class FitmentJobsTest extends AppTestBase {

    @Test
    public void storePageShowsCouponsCategoriesCustomAndStandardGoods() {
        Activity a = start(StoreBuildActivity.class, new Intent().putExtra("ShopId", "6").putExtra("ShopName", "尚品家居建材"));
        View root = a.getWindow().getDecorView();
        // The page counts as loaded only once both a standard and a custom product appear.
        waitFor("store goods", () -> find(root, "仿古瓷砖") != null && find(root, "定制整体衣柜") != null);
        assertEquals("1张优惠券可领取", ((TextView) root.findViewById(R.id.coupon_txt0)).getText().toString());
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        assertEquals("地板", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        // Selecting tab index 2 must replace the list, so the tile product has to disappear as the
        // floor product shows.
        waitFor("floor goods only", () -> find(root, "实木地板") != null && find(root, "仿古瓷砖") == null);
        root.findViewById(R.id.tab_txt_dz).performClick();
        waitFor("the 定制 tab shows the goods page", () -> find(root, "实木地板").isShown());
    }

    @Test
    public void buildingGoodsWithAttributesGoesToTheBuildingCart() throws Exception {
        login("zhangsan");
        Activity a = start(GoodsDetailActivity.class, buildGoods());
        View root = a.getWindow().getDecorView();
        waitFor("goods detail", () -> "仿古瓷砖".equals(((TextView) root.findViewById(R.id.txt_name)).getText().toString()));
        root.findViewById(R.id.tab_btn_cart).performClick();
        // The option popup is the PopupWindow in the first fragment's winParam field. Its content
        // view is searched directly because a popup has its own window outside the activity's
        // decor view.
        View popup = popup(a, "winParam");
        find(popup, "600x600").performClick();
        waitFor("price with the option", () -> "75.00".equals(((TextView) popup.findViewById(R.id.txt_goods_price)).getText().toString()));
        popup.findViewById(R.id.btn_cart).performClick();
        // Polls member 1's cart for a line of goods 601 whose spec string is exactly "6012,6013";
        // buildCartLine returns null until it arrives.
        waitFor("cart line", () -> buildCartLine("601", "6012,6013") != null);
        JsonObject line = buildCartLine("601", "6012,6013");
        assertEquals("75.00", line.get("goods_price").getAsString());
        assertEquals("600x600 优等品", line.get("gcspname").getAsString());
    }

    @Test
    public void buyingBuildingGoodsNowOpensCheckout() throws Exception {
        login("zhangsan");
        Activity a = start(GoodsDetailActivity.class, buildGoods());
        View root = a.getWindow().getDecorView();
        waitFor("goods detail", () -> "仿古瓷砖".equals(((TextView) root.findViewById(R.id.txt_name)).getText().toString()));
        root.findViewById(R.id.tab_btn_buy).performClick();
        View popup = popup(a, "winParam");
        find(popup, "一级品").performClick();
        // Idles the main looper so work queued by the option click runs before the add button's
        // size is read.
        shadowOf(Looper.getMainLooper()).idle();
        View add = popup.findViewById(R.id.img_add);
        assertTrue(add.isShown() && add.getWidth() > 0 && add.getHeight() > 0);
        add.performClick();
        popup.findViewById(R.id.btn_buy).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PostOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("build", next.getStringExtra("tab"));
        assertEquals("601", next.getStringExtra("cartIds"));
        // One add click lifts the quantity to 2, and gGg carries the two selected option ids.
        assertEquals("2", next.getStringExtra("gNum"));
        assertEquals("6011,6014", next.getStringExtra("gGg"));
    }

    @Test
    public void customGoodsDetailLeadsToItsConfiguration() {
        Activity a = start(GoodsDetailActivity.class, new Intent().putExtra("tab", "goodsDetailCustom")
                .putExtra("goodsId", "603").putExtra("storeId", "6").putExtra("store", "1"));
        View root = a.getWindow().getDecorView();
        waitFor("custom goods", () -> "定制整体衣柜".equals(((TextView) root.findViewById(R.id.txt_name)).getText().toString()));
        root.findViewById(R.id.tab_btn_buy).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsCollocationsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("collocations", next.getStringExtra("tab"));
        assertEquals("603", next.getStringExtra("goodsId"));
    }

    @Test
    public void configuringCustomGoodsShowsItsPriceAndLeadsToSelfMeasure() {
        login("zhangsan");
        Activity a = start(GoodsCollocationsActivity.class, new Intent().putExtra("tab", "collocations").putExtra("goodsId", "603"));
        View root = a.getWindow().getDecorView();
        waitFor("options", () -> find(root, "多层实木板") != null && find(root, "静音抽屉") != null);
        find(root, "多层实木板").performClick();
        // Only the leading 1100 of the price is checked, so any decimals or unit that follow do
        // not matter.
        waitFor("price", () -> ((TextView) root.findViewById(R.id.txt_price)).getText().toString().startsWith("1100"));
        find(root, "静音抽屉").performClick();
        find(root, "自行测量").performClick();
        Intent review = shadowOf(a).getNextStartedActivity();
        // The attribute ids go in attr and the accessory id in parts, the same split collocation()
        // stores as attr_ids and accss_ids.
        assertEquals("6032,6033", review.getStringExtra("attr"));
        assertEquals("6036", review.getStringExtra("parts"));

        Activity b = start(GoodsDetailActivity.class, review);
        View rootB = b.getWindow().getDecorView();
        waitFor("configuration rows", () -> find(rootB, "合计(每平方)") != null);
        assertNotNull(find(rootB, "1100.00元"));
        assertNotNull(find(rootB, "80元/个"));
        rootB.findViewById(R.id.button0).performClick();
        Intent measure = shadowOf(b).getNextStartedActivity();
        assertEquals("MeasureSelf", measure.getStringExtra("tab"));
        // The goodsId handed to the measure step is the id of a stored build_collocations record,
        // whose accss_ids show that the drawer choice was saved.
        JsonObject c = server().find("build_collocations", "id", measure.getStringExtra("goodsId"));
        assertEquals("6036", c.get("accss_ids").getAsString());
    }

    @Test
    public void selfMeasuredCustomOrderGoesToTheCashier() throws Exception {
        login("zhangsan");
        String colloc = collocation();
        JsonObject coupon = new JsonObject();
        // A coupon of member 1 for store 6 with money 100, min_money 1000 and status 0, which the
        // order is expected to use.
        for (String[] kv : new String[][]{{"member_id", "1"}, {"coupon_id", "4"}, {"store_id", "6"}, {"money", "100"}, {"min_money", "1000"}, {"status", "0"}}) {
            coupon.addProperty(kv[0], kv[1]);
        }
        server().add("member_coupons", "id", coupon);
        Activity a = start(GoodsCollocationsActivity.class, new Intent().putExtra("tab", "MeasureSelf")
                .putExtra("memberId", "1").putExtra("store", "6").putExtra("goodsId", colloc));
        View root = a.getWindow().getDecorView();
        // Waits until the coupon count text ends with 张可用, which shows the coupon list came back.
        waitFor("order form", () -> find(root, "静音抽屉") != null && ((TextView) root.findViewById(R.id.build_coupon_txt)).getText().toString().endsWith("张可用"));
        // edit() finds the input beside a row title: 10 goes in the area row and 2 in the drawer
        // row.
        edit(find(root, "面积")).setText("10");
        edit(find(root, "静音抽屉")).setText("2");
        ((EditText) root.findViewById(R.id.measure_other_edt)).setText("宽2.4米 高2.2米");
        root.findViewById(R.id.measure_ticket).performClick();
        View tickets = popup(a, "winTicket");
        waitFor("coupon row", () -> ((ViewGroup) tickets.findViewById(R.id.item_recycler)).getChildCount() > 0);
        ((ViewGroup) tickets.findViewById(R.id.item_recycler)).getChildAt(0).findViewById(R.id.tv_style).performClick();
        root.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // peek leaves the intent queued, so the following getNextStartedActivity can still read
        // it.
        waitFor("cashier", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CashierDeskActivity.class.getName(), next.getComponent().getClassName());
        // 10 square metres at 1100.00 give 11000, two drawers at 80 add 160, and the 100 coupon
        // brings it to 11060.00. Both the cashier intent and the stored order show that amount.
        assertEquals("11060.00", next.getStringExtra("money"));
        JsonObject order = server().find("orders", "order_sn", next.getStringExtra("order"));
        assertEquals("11060.00", order.get("goods_amount").getAsString());
        // The coupon used by the order has its status moved from 0 to 1.
        assertEquals("1", server().find("member_coupons", "id", coupon.get("id").getAsString()).get("status").getAsString());
    }

    @Test
    public void bookingAMeasurementGoesToTheCashierForTheDeposit() throws Exception {
        login("zhangsan");
        Activity a = start(GoodsCollocationsActivity.class, new Intent().putExtra("tab", "MeasureOrder")
                .putExtra("memberId", "1").putExtra("store", "6").putExtra("goodsId", collocation()));
        View root = a.getWindow().getDecorView();
        // The measurement deposit is shown as ¥200, and that becomes the cashier amount.
        waitFor("deposit", () -> "¥200".equals(((TextView) root.findViewById(R.id.text_view)).getText().toString()));
        ((EditText) root.findViewById(R.id.edt_name)).setText("张三");
        ((EditText) root.findViewById(R.id.edt_phone)).setText("13800000001");
        root.findViewById(R.id.txt_city).performClick();
        // The region picker is the first fragment's winCity3 popup. Its listCity3 fills from the
        // server, so the test waits for entries before confirming.
        Object city = field(fragment(a), "winCity3");
        waitFor("regions", () -> !((List<?>) field(city, "listCity3")).isEmpty());
        ((PopupWindow) city).getContentView().findViewById(R.id.txt_true).performClick();
        assertEquals("北京市北京市东城区东华门街道", ((TextView) root.findViewById(R.id.txt_city)).getText().toString());
        ((EditText) root.findViewById(R.id.edt_address)).setText("天安门广场");
        // Waits for the fragment's dataLat, which is filled once the typed address is matched to a
        // point.
        waitFor("address point", () -> field(fragment(a), "dataLat") != null);
        root.findViewById(R.id.edt_time).performClick();
        ((Dialog) field(field(fragment(a), "winDate1"), "mDialog")).findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // an address no suggestion matches keeps no point of the earlier text
        ((EditText) root.findViewById(R.id.edt_address)).setText("无此地方");
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.button0).performClick();
        // The earlier point is gone, so submitting must be refused with this toast.
        assertEquals("您的地址无法使用", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.edt_address)).setText("天安门广场");
        waitFor("address point", () -> field(fragment(a), "dataLat") != null);
        root.findViewById(R.id.button0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("cashier", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CashierDeskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("200", next.getStringExtra("money"));
        JsonObject order = server().find("orders", "order_sn", next.getStringExtra("order"));
        // A measurement booking is stored with types "2" and the contact name typed into edt_name.
        assertEquals("2", order.get("types").getAsString());
        assertEquals("张三", order.get("yy_name").getAsString());
    }

    /**
     * Extras for building product 601 of store 6, shown on the goodsDetailBuild tab.
     */
    private static Intent buildGoods() {
        return new Intent().putExtra("tab", "goodsDetailBuild").putExtra("goodsId", "601").putExtra("storeId", "6").putExtra("store", "1");
    }

    /** A stored configuration of the custom wardrobe: multi-layer board, warm white, silent drawers. */
    private static String collocation() {
        JsonObject c = new JsonObject();
        for (String[] kv : new String[][]{{"member_id", "1"}, {"goods_id", "603"}, {"goods_num", "1"}, {"attr_ids", "6032,6033"}, {"accss_ids", "6036"}}) {
            c.addProperty(kv[0], kv[1]);
        }
        // server().add returns the stored record with its id filled, so that id names the new
        // configuration.
        return server().add("build_collocations", "id", c).get("id").getAsString();
    }

    private static JsonObject buildCartLine(String goodsId, String specId) {
        // Scans only member 1's cart. A line matches when is_bulid is "1" and both the goods id
        // and the exact spec string match; otherwise null is returned, so waitFor keeps polling.
        for (JsonObject line : server().where("cart", "member_id", "1")) {
            if ("1".equals(line.get("is_bulid").getAsString()) && goodsId.equals(line.get("goods_id").getAsString())
                    && specId.equals(line.get("spec_id").getAsString())) return line;
        }
        return null;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent extras) {
        // The explicit component is needed because callers pass intents that carry only extras,
        // and putExtras copies those across.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
        return Robolectric.buildActivity(cls, in).setup().get();
    }

    private static Fragment fragment(Activity a) {
        // Index 0 is taken as the page holding the popups and form fields; an empty fragment list
        // makes this throw.
        List<Fragment> pages = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
        return pages.get(0);
    }

    /** The content of the popup window the screen's page keeps in the named field. */
    private static View popup(Object owner, String name) throws Exception {
        if (owner instanceof Activity) owner = fragment((Activity) owner);
        PopupWindow w = (PopupWindow) field(owner, name);
        // A null field means the popup was never created, and the failure message carries the
        // field's name.
        assertNotNull(name, w);
        return w.getContentView();
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so an inherited field is not
            // found. Any reflection failure becomes an AssertionError.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The edit box of the size row whose title is the given view. */
    private static EditText edit(View title) {
        // Searches from the title's parent, so the edit box must sit in the same row layout as the
        // title.
        return ((View) title.getParent()).findViewById(R.id.build_item_edt);
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE cuts off its whole subtree, so text under a hidden parent
        // never matches; this is how the floor-tab check can treat the tile product as gone.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly and returns the first hit in depth-first order.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
