/*
 * Hosts a swipe-locked ViewPager of fragments under an optional title bar, as an abstract
 * activity. onCreate first calls the subclass's getExtras, then inflates the pager layout, puts
 * the subclass's title view in place or hides the frame, and seeds the page list with the index
 * fragment under the name "index". Later pages arrive through dyPagesAddChild, and dyPagesCurrent
 * switches between them; the adapter reads the shared bPages list directly, so each change to the
 * list is followed by notifyDataSetChanged. A local "exitApp" broadcast finishes the activity
 * depending on its goWhere extra, and onDestroy unregisters that receiver. dispatchTouchEvent
 * hides the keyboard when a tap lands outside the focused EditText and drops a touch-down that
 * comes within 450 ms of the previous one.
 */
package android.dy.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dy.AppConfig;
import android.dy.base.view.ViewPageLock;
import android.dy.util.StatusBarUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description：自定义ViewPage(禁止) + Fragment使用
 */
public abstract class DyBaseActivityVpt extends AppCompatActivity implements DyPagerClickListener {

    protected Context mContext;
    protected ViewPageLock bViewPager;

    protected List<Fragment> bPages;
    protected FragmentPagerAdapter bPageAdapter;
    /**
     * Subclasses set this id; an "exitApp" broadcast whose goWhere equals it finishes this
     * activity. With the default 0, a broadcast that carries no goWhere extra (read as 0) also
     * finishes it.
     */
    protected int whereId;
    /**
     * Time in milliseconds of the last touch-down seen, used by dispatchTouchEvent to drop rapid
     * repeats.
     */
    private long clickTime;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver exitReceiver;

    public List<Fragment> getListPages() {
        return bPages;
    }

    /**
     * Parallel to bPages: the name at index i labels the fragment at index i, and dyPagesAddChild
     * uses it to find existing pages.
     */
    private List<String> bPagesName;

