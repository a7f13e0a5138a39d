/*
 * Opens package 1 and checks, as each part arrives, its title and prices, then the detail HTML in
 * the first page's web view, then the reviews on the third tab.
 */
package com.dy.hsd.credit.decorate;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dy.hsd.credit.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PackFitmentActivityTest extends DecorateTestBase {

    @Test
    public void packageShowsHighlightsDetailsAndReviews() {
        PackFitmentActivity a = Robolectric.buildActivity(PackFitmentActivity.class,
                intent(PackFitmentActivity.class, "packId", "1")).setup().get();
        TextView title = (TextView) a.findViewById(R.id.txt_view0);
        waitFor("the package highlights", () -> "惠装399全包套餐".equals(title.getText().toString()));
        // The price text holds a carriage return between the currency sign and the amount.
        assertEquals("¥\r399", ((TextView) a.findViewById(R.id.txt_view1)).getText().toString());
        assertEquals("市场价:599", ((TextView) a.findViewById(R.id.txt_view2)).getText().toString());

        WebView detail = (WebView) a.getFragment1().getView().findViewById(R.id.web_view);
        // Reads the HTML from the last loadDataWithBaseURL call the shadow recorded, which stays
        // null until one happens.
        waitFor("the package details", () -> shadowOf(detail).getLastLoadDataWithBaseURL() != null
                && shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("含水电"));

        a.findViewById(R.id.txt_view3).performClick();
        // The txt_view3 tab moves the pager to page index 2, which holds the reviews list.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.view_page_lock)).getCurrentItem());
        waitFor("the package reviews", () -> text(a, "材料环保，价格透明。") != null);
        // a review with is_show 0 shows only the first letter of the name
        assertNotNull(text(a, "z***"));
        assertNotNull(text(a, "施工工人:赵师傅"));
    }
}
