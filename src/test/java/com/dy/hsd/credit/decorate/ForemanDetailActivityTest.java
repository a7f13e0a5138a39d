/*
 * Opens foreman 21's profile and waits for his name and a case title to arrive from the server. It
 * then checks the case count and team line, and brings up the reviews tab and then the booking
 * records tab.
 */
package com.dy.hsd.credit.decorate;

import android.widget.TextView;

import com.dy.hsd.credit.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ForemanDetailActivityTest extends DecorateTestBase {

    @Test
    public void profileShowsCasesReviewsAndBookings() {
        // The foremanId and type extras choose which profile loads. The booking test opens the
        // profile with the same pair.
        ForemanDetailActivity a = Robolectric.buildActivity(ForemanDetailActivity.class,
                intent(ForemanDetailActivity.class, "foremanId", "21", "type", "1")).setup().get();
        // Polls because the profile and its cases arrive from the server after setup() returns.
        waitFor("the profile and cases", () -> "王师傅".equals(((TextView) a.findViewById(R.id.foreman_txt_name)).getText().toString())
                && text(a, "阳光花园三居室") != null);
        assertEquals("36个", ((TextView) a.findViewById(R.id.foreman_head_txt2)).getText().toString());
        assertEquals("水电、瓦工、木工共8人", ((TextView) a.findViewById(R.id.foreman_txt_team)).getText().toString());

        // a tab shows what its list holds when it opens, so it is opened again until the reply is in
        waitFor("the owners' reviews", () -> {
            if (text(a, "王师傅很负责。") != null) return true;
            a.findViewById(R.id.foreman_tab1).performClick();
            return false;
        });
        waitFor("the booking records", () -> {
            if (text(a, "张先生") != null) return true;
            a.findViewById(R.id.foreman_tab2).performClick();
            return false;
        });
    }
}
