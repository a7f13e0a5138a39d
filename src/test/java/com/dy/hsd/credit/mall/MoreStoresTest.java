/*
 * Opens ShopMoreActivity as a store list in three modes: popular stores of all categories, new
 * stores of category 1, and stores near a set location. Each test checks which stores the list
 * shows and which it leaves out.
 */
package com.dy.hsd.credit.mall;

import android.dy.util.BaiDuLocation;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertNull;

/** More popular or new stores, and the nearby stores. */
public class MoreStoresTest extends MallTestBase {

    @Test
    public void popularStoresOfAllCategories() {
        ShopMoreActivity a = start(ShopMoreActivity.class, "tab", "moreStore", "type", "人气商家");
        waitText(a, "老街快餐");
        waitText(a, "尚品男装");
        assertNull(text(a.getWindow().getDecorView(), "丽人服饰"));
    }

    @Test
    public void newStoresOfOneCategory() {
        ShopMoreActivity a = start(ShopMoreActivity.class, "tab", "moreStore", "type", "新店上市", "cateId", "1");
        waitText(a, "丽人服饰");
        View root = a.getWindow().getDecorView();
        assertNull(text(root, "尚品男装"));
        assertNull(text(root, "老街快餐"));
    }

    @Test
    public void nearbyStoresNearestFirst() {
        // The location is written to BaiDuLocation's static fields before the page starts. The
        // finally block empties them again so later tests don't start from it.
        BaiDuLocation.localLat = "34.7580";
        BaiDuLocation.localLnt = "113.6680";
        try {
            ShopMoreActivity a = start(ShopMoreActivity.class, "tab", "nearShop");
            waitText(a, "绿源生鲜");
            waitText(a, "0.0km");
        } finally {
            BaiDuLocation.localLat = "";
            BaiDuLocation.localLnt = "";
        }
    }
}
