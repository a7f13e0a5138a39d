/*
 * Drives MainActivity's tabbed pager against the server that AppTestBase starts. Results are read
 * from the view tree, shown dialogs, started activities, logs and the server's stored data. main
 * grants location and storage permissions before each build. until moves the looper clock on every
 * poll, so delayed posts and layout run. text, views and dialogWith search view trees and showing
 * dialogs by text or id. The geocoder shadow fixes the locality for any position, and the
 * tall-screen qualifier lets whole lists lay out, so lower rows still get views. Tests that need a
 * member call login before main; the rest run logged out.
 */
package com.dy.hsd.credit;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.dy.base.view.TextIconPointView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.main.CartFitmentFragment;
import com.dy.hsd.credit.main.CartMallFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs against the backend stand-in (a tall screen, so that whole lists are laid out). */
@Config(qualifiers = "h2400dp", shadows = MainTest.CityGeocoder.class)
public class MainTest extends AppTestBase {

    /** The platform geocoder answers one city for every position. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * The arguments are ignored and max is not honoured. Every lookup yields one address with
         * the same locality, so the home tab's city text is known in advance.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Only the locality is set; every other address field stays empty.
            Address city = new Address(Locale.CHINA);
            city.setLocality("郑州市");
            return Collections.singletonList(city);
        }
    }

    private static MainActivity main() {
        // Granted before the activity is built, so permission checks made while it is created
        // already pass.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Like waitFor, letting the clock run so that layout frames and delayed posts happen. */
    private static void until(String what, BooleanSupplier cond) {
        // Still bounded by waitFor's 20 s of wall time. The 50 ms added each round is looper time,
        // not real time.
        waitFor(what, () -> {
            // idle alone runs only tasks already due. idleFor moves the clock forward, so delayed
            // posts and layout frames run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return cond.getAsBoolean();
        });
    }

