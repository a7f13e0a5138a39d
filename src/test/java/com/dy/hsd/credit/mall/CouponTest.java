/*
 * Opens shop 1's coupon popup and claims a coupon by its condition text, then checks the member's
 * coupons on the server. A new claim adds coupon 2. A coupon the member already holds brings a
 * refusal dialog and leaves the count unchanged.
 */
package com.dy.hsd.credit.mall;

import android.app.Dialog;
import android.view.View;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.pager.ShopGoodsFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Claiming one of a shop's coupons puts it in the member's coupons, once. */
public class CouponTest extends MallTestBase {

    /** Opens shop 1's coupons and takes the one whose condition reads condition. */
    private static void take(String condition) {
        ShopActivity a = start(ShopActivity.class, "ShopId", "1", "ShopName", "尚品男装");
        // The shop page is ready once it reports two coupons to claim.
        waitText(a, "2张优惠券可领取");
        page(a, ShopGoodsFragment.class).findViewById(R.id.coupon_txt1).performClick();
        View win = popup(condition);
        // The claim button is the tv_style view in the row that holds the condition text.
        View claim = row(text(win, condition)).findViewById(R.id.tv_style);
        assertTrue(claim.isShown() && claim.getWidth() > 0 && claim.getHeight() > 0);
        claim.performClick();
    }

    @Test
    public void claimShopCoupon() {
        String member = login("zhangsan").get("member_id").getAsString();
        take("满299元可用");
        waitFor("coupon 2 claimed", () -> {
            for (JsonObject c : server().where("member_coupons", "member_id", member)) {
                if ("2".equals(c.get("coupon_id").getAsString())) return true;
            }
            return false;
        });
    }

    @Test
    public void couponTakenBeforeIsRefused() {
        String member = login("zhangsan").get("member_id").getAsString();
        // Counts the member's coupons before the claim, so the refused claim can be shown to add
        // none.
        int held = server().where("member_coupons", "member_id", member).size();
        take("满99元可用");
        waitFor("refusal shown", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && text(d.getWindow().getDecorView(), "您已领取过该优惠券") != null;
        });
        assertEquals(held, server().where("member_coupons", "member_id", member).size());
    }
}
