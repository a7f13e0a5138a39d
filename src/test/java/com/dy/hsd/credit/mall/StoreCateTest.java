/*
 * Opens the category page for category 1 and checks its title, its three tabs and its store list.
 * The first tab lists both 尚品男装 and 丽人服饰. The second tab shows sub-categories, and tapping one
 * narrows the store list: 外套 lists neither of these stores, and 衬衫 brings back 尚品男装.
 */
package com.dy.hsd.credit.mall;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.dy.hsd.credit.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A category's landing page with its tabs, sub-categories and their stores. */
public class StoreCateTest extends MallTestBase {

    @Test
    public void categoryTabsAndSubCategoryStores() {
        StoreCateActivity a = start(StoreCateActivity.class, "tab", "服装鞋帽", "id", "1");
        assertEquals("服装鞋帽", ((android.widget.TextView) a.findViewById(R.id.title_bar_name)).getText().toString());
        View stores = a.findViewById(R.id.i_recycler);
        waitFor("community stores", () -> text(stores, "尚品男装") != null && text(stores, "丽人服饰") != null);
        assertNotNull(text(a.findViewById(R.id.recycler_head), "人气商家"));
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());

        tabs.getTabAt(1).select();
        View cates = a.findViewById(R.id.recycler_c1);
        // Switching tabs must both show the sub-categories and drop 丽人服饰 from the stores before
        // any sub-category is tapped.
        waitFor("men's sub-categories", () -> text(cates, "外套") != null && text(stores, "丽人服饰") == null);
        text(cates, "外套").performClick();
        waitFor("no coat stores", () -> text(stores, "尚品男装") == null);
        text(cates, "衬衫").performClick();
        waitFor("shirt stores", () -> text(stores, "尚品男装") != null);
    }
}