    /**
     * Searches depth-first, parent before children, and returns the first TextView whose text
     * contains the substring, or null. Because it matches substrings, text(home, "0.0km") would
     * also match a view reading 10.0km.
     */
    private static TextView text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<View> views(View root, int id, List<View> out) {
        // Views are collected in pre-order, so index 1 at the minus click below is the second
        // img_down in layout order.
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), id, out);
        }
        return out;
    }

    private static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so isShowing filters them out. The first
            // showing match is returned.
            if (d.isShowing() && text(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    @Test
    public void tabsSwitchAndCartAskForLogin() {
        MainActivity main = main();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        main.findViewById(R.id.tab_indicator2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Logged out, the cart tab starts the login screen with page=login instead of switching.
        // The assertion below confirms that the pager stayed on position 2.
        main.findViewById(R.id.tab_indicator3).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityEnter.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("page"));
        assertEquals(2, pager.getCurrentItem());
        // The mainPage local broadcast moves the pager even when logged out; goWhere 3 lands on
        // position 3.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("mainPage").putExtra("goWhere", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        // goWhere 1001 is expected to land on position 0.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("mainPage").putExtra("goWhere", 1001));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void locationReloadsTheTabsForTheCity() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabled before the activity is built, so the provider is already on while the activity
        // starts.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = main();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.7571);
        here.setLongitude(113.6651);
        // simulateLocation hands the fix to listeners registered on the shadowed manager. The
        // coordinates matter only for distances, since the geocoder shadow ignores them.
        shadowOf(lm).simulateLocation(here);
        View home = main.getFmHome().getView();
        until("home city", () -> text(home, "郑州市") != null);
        // Expects a store 0.0km from this position; the match is by substring.
        until("nearest store's distance", () -> text(home, "0.0km") != null);
        View build = main.getFmBuild().getView();
        // The same fix also reloads the building-market tab, whose store list is read from its own
        // fragment view.
        until("community stores", () -> text(build, "尚品家居建材") != null);
    }

    @Test
    public void newerVersionShowsRemarkAndDownloads() {
        MainActivity main = main();
        // With the version data as the server seeds it, starting the activity brings up the update
        // dialog with its remark text.
        until("update dialog", () -> dialogWith("优化购物车") != null);
        dialogWith("优化购物车").findViewById(R.id.text_qd).performClick();
        // peekNextStartedActivity leaves the intent queued, so repeated polls see the same start.
        // The APK MIME type marks the install request.
        until("install intent", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
    }

    @Test
    public void unreadMessagesMarkTheMessageIcon() {
        login("zhangsan");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView msg = (ImageView) controller.get().getFmHome().getView().findViewById(R.id.home_img2);
        // the count is asked for on every return to the screen; the first answer may come before the tabs exist
        controller.pause().resume();
        // Compares the resource the drawable was created from; the icon counts as marked only when
        // that resource is R.mipmap.yxx.
        until("unread icon", () -> shadowOf(msg.getDrawable()).getCreatedFromResId() == R.mipmap.yxx);
    }

    @Test
    public void homeFeedShowsSectionsStoresAndNews() {
        MainActivity main = main();
        View home = main.getFmHome().getView();
        // Each section arrives on its own, so each gets its own wait. The category label is
        // checked only after the feed has arrived.
        until("hot goods", () -> text(home, "男士纯棉衬衫") != null);
        until("custom deals", () -> text(home, "仿古瓷砖") != null);
        until("news ticker", () -> text(home, "超市周末全场九折") != null);
        assertTrue(text(home, "服装鞋帽") != null);
    }

    @Test
    public void decorateHomeShowsSectionsAndNews() {
        MainActivity main = main();
        main.findViewById(R.id.tab_indicator1).performClick();
        View decorate = main.getFmDecorate().getView();
        until("news ticker", () -> text(decorate, "春季家装节开幕") != null);
        until("sections", () -> text(decorate, "尚都案例") != null);
    }

    @Test
    public void buildingMarketTabsCategoriesAndShops() {
        MainActivity main = main();
        main.findViewById(R.id.tab_indicator2).performClick();
        View build = main.getFmBuild().getView();
        TabLayout tabs = build.findViewById(R.id.tab_layout);
        // The market's tabs come from the server, three in its seed data; selecting index 1 then
        // loads that tab's sub-categories.
        until("market tabs", () -> tabs.getTabCount() == 3);
        tabs.getTabAt(1).select();
        until("sub-categories", () -> text(build, "地板") != null);
        // text returns the TextView itself, so the click goes to the label view.
        text(build, "地板").performClick();
        until("shops of the category", () -> text(build, "尚品家居建材") != null);
    }

    private static Fragment child(MainActivity main, Class<?> type) {
        // Only fragments already in the cart fragment's child manager are found; the result is
        // null if none has the type.
        for (Fragment f : main.getFmCart().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    @Test
    public void cartSelectsCountsAndDeletes() {
        login("zhangsan");
        MainActivity main = main();
        main.findViewById(R.id.tab_indicator3).performClick();
        View mall = child(main, CartMallFragment.class).getView();
        until("mall cart", () -> text(mall, "尚都超市总店") != null);
        TextView badge = (TextView) main.findViewById(R.id.tab_cart_txt);
        // The tab badge is expected to read 3 for this user's seeded cart.
        until("cart badge", () -> "3".equals(badge.getText().toString()));
        View pay = mall.findViewById(R.id.total_btn);
        int[] payAt = new int[2], tabsAt = new int[2];
        pay.getLocationOnScreen(payAt);
        main.findViewById(R.id.tab_indicator3).getLocationOnScreen(tabsAt);
        // The pay button has to sit fully above the tab bar: its bottom edge, payAt[1] plus its
        // height, may not pass the tab indicator's top.
        assertTrue(pay.isShown() && pay.getHeight() > 0 && payAt[1] + pay.getHeight() <= tabsAt[1]);
        // Ticks the first check box findViewById finds in the mall cart; the expected total then
        // is 207.90.
        mall.findViewById(R.id.cart_check_box).performClick();
        assertTrue(text(mall, "总计:¥207.90") != null);
        mall.findViewById(R.id.img_add).performClick();
        until("quantity saved", () -> "3".equals(server().find("cart", "id", "1").get("goods_num").getAsString()));
        mall.findViewById(R.id.btnDelete).performClick();
        // Delete asks for confirmation first, and the line leaves the server only after OK.
        dialogWith("确认删除吗").findViewById(R.id.btn_ok).performClick();
        until("line deleted", () -> server().find("cart", "id", "1") == null);

        View build = child(main, CartFitmentFragment.class).getView();
        until("building cart", () -> text(build, "实木地板") != null);
        build.findViewById(R.id.img_add).performClick();
        until("building quantity saved", () -> "4".equals(server().find("cart", "id", "3").get("goods_num").getAsString()));
    }

    @Test
    public void cartShopSelectionMinusAtOneAndShopDelete() {
        login("zhangsan");
        MainActivity main = main();
        View mall = child(main, CartMallFragment.class).getView();
        until("mall cart", () -> text(mall, "尚都超市总店") != null);
        // Ticking the shop-level control is expected to give a total of 198.00.
        mall.findViewById(R.id.item_img_all).performClick();
        assertTrue(text(mall, "总计:¥198.00") != null);
        views(mall, R.id.img_down, new ArrayList<>()).get(1).performClick();
        // The looper runs for a fixed second here, because the expectation is that nothing
        // changes, so there is no condition to poll for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", server().find("cart", "id", "2").get("goods_num").getAsString());
        assertTrue(text(mall, "总计:¥207.90") != null);
        mall.findViewById(R.id.item_img_del).performClick();
        dialogWith("确认删除吗").findViewById(R.id.btn_ok).performClick();
        until("the shop's lines deleted", () -> server().find("cart", "id", "1") == null);
        assertTrue(server().find("cart", "id", "2") != null);
    }

    @Test
    public void loggedInTabsOpenCartAndAccount() {
        login("zhangsan");
        MainActivity main = main();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        main.findViewById(R.id.tab_indicator3).performClick();
        assertEquals(3, pager.getCurrentItem());
        main.findViewById(R.id.tab_indicator4).performClick();
        assertEquals(4, pager.getCurrentItem());
        // Logged in, neither tab click starts another activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sameVersionShowsNoUpdate() {
        // Set before the activity starts, so the version check sees versioncode 1 and no dialog
        // should appear.
        server().obj("version").addProperty("versioncode", "1");
        View home = main().getFmHome().getView();
        until("the home feed", () -> text(home, "男士纯棉衬衫") != null);
        // until serves as a timed wait: it polls until about 1.5 s have passed, running the looper
        // meanwhile, so a late version reply would have had time to show its dialog.
        long end = System.currentTimeMillis() + 1500;
        until("the version answer", () -> System.currentTimeMillis() > end);
        // This is a negative check, so it is only meaningful after that fixed wait.
        assertNull(dialogWith("优化购物车"));
    }

    @Test
    public void accountShowsMemberAndOrderCounts() {
        // Added before the account tab loads. With member_id 1 and status pay it is expected to
        // count as the one paid order, which requires the logged-in user's stored id to be 1.
        JsonObject order = new JsonObject();
        order.addProperty("member_id", "1");
        order.addProperty("order_type", "mall");
        order.addProperty("status", "pay");
        server().list("orders").add(order);
        login("zhangsan");
        MainActivity main = main();
        main.findViewById(R.id.tab_indicator4).performClick();
        View account = main.getFmAccount().getView();
        until("member name", () -> text(account, "zhangsan") != null);
        until("paid orders", () -> ((TextIconPointView) account.findViewById(R.id.item_tab1)).getNumber() == 1);
        TextView count = account.findViewById(R.id.item_tab1).findViewById(R.id.lib_tab_num);
        // The count view must be visible with a real width, and its text colour must differ from
        // system_color.
        assertTrue(count.isShown() && count.getWidth() > 0);
        assertNotEquals(main.getResources().getColor(R.color.system_color), count.getCurrentTextColor());
    }

    @Test
    public void pushAliasAndNotificationPrompt() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications turned off, the activity is expected to show the permission prompt.
        shadowOf(nm).setNotificationsEnabled(false);
        login("zhangsan");
        MainActivity main = main();
        // The alias result is read from the log entries whose tag is MainActivity's canonical
        // name.
        until("alias set", () -> ShadowLog.getLogsForTag(MainActivity.class.getCanonicalName()).stream()
                .anyMatch(l -> l.msg.contains("alias success")));
        Dialog hint = dialogWith("通知权限未打开");
        hint.findViewById(R.id.btn_ok).performClick();
        assertFalse(hint.isShowing());
        // OK is expected to dismiss the prompt and open the app-details settings screen.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        // After dismissal, no showing dialog contains the prompt text.
        assertNull(dialogWith("通知权限未打开"));
    }
}
