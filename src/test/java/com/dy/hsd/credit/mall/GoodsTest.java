/*
 * Drives the goods page of ShopMoreActivity, opened with tab "goods" for goods 101 of store 1. It
 * checks the page's prices, sales and reviews, the spec popup that puts an item in the cart, and
 * the login screen that a logged-out cart click opens. Each test starts from goods(), which
 * returns only once the page shows its 129.00 price. The cart test then reads this member's cart
 * rows from server() and builds MainActivity to find the same line in its cart tab.
 */
package com.dy.hsd.credit.mall;

import android.Manifest;
import android.view.View;

import com.dy.hsd.credit.MainActivity;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.main.CartMallFragment;
import com.dy.hsd.credit.mall.pager.GoodsEvaluateFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A goods item's page and reviews, and adding it to the cart with a spec and a count. */
public class GoodsTest extends MallTestBase {

    private static ShopMoreActivity goods() {
        ShopMoreActivity a = start(ShopMoreActivity.class, "tab", "goods", "goodsId", "101",
                "goodsName", "男士纯棉衬衫", "storeId", "1", "store", "0");
        waitText(a, "¥129.00");
        return a;
    }

    @Test
    public void goodsPageAndAllReviews() {
        ShopMoreActivity a = goods();
        waitText(a, "99.00");
        waitText(a, "月售56件");
        waitText(a, "面料很好");
        a.findViewById(R.id.btn_evaluate).performClick();
        View all = page(a, GoodsEvaluateFragment.class);
        waitFor("all reviews", () -> text(all, "面料很好") != null && text(all, "尺码标准") != null);
    }

    @Test
    @Config(qualifiers = "h2400dp")
    public void addToCartWithSpecAndCount() {
        // Logging in first gives the member id whose cart rows are read after the item is added.
        String member = login("zhangsan").get("member_id").getAsString();
        ShopMoreActivity a = goods();
        View cartButton = a.findViewById(R.id.tab_btn_cart);
        // The test runs on a 2400dp-high screen; the button must be shown and have a size, so the
        // click is one a user could make.
        assertTrue(cartButton.isShown() && cartButton.getWidth() > 0 && cartButton.getHeight() > 0);
        cartButton.performClick();
        View win = popup("99.00");
        // Picking XL turns the popup's price from 99.00 to 109.00, which is waited for before the
        // count is raised.
        text(win, "XL").performClick();
        waitFor("XL price", () -> text(win, "109.00") != null);
        View add = win.findViewById(R.id.img_add);
        assertTrue(add.isShown() && add.getWidth() > 0 && add.getHeight() > 0);
        // One tap on plus takes the count from 1 to 2, the goods_num asserted below.
        add.performClick();
        win.findViewById(R.id.btn_cart).performClick();
        waitFor("added toast", () -> "已加入购物车！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject line = null;
        // Of this member's cart rows, the last one with spec_id 2 is kept. The asserts expect it
        // to be the white XL line just added.
        for (JsonObject l : server().where("cart", "member_id", member)) {
            if (l.has("spec_id") && "2".equals(l.get("spec_id").getAsString())) line = l;
        }
        assertEquals("101", line.get("goods_id").getAsString());
        assertEquals("2", line.get("goods_num").getAsString());
        assertEquals("白色 XL", line.get("gcspname").getAsString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab_indicator3 opens the cart page, which is then found as CartMallFragment's view.
        main.findViewById(R.id.tab_indicator3).performClick();
        View cart = page(main, CartMallFragment.class);
        waitFor("cart lists the item", () -> text(cart, "白色 XL") != null);
    }

    @Test
    public void addToCartLoggedOutOpensLogin() {
        ShopMoreActivity a = goods();
        a.findViewById(R.id.tab_btn_cart).performClick();
        // Without a login, the cart button starts ActivityEnter instead of showing the spec popup.
        assertEquals(ActivityEnter.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
