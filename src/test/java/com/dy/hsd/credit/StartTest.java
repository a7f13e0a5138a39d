/*
 * Checks where the splash routes by stored version code, the guide's pager and enter button, and
 * that a new StartActivity closes screens already open. splash() stores a version, builds
 * StartActivity, advances the main looper 1.1 s so its delayed step runs, and returns the intent
 * it started, or null if none.
 */
package com.dy.hsd.credit;

import android.content.Intent;
import android.dy.util.SharePreferenceUtil;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, first-run guide and the "exitApp" broadcast. */
public class StartTest extends AppTestBase {

    private Intent splash(int storedVersion) {
        // The version is saved before the activity is built, so it is in place when StartActivity
        // decides where to go.
        SharePreferenceUtil.getInstance().saveToSP("versionCode", storedVersion);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // 1100 ms of looper time, so any splash delay up to that length has elapsed before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void splashOpensGuideOnFirstRunElseMain() {
        // A stored 0 leads to the guide with version 1 passed along; a stored 1 leads straight to
        // main.
        Intent guide = splash(0);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(1, guide.getIntExtra("version", 0));
        assertEquals(MainActivity.class.getName(), splash(1).getComponent().getClassName());
    }

    @Test
    public void guideLastPageStoresVersionAndOpensMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent().putExtra("version", 1)).setup().get();
        View enter = guide.findViewById(R.id.btn_enter);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // The enter button stays hidden until the last of the three pages, index 2, is shown.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // Back on the guide is swallowed, because the activity is not finishing afterwards.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        // Enter stores the passed version 1 as versionCode, starts MainActivity and finishes the
        // guide.
        enter.performClick();
        assertEquals(1, SharePreferenceUtil.getInstance().getInt("versionCode"));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void splashClosesTheOpenScreens() {
        // The guide is built first; building StartActivity afterwards finishes the open guide
        // while the splash itself keeps running.
        GuideActivity open = Robolectric.buildActivity(GuideActivity.class).setup().get();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(open.isFinishing());
        assertFalse(start.isFinishing());
    }
}
