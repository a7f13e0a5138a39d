/*
 * Drives SearchShopActivity from a typed keyword and from a hot word, then checks what the result
 * tabs of FindResult3Fragment open. Tab 0 lists goods that open ShopMoreActivity, tab 1 lists
 * custom goods that open GoodsDetailActivity, and tab 2 lists shops that open ShopActivity.
 * results() selects a tab and waits until the pager has moved to it. click() taps the nearest
 * clickable parent of a result's text, and the intent that tap starts is then read from the
 * activity's shadow.
 */
package com.dy.hsd.credit.mall;

import android.content.Intent;
import android.dy.util.SharePreferenceUtil;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.GoodsDetailActivity;
import com.dy.hsd.credit.main.SearchShopActivity;
import com.dy.hsd.credit.main.fragment.FindResult3Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search from the hot words or a typed keyword; results of goods, custom goods and shops open their pages. */
public class SearchTest extends MallTestBase {

    /** The results page shown by tab i of the search results. */
    private static View results(SearchShopActivity a, int i) {
        View find = page(a, FindResult3Fragment.class);
        ((TabLayout) find.findViewById(R.id.tabs)).getTabAt(i).select();
        ViewPager pager = (ViewPager) find.findViewById(R.id.view_pager);
        // Selecting a tab does not move the pager at once, so its current item is waited for
        // before results are searched.
        waitFor("results tab " + i, () -> pager.getCurrentItem() == i);
        return pager;
    }

    @Test
    public void typedKeywordGoodsAndShops() {
        SearchShopActivity a = start(SearchShopActivity.class);
        // The hot word 坚果 on screen shows the page has loaded before a keyword is typed.
        waitText(a, "坚果");
        ((EditText) a.findViewById(R.id.title_edt_key)).setText("衬衫");
        // Tapping the search button also stores the keyword in the searchHis list of shared
        // preferences, which is checked next.
        a.findViewById(R.id.title_bar_edt).performClick();
        assertTrue(SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getListInfo("searchHis").contains("衬衫"));

        View goods = results(a, 0);
        waitFor("goods result", () -> text(goods, "男士纯棉衬衫") != null);
        click(goods, "男士纯棉衬衫");
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopMoreActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("goodsId"));

        View shops = results(a, 2);
        waitFor("shop result", () -> text(shops, "尚品男装") != null);
        click(shops, "尚品男装");
        open = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("ShopId"));
    }

    @Test
    public void hotWordFindsCustomGoods() {
        SearchShopActivity a = start(SearchShopActivity.class);
        // waitText returns the hot word's view, so it is tapped as soon as it shows.
        waitText(a, "瓷砖").performClick();
        View custom = results(a, 1);
        waitFor("custom goods result", () -> text(custom, "仿古瓷砖") != null);
        click(custom, "仿古瓷砖");
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
