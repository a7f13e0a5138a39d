package com.dy.hsd.credit.mall;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.dy.hsd.credit.R;

import org.junit.Test;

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
