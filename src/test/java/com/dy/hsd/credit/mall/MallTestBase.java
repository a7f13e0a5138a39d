package com.dy.hsd.credit.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/** Starts mall screens as the app does and finds their views by the text they show. */
public abstract class MallTestBase extends AppTestBase {

    protected static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < extras.length; i += 2) b.putString(extras[i], extras[i + 1]);
        intent.putExtras(b);
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** The first shown TextView under root whose text holds text, or null. */
    protected static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the nearest view that handles clicks, from the one that shows text up. */
    protected static void click(View root, String text) {
        View v = text(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The list row (a RecyclerView's child) that holds v. */
    protected static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The content of the popup window shown last, once it shows text. */
    protected static View popup(String text) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor("popup with " + text, () -> app.getLatestPopupWindow() != null
                && text(app.getLatestPopupWindow().getContentView(), text) != null);
        return app.getLatestPopupWindow().getContentView();
    }

    /** The view of the fragment of class cls that activity shows, once it has one. */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> cls) {
        waitFor(cls.getSimpleName(), () -> find(activity, cls) != null);
        return find(activity, cls);
    }

    private static View find(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** Waits until activity shows text and returns that view. */
    protected static TextView waitText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitFor("\"" + text + "\" on screen", () -> text(root, text) != null);
        return text(root, text);
    }
}
