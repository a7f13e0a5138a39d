package com.dy.hsd.credit.mall;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.dy.hsd.credit.R;

import org.junit.Test;

/** Job 3: hot mall goods and special-price custom goods, by class. */
public class SaleHotTest extends MallTestBase {

    @Test
    public void hotMallGoodsByClass() {
        StoreCateActivity a = start(StoreCateActivity.class, "tab", "saleHotMall");
        View root = a.getWindow().getDecorView();
        waitFor("hot goods", () -> text(root, "男士纯棉衬衫") != null && text(root, "招牌盒饭") != null);
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor("food only", () -> text(root, "男士纯棉衬衫") == null && text(root, "招牌盒饭") != null);
    }

    @Test
    public void specialPriceCustomGoodsByClass() {
        StoreCateActivity a = start(StoreCateActivity.class, "tab", "saleHotCustom");
        View root = a.getWindow().getDecorView();
        waitText(a, "仿古瓷砖");
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor("floors only", () -> text(root, "仿古瓷砖") == null && text(root, "实木地板") != null);
    }
}
