/*
 * Builds a general title bar with a name label, a back button, two optional right-hand text
 * buttons and an optional status-bar spacer, all inflated once in the constructor. Setters then
 * change the text, compound icons, colors and visibility of those views. A single click listener
 * is shared by the three buttons, which carry integer tags to tell them apart. showStatusBarHeight
 * toggles the spacer according to a flag and the platform version.
 */
package android.dy.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;

public class DyTitleText extends LinearLayout {
    /**
     * Defaults to false, so the spacer is hidden when construction ends.
     */
    private boolean isStatusShow=false;   //是否显示状态栏

    private DyTitleClick clickListener;

    private TextView mTxtName;
    private TextView mTxtBack;
    private TextView mTxtEdt;
    private TextView mTxtSet;
    private View statusBarY;

    public DyTitleText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DyTitleText(Context context) {
        this(context, null);
    }

    public DyTitleText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The spacer becomes visible only when isStatus is true and the device runs API 21 (Lollipop)
     * or later; true on API 19 still hides it. The flag is stored even if the spacer view was not
     * found.
     */
    public void showStatusBarHeight(boolean isStatus) {
        this.isStatusShow=isStatus;
        if(statusBarY != null) {
            if(this.isStatusShow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                statusBarY.setVisibility(VISIBLE);
            else
                statusBarY.setVisibility(GONE);
        }
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        View.inflate(getContext(), R.layout.z_title_text, this);
        statusBarY = findViewById(R.id.title_status_bar);
        // The spacer is hidden and then passed through showStatusBarHeight, which keeps it hidden
        // while the flag still holds its default false.
        statusBarY.setVisibility(GONE);
        showStatusBarHeight(isStatusShow);
        mTxtName = (TextView) findViewById(R.id.title_bar_name);
        mTxtBack = (TextView) findViewById(R.id.title_bar_back);
        mTxtSet = (TextView) findViewById(R.id.title_bar_set);
        mTxtEdt = (TextView) findViewById(R.id.title_bar_edt);

        // Tags 1, 2 and 3 let the shared click listener identify back, set and edit clicks through
        // getTag().
        mTxtBack.setTag(1);
        mTxtSet.setTag(2);
        mTxtEdt.setTag(3);

        // Only the name label and the back button start visible; setShowIcon reveals the others.
        mTxtSet.setVisibility(GONE);
        mTxtEdt.setVisibility(GONE);
    }

    public void setClickTitleListener(DyTitleClick listener) {
        clickListener = listener;
        // One listener instance serves all three buttons and replaces any earlier one.
        mTxtSet.setOnClickListener(clickListener);
        mTxtEdt.setOnClickListener(clickListener);
        mTxtBack.setOnClickListener(clickListener);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a name
     * missing its leading '#'.
     */
    public void setTitleBgColor(String color) {
        findViewById(R.id.title_view).setBackgroundColor(Color.parseColor(color));
    }

    public void setTxtTitleBackIconLeft(int drwId, String name) {
        setTextDrwName(mTxtBack, drwId);
        mTxtBack.setText(textDealWithStr(name));
    }
    /**
     * Placing an icon on the right clears any left icon, because setTextDrwNameRight replaces all
     * four compound drawables.
     */
    public void setTxtTitleBackIconR(int drwId, String name) {
        setTextDrwNameRight(mTxtBack, drwId);
        mTxtBack.setText(textDealWithStr(name));
    }

    public void setTxtTitleSetR(int drwId, String name) {
        setTextDrwNameRight(mTxtSet, drwId);
        mTxtSet.setText(textDealWithStr(name));
    }

    public void setTxtTitleSetColor(String name, int resId) {
        mTxtSet.setText(textDealWithStr(name));
        // Passing 0 strips all icons from the set button. resId is a color resource id that is
        // resolved through the resources.
        setTextDrwNameRight(mTxtSet,0);
        mTxtSet.setTextColor(getResources().getColor(resId));
    }

    public void setTxtTitleEdtR(int drwId, String name) {
        setTextDrwNameRight(mTxtEdt, drwId);
        mTxtEdt.setText(textDealWithStr(name));
    }

    /**
     * drawId 0 clears the icon. Bounds are set because setCompoundDrawables does not size
     * drawables itself, and the call also drops any right-side icon.
     */
    private void setTextDrwName(TextView textView, int drawId) {
        Drawable drawable = null;
        if (drawId != 0) {
            drawable = getResources().getDrawable(drawId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Right-side counterpart of setTextDrwName; it likewise removes any left icon on the view.
     */
    private void setTextDrwNameRight(TextView textView, int drawId) {
        Drawable drawable = null;
        if (drawId != 0) {
            drawable = getResources().getDrawable(drawId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public void setTxtTitleName(String name) {
        mTxtName.setText(textDealWithStr(name));
    }
    public void setTxtTitleNameColor(String color){
        mTxtName.setTextColor(Color.parseColor(color));
    }

    /**
     * Besides setting the text, this switches the name to left and vertically centered alignment;
     * setTxtTitleName leaves gravity unchanged.
     */
    public void setTxtTitleNameGravity(String name) {
        mTxtName.setText(textDealWithStr(name));
        mTxtName.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
    }

    /**
     * Takes a string resource id directly, so there is no null-to-empty mapping as in the String
     * setters.
     */
    public void setTitleName(int nameId) {
        mTxtName.setText(nameId);
    }

    /**
     * color is a packed ARGB value, whereas setTxtTitleSetColor expects a color resource id.
     */
    public void setTxtTitleBack(String name, int color) {
        mTxtBack.setText(textDealWithStr(name));
        mTxtBack.setTextColor(color);
    }

    public void setTxtTitleSetL(int drwId, String name) {
        Drawable drawable = null;
        if (drwId != 0) {
            drawable = getResources().getDrawable(drwId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        // The left icon replaces all compound drawables, dropping any right icon set by
        // setTxtTitleSetR.
        mTxtSet.setCompoundDrawables(drawable, null, null, null);
        mTxtSet.setText(textDealWithStr(name));
        // -1 is the ARGB int 0xFFFFFFFF, so the set button text turns opaque white.
        mTxtSet.setTextColor(-1);
    }

    public void setTxtTitleEdtL(int drwId, String name) {
        Drawable drawable = null;
        if (drwId != 0) {
            drawable = getResources().getDrawable(drwId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        // As with the set button, this left icon also removes any right icon from setTxtTitleEdtR.
        mTxtEdt.setCompoundDrawables(drawable, null, null, null);
        mTxtEdt.setText(textDealWithStr(name));
    }

    public void setTitleEdtName(String name) {
        mTxtEdt.setText(textDealWithStr(name));
    }

    public void setTitleEdtColor(int color){
        mTxtEdt.setTextColor(color);
    }

    /**
     * Null or empty names become "", which lets every String setter accept null.
     */
    private String textDealWithStr(String name) {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * Each flag separately shows its button or sets it to GONE, which frees its space.
     */
    public void setShowIcon(boolean back, boolean edt, boolean set) {
        if (back) {
            mTxtBack.setVisibility(VISIBLE);
        } else {
            mTxtBack.setVisibility(GONE);
        }

        if (edt) {
            mTxtEdt.setVisibility(VISIBLE);
        } else {
            mTxtEdt.setVisibility(GONE);
        }

        if (set) {
            mTxtSet.setVisibility(VISIBLE);
        } else {
            mTxtSet.setVisibility(GONE);
        }
    }
}
