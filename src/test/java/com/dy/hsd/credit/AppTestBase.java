package com.dy.hsd.credit;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.dy.util.SharePreferenceUtil;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dy.hsd.credit.server.ShopServer;
import com.dy.hsd.credit.server.ShopState;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in on a free port, async waits, a logged-in state. */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {

    /** Starts the stand-in once per JVM and loads it (with Gson) outside the sandboxes, so all test classes share it. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            synchronized (Runner.class) {
                if (System.getProperty("dy.host") == null) {
                    try {
                        System.setProperty("dy.host", ShopServer.start(0));
                    } catch (Exception e) {
                        throw new InitializationError(e);
                    }
                }
            }
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("com.dy.hsd.credit.server.")
                    // a class, not only packages: sandboxes are reused between equal configurations, and packages don't count
                    .doNotAcquireClass("com.dy.hsd.credit.server.ShopServer")
                    .doNotAcquirePackage("com.google.gson.")
                    .build();
        }
    }

    @Before
    public void initXUtils() throws Exception {
        x.Ext.init(RuntimeEnvironment.getApplication());
        ShopServer.reset();
        // the app keeps its preferences in a singleton: give each test the new application's
        Field share = SharePreferenceUtil.class.getDeclaredField("mShareUtil");
        share.setAccessible(true);
        share.set(null, null);
    }

    protected static ShopState server() {
        return ShopServer.state();
    }

    /** Runs the main looper until cond holds (a view it reads may not exist yet); fails with what after 20 s. */
    /** Lays v out 1080 pixels wide and height tall, so a list shows the rows that fit. */
    protected static void lay(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    protected static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (cond.getAsBoolean()) return;
            } catch (NullPointerException notYet) {
                // the screen that holds the view hasn't been built yet
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Types the seed member's payment password (123456) into the balance dialog and confirms, once the dialog knows the
     * balance (until then it answers 余额为空 and sends nothing).
     */
    protected static void confirmPayKey() {
        waitFor("pay key dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_password).isShown());
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_password)).setText("123456");
        waitFor("balance known", () -> {
            ShadowToast.reset();
            d.findViewById(R.id.tv_ok).performClick();
            return !"余额为空".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Stores what ActivityEnter stores after a successful login of the stand-in's user; returns that user. */
    protected static JsonObject login(String userName) {
        JsonObject u = server().find("users", "member_name", userName);
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("dySdh", Context.MODE_PRIVATE);
        sp.edit().putString("uId", u.get("member_id").getAsString())
                .putString("img", u.get("member_avatar").getAsString())
                .putString("name", u.get("member_name").getAsString())
                .putString("userTell", u.get("member_mobile").getAsString())
                .commit();
        return u;
    }
}
