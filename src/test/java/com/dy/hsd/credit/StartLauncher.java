/*
 * Drives the app from its launch screen through at most three screen hops in Robolectric and saves
 * a PNG of each screen. start() grants the runtime permissions and builds StartActivity. It then
 * loops: settle() runs the main looper for about three seconds of wall time, shot() draws the
 * window into a bitmap and writes it, and the next started intent is read from the shadow and used
 * to build the following activity. On GuideActivity it first pages to the last page and clicks the
 * enter button, so the hop leaves the guide. The loop ends when no intent with a component was
 * started, and mShot numbers the files across all hops.
 */
package com.dy.hsd.credit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: surefire's default includes don't match it). Starts the backend
 * stand-in, launches StartActivity, follows the app's own redirects and writes a PNG of each screen it
 * reaches to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher extends AppTestBase {

    /**
     * Running count of screenshots written, used as the file name prefix so files sort in capture
     * order. It is incremented before use, so the first file starts with 1.
     */
    private int mShot;

    @Test
    public void start() throws Exception {
        // the person using the app allows what it asks for
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CALL_PHONE);
        // setup() runs create, start, postCreate, resume and visible, so the splash layout exists
        // before settle runs its looper.
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // At most three hops, for example splash, guide and main. The loop also stops early when a
        // hop starts nothing.
        for (int hop = 0; hop < 3 && activity != null; hop++) {
            settle(activity);
            shot(activity);
            if (activity instanceof GuideActivity) {
                // a first run: page to the last image and press its button, as a user would
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager);
                // The index is count minus one; with a three-page adapter this selects page 2, the
                // page on which StartTest expects the enter button to be visible.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                settle(activity);
                shot(activity);
                activity.findViewById(R.id.btn_enter).performClick();
            }
            // getNextStartedActivity consumes the queued intent, so each hop reads what this
            // activity started after settling and after any guide click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component, such as an implicit action, cannot be built as an
            // activity here. It is only logged, and the walk stops.
            if (next == null || next.getComponent() == null) {
                if (next != null) {
                    System.out.println("StartLauncher: " + activity.getClass().getSimpleName() + " sends " + next);
                }
                break;
            }
            System.out.println("StartLauncher: " + activity.getClass().getSimpleName() + " opens " + next.getComponent().getClassName());
            // The started intent itself is passed to buildActivity, so the next screen gets the
            // same extras it would get in the app.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            activity = controller.setup().get();
        }
    }

    private void settle(Activity activity) throws Exception {
        // Spends about 3 s of wall time. Each pass advances the main looper 200 ms of looper time
        // and sleeps 50 ms for background threads, giving roughly 60 passes and 12 s of looper
        // time per call.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private void shot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Math.max(…, 1) keeps createBitmap from getting a zero size, which it rejects, when the
        // decor view was never laid out; such a screen yields a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The output folder comes from the system property proto.buildDir and defaults to target.
        // mkdirs does nothing if the folder already exists.
        File dir = new File(System.getProperty("proto.buildDir", "target"), "screens");
        dir.mkdirs();
        File out = new File(dir, (++mShot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("StartLauncher: wrote " + out);
    }
}