    /**
     * A broadcast with goWhere 12202134 finishes only activities that still hold this value, so a
     * subclass can opt out of that group exit by changing it.
     */
    protected int whereStart=12202134;
    protected FrameLayout bViewTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Extras are read before any view exists; a failure is printed and ignored, so onCreate
        // continues with whatever state getExtras left.
        try {
            getExtras();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Calls the superclass directly, which skips the override below, so the status-bar
        // coloring in setContentView does not run for this layout.
        super.setContentView(AppConfig.id("activity3Lay"));

        // Found only after the layout is set; the title frame is cleared before the subclass's
        // view is added.
        bViewTitle =(FrameLayout)newView(AppConfig.id("activity3Title"));
        bViewTitle.removeAllViews();
        // titleBarSet is called once to test for null and again to add the view; a null result
        // hides the frame entirely.
        if (titleBarSet()!=null){
            bViewTitle.addView(titleBarSet());
        }else {
            bViewTitle.setVisibility(View.GONE);
        }


        bViewPager =(ViewPageLock) newView(AppConfig.id("activity3vp"));
        // Creates both parallel lists together, so the index fragment lands at position 0 with the
        // name "index" when the lists start empty.
        if (bPages == null) {
            bPages = new ArrayList<>();
            bPagesName = new ArrayList<>();
        }
        bPages.add(dyPagesAddIndex());
        bPagesName.add("index");
        // The adapter holds no copy and reads bPages on every call, so any change to the list
        // needs notifyDataSetChanged.
        bPageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return bPages.get(position);
            }
            @Override
            public int getCount() {
                return bPages.size();
            }
        };
        // Locked so the user cannot swipe between pages; only setCurrentItem calls change the
        // page.
        bViewPager.setLocked(true);
        // The limit equals the page count, so every page stays alive when it is off screen.
        bViewPager.setOffscreenPageLimit(bPages.size());
        bViewPager.setAdapter(bPageAdapter);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("exitApp");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(),"exitApp")){
                    int goWhere= intent.getIntExtra("goWhere",0);
                    // Checked in order: this activity's own whereId, then 1001, then the
                    // whereStart group, then 1; any other value leaves the activity running.
                    if (goWhere==whereId){
                        finish();
                    }else if (goWhere==1001){
                        finish();
                    }else if (goWhere==12202134){
                        if (12202134==whereStart){ finish();}
                    }else if (goWhere==1){
                        finish();
                    }

                }
            }
        },filter);
    }

    protected abstract View titleBarSet();
    protected abstract void getExtras();
    protected abstract Fragment dyPagesAddIndex();

    @Override
    protected void onDestroy() {
        // Null-checked and cleared so the receiver is unregistered at most once.
        if (exitReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Colors the status bar with a darkened system color before the subclass's layout is set.
        StatusBarColor(getResources().getColor(AppConfig.id("systemColor")));
        super.setContentView(layoutResID);
    }


    protected void StatusBarColor(int color) {
        // Each RGB channel is scaled by 0.7; for example, a red channel of 200 becomes 140.
        int colorBar=getDarkerColor(color,0.7f);
        StatusBarUtil.setColorNoTranslucent(this,colorBar);
    }
    protected void StateBarTransparent(int isTransparent ) {
        // Android requires requestFeature to run before content is added to the window.
        getWindow().requestFeature(1);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            if (!TextUtils.equals("phone", "huaWei")) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            int colorBar=getDarkerColor(Color.parseColor("#25a3fa"),0.7f);
            int colorBarTransparent=0;
            // Any value other than 1 leaves the color as 0, which has zero alpha and so draws a
            // fully transparent status bar.
            if (isTransparent==1){ colorBarTransparent= getResources().getColor(AppConfig.id("systemColor")); }
            window.setStatusBarColor(colorBarTransparent);
            // Errors from setting the navigation bar color are printed and swallowed, so the
            // status-bar change above still stands.
            try {
                window.setNavigationBarColor(colorBar);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Keeps alpha unchanged, multiplies each color channel by factor and truncates the result;
     * Math.max keeps a channel from going below 0 if factor is negative.
     */
    private int getDarkerColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a,Math.max((int)(r*factor),0),Math.max((int)(g*factor),0), Math.max((int)(b*factor),0));
    }

    protected View newView(@IdRes int id){
        return findViewById(id);
    }
    /**
     * Adds a named page, or jumps to one that already has that name. The scan keeps the last
     * matching index. A new page is appended, the adapter is notified, and the pager moves to it:
     * with only "index" present, adding "me" gives a size of 2 and moves to position 1. It needs
     * bPageAdapter and bViewPager from onCreate.
     */
    protected void dyPagesAddChild(Fragment pager,String name) {
        if (bPages==null){ bPages=new ArrayList<>(); bPagesName=new ArrayList<>(); }
            int position = -1;
            for (int i = 0; i < bPagesName.size(); i++) {
                if (TextUtils.equals(name, bPagesName.get(i))) {
                    position = i;
                }
            }
            if (position == -1) {
                bPages.add(pager);
                bPagesName.add(name);
                bPageAdapter.notifyDataSetChanged();
                bViewPager.setOffscreenPageLimit(bPagesName.size());
                // Right after an append the size is at least 1, so subtracting one always selects
                // the newly added last page.
                position = bPagesName.size();
                if (position > 0) {
                    position -= 1;
                }
                bViewPager.setCurrentItem(position, false);
            } else {
                bViewPager.setCurrentItem(position, false);
            }
    }

    /**
     * Bulk add that acts only while fewer than two pages exist, so a second call has no effect.
     * Element 0 of source is skipped and the others are named by their array index: three pagers
     * add source[1] and source[2] as "1" and "2".
     */
    protected void dyPagesAddChild(DyBasePager... source) {
        if (bPages==null){ bPages=new ArrayList<>(); bPagesName=new ArrayList<>(); }
        if (bPages.size() < 2) {
            for (int i = 1; i < source.length; i++) {
                bPages.add(source[i]);
                bPagesName.add(i + "");
            }
            bPageAdapter.notifyDataSetChanged();
            bViewPager.setOffscreenPageLimit(bPages.size());
        }
    }

    protected void dyPagesCurrent(int position){
        // Ignored if the position is already current or not below the page count; negative
        // positions are not checked.
        if ( (bViewPager.getCurrentItem()!=position) && (position<bPages.size())){
            bViewPager.setCurrentItem(position,false);
            bViewPager.setLocked(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // False is returned for a dropped touch-down, so that touch is never delivered to any
        // view.
        boolean issss = false;
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            Date date = new Date();
            long clickTimethis = date.getTime();
            // A touch-down within 450 ms of the previous one is dropped, but clickTime still moves
            // forward: touch-downs at 1000, 1300 and 1800 ms drop the second (300 ms gap) and
            // deliver the third (500 ms gap).
            if (clickTimethis - clickTime < 450){
                clickTime=clickTimethis;
            }else {
                clickTime=clickTimethis;
                View v = getCurrentFocus();
                // v is non-null whenever this check passes, so calling getWindowToken on it is
                // safe.
                if (isShouldHideInput(v, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                issss = super.dispatchTouchEvent(ev);
            }
        } else {
            // Events other than touch-down go straight to the window's view tree and, if nothing
            // handles them, to onTouchEvent.
            if (getWindow().superDispatchTouchEvent(ev)) {
                issss = true;
            } else {
                issss = onTouchEvent(ev);
            }
        }
        return issss;
    }
    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds in window coordinates. The comparisons are strict, so a touch exactly on an edge
     * counts as outside. A null or non-EditText view gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
