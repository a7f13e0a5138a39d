/*
 * Runs ShopActivity for shop 1 through its goods, new-goods, review and info pages, each found as
 * its fragment's view after its tab is tapped. A row's add button opens a popup: the shirt's popup
 * shows spec 白色, and the jacket's shows a 199.00 price with a cart button. The second test closes
 * the shirt's popup unused and checks that the jacket still reaches the member's cart rows. The
 * last test listens for the local mainPage broadcast and expects the cart button to send goWhere 3
 * and finish the shop.
 */
package com.dy.hsd.credit.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.pager.ShopEvalDiscFragment;
import com.dy.hsd.credit.mall.pager.ShopGoodsFragment;
import com.dy.hsd.credit.mall.pager.ShopGoodsNewFragment;
import com.dy.hsd.credit.mall.pager.ShopInfoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's goods by class, its new goods, reviews and info, and its cart button. */
public class ShopTest extends MallTestBase {

    @Test
    public void shopGoodsByClassAndTabs() {
        ShopActivity a = start(ShopActivity.class, "ShopId", "1", "ShopName", "尚品男装");
        View goods = page(a, ShopGoodsFragment.class);
        waitFor("shop goods", () -> text(goods, "男士纯棉衬衫") != null && text(goods, "男士休闲夹克") != null);
        View classes = a.findViewById(R.id.recycler_left);
        waitFor("shop classes", () -> text(classes, "外套") != null);
        // click walks up from the class text to a view that handles clicks. Picking the coat class
        // must leave only the jacket in the goods list.
        click(classes, "外套");
        waitFor("coats only", () -> text(goods, "男士纯棉衬衫") == null && text(goods, "男士休闲夹克") != null);

        a.findViewById(R.id.tab_txt_new).performClick();
        View fresh = page(a, ShopGoodsNewFragment.class);
        waitFor("new goods", () -> text(fresh, "男士休闲夹克") != null);
        assertNull(text(fresh, "男士纯棉衬衫"));

        a.findViewById(R.id.tab_txt_pj).performClick();
        View reviews = page(a, ShopEvalDiscFragment.class);
        waitFor("shop reviews", () -> text(reviews, "面料很好") != null && text(reviews, "尺码标准") != null);

        a.findViewById(R.id.tab_txt_sj).performClick();
        View info = page(a, ShopInfoFragment.class);
        waitFor("shop info", () -> text(info, "0371-60000001") != null && text(info, "4.8分") != null);
    }

    @Test
    public void shopListAddsAPlainItemAfterOneWithSpecs() {
        String member = login("zhangsan").get("member_id").getAsString();
        ShopActivity a = start(ShopActivity.class, "ShopId", "1", "ShopName", "尚品男装");
        View goods = page(a, ShopGoodsFragment.class);
        waitFor("shop goods", () -> text(goods, "男士纯棉衬衫") != null && text(goods, "男士休闲夹克") != null);
        row(text(goods, "男士纯棉衬衫")).findViewById(R.id.item_add).performClick();
        popup("白色");
        // Closing the spec popup without adding anything is the case under test: the item added
        // next must still reach the cart.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        row(text(goods, "男士休闲夹克")).findViewById(R.id.item_add).performClick();
        popup("199.00").findViewById(R.id.btn_cart).performClick();
        // The condition reads this member's cart rows again on each try until one has goods_id
        // 102.
        waitFor("the plain item in the cart", () -> server().where("cart", "member_id", member).stream()
                .anyMatch(l -> "102".equals(l.get("goods_id").getAsString())));
    }

    @Test
    public void cartButtonSwitchesToTheCartTab() {
        login("zhangsan");
        // A one-element array lets the anonymous receiver store the goWhere it got; 0 means no
        // broadcast has come yet.
        int[] goWhere = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                goWhere[0] = intent.getIntExtra("goWhere", 0);
            }
        }, new IntentFilter("mainPage"));
        ShopActivity a = start(ShopActivity.class, "ShopId", "1", "ShopName", "尚品男装");
        waitText(a, "男士纯棉衬衫");
        page(a, ShopGoodsFragment.class).findViewById(R.id.tab_btn_cart).performClick();
        waitFor("cart tab broadcast", () -> goWhere[0] == 3);
        assertTrue(a.isFinishing());
    }
}
