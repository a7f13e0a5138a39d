package com.dy.hsd.credit.mall;

import android.view.View;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.pager.ShopGoodsFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Job 8: claiming one of a shop's coupons puts it in the member's coupons. */
public class CouponTest extends MallTestBase {

    @Test
    public void claimShopCoupon() {
        String member = login("zhangsan").get("member_id").getAsString();
        ShopActivity a = start(ShopActivity.class, "ShopId", "1", "ShopName", "尚品男装");
        waitText(a, "2张优惠券可领取");
        page(a, ShopGoodsFragment.class).findViewById(R.id.coupon_txt1).performClick();
        View win = popup("满299元可用");
        row(text(win, "满299元可用")).findViewById(R.id.tv_style).performClick();
        waitFor("coupon 2 claimed", () -> {
            for (JsonObject c : server().where("member_coupons", "member_id", member)) {
                if ("2".equals(c.get("coupon_id").getAsString())) return true;
            }
            return false;
        });
    }
}
