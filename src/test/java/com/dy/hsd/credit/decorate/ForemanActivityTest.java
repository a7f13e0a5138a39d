/*
 * Checks the nearby list of foremen and workers. The starting position comes from static fields
 * set before the screen starts. A new place comes back from the search screen as an activity
 * result. A second tab lists workers, and tapping a row opens that person's detail with their id.
 */
package com.dy.hsd.credit.decorate;

import android.content.Intent;
import android.dy.util.BaiDuLocation;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ForemanActivityTest extends DecorateTestBase {

    @Test
    public void nearbyListsTheForemenAndWorkersAroundAPlaceByType() {
        // Set before setup() so the first load uses this Beijing point.
        BaiDuLocation.localLat = "39.915";
        BaiDuLocation.localLnt = "116.404";
        BaiDuLocation.city = "北京";
        ForemanActivity a = Robolectric.buildActivity(ForemanActivity.class,
                intent(ForemanActivity.class, "packId", "1")).setup().get();
        waitFor("everyone nearby", () -> text(a, "王师傅") != null && text(a, "赵师傅") != null);
        assertNull(text(a, "陈师傅"));
        // Someone at the same point shows a distance of 0.0km.
        assertNotNull(text(a, "0.0km"));

        // another place, picked through the search screen
        a.findViewById(R.id.text_view).performClick();
        Intent place = new Intent().putExtra("city", "上海").putExtra("address", "静安寺").putExtra("lat", "31.23").putExtra("lng", "121.47");
        // Answers the search screen the tap started, using request code 4130 and the new city,
        // address and coordinates.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 4130, place);
        waitFor("the foremen around the new place", () -> text(a, "陈师傅") != null && text(a, "王师傅") == null);
        // The label joins city and address with nothing between them.
        assertEquals("上海静安寺", ((TextView) a.findViewById(R.id.text_view)).getText().toString());

        a.findViewById(R.id.text_tab2).performClick();
        // The workers' page is the last of the list pages.
        View workers = a.getListPages().get(a.getListPages().size() - 1).getView();
        waitFor("the workers", () -> text(workers, "瓦工") != null);
        assertNull(text(workers, "王师傅"));

        clickRow(text(workers, "赵师傅"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ForemanDetailActivity.class.getName(), next.getComponent().getClassName());
        // 赵师傅 appears on the workers' tab and opens with foremanId 22.
        assertEquals("22", next.getStringExtra("foremanId"));
    }
}
