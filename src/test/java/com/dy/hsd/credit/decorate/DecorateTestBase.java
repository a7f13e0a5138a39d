package com.dy.hsd.credit.decorate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** View lookups shared by the decoration tests. */
abstract class DecorateTestBase extends AppTestBase {

    static Intent intent(Class<?> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    /** The first shown TextView under the activity's window whose text contains s, or null. */
    static TextView text(Activity a, String s) {
        return text(a.getWindow().getDecorView(), s);
    }

    static TextView text(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the list row that holds v. */
    static void clickRow(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    /** Opens the booking form's date dialog and confirms today's date. */
    static void pickToday(Activity a) {
        a.findViewById(R.id.about_time_txt).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_ok).performClick();
    }
}
