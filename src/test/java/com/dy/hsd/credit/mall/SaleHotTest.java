/*
 * Checks StoreCateActivity's hot-goods lists, saleHotMall and saleHotCustom, filtered by their
 * second class tab, and the mall list's paging. Before switching tabs, each filter test calls
 * settle(), which runs the main looper for about a second. That way no reply for the first class
 * lands after the switch. The paging test adds ten renamed copies of goods 101 and scrolls the
 * list to its end. It waits until the tenth copy shows, then checks that the first page is still
 * there.
 */
package com.dy.hsd.credit.mall;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dy.hsd.credit.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Hot mall goods and special-price custom goods, by class. */
public class SaleHotTest extends MallTestBase {

    @Test
    public void hotMallGoodsByClass() {
        StoreCateActivity a = start(StoreCateActivity.class, "tab", "saleHotMall");
        View root = a.getWindow().getDecorView();
        waitFor("hot goods", () -> text(root, "男士纯棉衬衫") != null && text(root, "招牌盒饭") != null);
        settle();
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor("food only", () -> text(root, "男士纯棉衬衫") == null && text(root, "招牌盒饭") != null);
    }

    @Test
    public void scrollingToTheEndAddsTheNextPage() {
        for (int i = 1; i <= 10; i++) {
            // deepCopy leaves the stored goods 101 as it was while the copy is renamed 热销衬衫1 to
            // 热销衬衫10.
            JsonObject g = server().find("goods", "goods_id", "101").deepCopy();
            g.addProperty("goods_name", "热销衬衫" + i);
            server().add("goods", "goods_id", g);
        }
        StoreCateActivity a = start(StoreCateActivity.class, "tab", "saleHotMall");
        View root = a.getWindow().getDecorView();
        waitFor("first page", () -> text(root, "男士纯棉衬衫") != null);
        RecyclerView rv = (RecyclerView) row(text(root, "男士纯棉衬衫")).getParent();
        // The list is laid out small and then scrolled by far more than its length, which brings
        // it to its last row; each check lays it out tall again so the new rows are bound.
        lay(rv, 400);
        rv.scrollBy(0, 100000);
        waitFor("second page", () -> {
            lay(rv, 8000);
            return text(rv, "热销衬衫10") != null;
        });
        rv.scrollToPosition(0);
        lay(rv, 8000);
        assertNotNull("the first page stays", text(rv, "男士纯棉衬衫"));
    }

    @Test
    public void specialPriceCustomGoodsByClass() {
        StoreCateActivity a = start(StoreCateActivity.class, "tab", "saleHotCustom");
        View root = a.getWindow().getDecorView();
        waitText(a, "仿古瓷砖");
        settle();
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor("floors only", () -> text(root, "仿古瓷砖") == null && text(root, "实木地板") != null);
    }

    /** The page asks for the first class twice (its start and its first tab): let both replies land before switching. */
    private static void settle() {
        // Idles the main looper every 20 ms for about one second; an interrupt ends the wait
        // early.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
