/*
 * Walks through the place picker. Tapping the city label opens the A-Z city list, and picking a
 * city updates the label. Typing an address then lists matching places, and one of them is tapped.
 * The screen finishes with result code 121 and hands back the city, address and latitude.
 */
package com.dy.hsd.credit.common;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;

import org.junit.Test;

import static com.dy.hsd.credit.common.NewsVideoTest.open;
import static com.dy.hsd.credit.common.NewsVideoTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a city from the A-Z list, then a place searched in it; the pick returns 121. */
public class SelectCityTest extends AppTestBase {

    @Test
    public void cityThenPlaceReturned() {
        SelectCityActivity a = open(SelectCityActivity.class, new Intent());
        a.findViewById(R.id.txt_city).performClick();
        shown(a, "切换城市");
        shown(a, "北京").performClick();
        waitFor("city shown", () -> "北京".equals(((TextView) a.findViewById(R.id.txt_city)).getText().toString()));

        ((EditText) a.findViewById(R.id.edt_address)).setText("天安门");
        ((View) shown(a, "天安门广场").getParent()).performClick();

        assertTrue(a.isFinishing());
        assertEquals(121, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("北京", result.getStringExtra("city"));
        assertTrue(result.getStringExtra("address").contains("天安门广场"));
        // Only the leading digits of the latitude are checked.
        assertTrue(result.getStringExtra("latitude").startsWith("39.9"));
    }
}
