/*
 * Opens StoreCateActivity for the supermarket (id 3) and the fresh market (id 4). Picking the
 * second category tab must narrow the goods list to one kind. The hot goods' more link must then
 * start a moreGoods intent, whose page lists the supermarket goods but not 混合坚果.
 */
package com.dy.hsd.credit.mall;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.dy.hsd.credit.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The supermarket and the fresh market by category, and their hot goods' "more" page. */
public class MarketTest extends MallTestBase {

    @Test
    public void supermarketByCategoryAndMoreHotGoods() {
        StoreCateActivity a = start(StoreCateActivity.class, "tab", "尚都超市", "id", "3");
        View goods = a.findViewById(R.id.i_recycler);
        waitFor("supermarket goods", () -> text(goods, "原味饼干") != null && text(goods, "鲜榨橙汁") != null);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_layout);
        // Two tabs are expected, so tab 1 is the second category: its goods hold the juice and not
        // the biscuits.
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        waitFor("drinks only", () -> text(goods, "原味饼干") == null && text(goods, "鲜榨橙汁") != null);

        a.findViewById(R.id.recycler_head).findViewById(R.id.item_title_more).performClick();
        // The more link only starts an intent, so the test builds ShopMoreActivity from that same
        // intent to see the page it leads to.
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals("moreGoods", more.getStringExtra("tab"));
        ShopMoreActivity m = Robolectric.buildActivity(ShopMoreActivity.class, more).setup().visible().get();
        waitText(m, "原味饼干");
        waitText(m, "鲜榨橙汁");
        assertNull(text(m.getWindow().getDecorView(), "混合坚果"));
    }

    @Test
    public void freshMarket() {
        StoreCateActivity a = start(StoreCateActivity.class, "tab", "农贸生鲜", "id", "4");
        View goods = a.findViewById(R.id.i_recycler);
        waitFor("fresh goods", () -> text(goods, "红富士苹果") != null && text(goods, "新鲜菠菜") != null);
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor("vegetables only", () -> text(goods, "红富士苹果") == null && text(goods, "新鲜菠菜") != null);
    }
}
