/*
 * Builds a search-style title bar. Construction inflates a layout with a back button, two optional
 * right-hand text buttons and a key-entry field; setters then change their text, icons, colors and
 * visibility. One click listener is shared by all three buttons, which tell themselves apart
 * through integer tags set at startup. Text typed into the field reaches callers only through
 * TextWatchers added with setEditChangeListener.
 */
package android.dy.base.view;

import android.content.Context;
import android.dy.base.widget.AutoClearEditText;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;

public class DyTitleFind extends LinearLayout {
    private DyTitleClick clickListener;

    private TextView mTxtBack;
    private TextView mTxtEdt;
    private TextView mTxtSet;
    private AutoClearEditText mEdtKey;

    public DyTitleFind(Context context) {
        this(context, null);
    }

    public DyTitleFind(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DyTitleFind(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView has to run here because the setters rely on the views it looks up, and the two
        // shorter constructors delegate to this one.
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        View.inflate(getContext(), R.layout.z_title_text_find, this);
        mEdtKey = (AutoClearEditText) findViewById(R.id.title_edt_key);
        mTxtBack = (TextView) findViewById(R.id.title_bar_back);
        mTxtSet = (TextView) findViewById(R.id.title_bar_set);
        mTxtEdt = (TextView) findViewById(R.id.title_bar_edt);

        // Tags 1, 2 and 3 let the single listener from setClickTitleListener tell back, set and
        // edit clicks apart through getTag().
        mTxtBack.setTag(1);
        mTxtSet.setTag(2);
        mTxtEdt.setTag(3);

        // Only the back button starts visible; setShowIcon is how callers reveal the other two.
        mTxtSet.setVisibility(GONE);
        mTxtEdt.setVisibility(GONE);
    }

    public void setClickTitleListener(DyTitleClick listener) {
        clickListener = listener;
        // The same listener instance is attached to all three buttons and replaces any listener
        // set earlier.
        mTxtSet.setOnClickListener(clickListener);
        mTxtEdt.setOnClickListener(clickListener);
        mTxtBack.setOnClickListener(clickListener);
    }

    /**
     * Returns false only when the field lookup failed. A null or empty hint leaves the current
     * hint unchanged. Watchers are added rather than replaced, so after two calls both watchers
     * fire on every edit.
     */
    public boolean setEditChangeListener(String info,TextWatcher textWatcher) {
        if (mEdtKey != null) {
            if (!TextUtils.isEmpty(info)) {
                mEdtKey.setHint(info);
            }
            mEdtKey.addTextChangedListener(textWatcher);
            return true;
        }
        return false;
    }

    /**
     * Unlike setSearchText, this skips the update when the field was not found.
     */
    public void edtSearchKey(String info) {
        if (mEdtKey != null) mEdtKey.setText(info);
    }

    public void setTitleBgColor(String color) {
        // Color.parseColor accepts strings such as "#3F51B5" and throws IllegalArgumentException
        // for anything it cannot parse.
        findViewById(R.id.title_view).setBackgroundColor(Color.parseColor(color));
    }

    public void setSearchText(String search) {
        mEdtKey.setText(search);
    }

    public void setTxtBackIconLeft(int drwId, String name) {
        setTextDrwName(mTxtBack, drwId);
        mTxtBack.setText(textDealWithStr(name));
    }

    /**
     * With drawId 0 the existing compound drawables stay as they are, whereas setTxtTitleBackIconR
     * with 0 clears them.
     */
    public void setTxtBackIconRight(String name, int drawId) {
        mTxtBack.setText(textDealWithStr(name));
        if (drawId != 0) {
            Drawable drawable = getResources().getDrawable(drawId);
            // setCompoundDrawables expects bounds to be set already, so the drawable is sized to
            // its minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTxtBack.setCompoundDrawables(null, null, drawable, null);
        }
    }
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
        // Passing 0 removes all compound drawables from the set button. resId is a color resource
        // id, not a color value.
        setTextDrwNameRight(mTxtSet,0);
        mTxtSet.setTextColor(getResources().getColor(resId));
    }

    public void setTxtTitleEdtR(int drwId, String name) {
        setTextDrwNameRight(mTxtEdt, drwId);
        mTxtEdt.setText(textDealWithStr(name));
    }

    /**
     * drawId 0 yields a null drawable, which clears the left icon. Because setCompoundDrawables
     * replaces all four sides at once, any right icon set earlier is removed too.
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
     * Mirror of setTextDrwName for the right side, so this also wipes any left icon on the same
     * view.
     */
    private void setTextDrwNameRight(TextView textView, int drawId) {
        Drawable drawable = null;
        if (drawId != 0) {
            drawable = getResources().getDrawable(drawId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, null, drawable, null);
    }



    public void setTxtTitleBack(String name) {
        mTxtBack.setText(textDealWithStr(name));
    }

    public void setTitleEdtName(String name) {
        mTxtEdt.setText(textDealWithStr(name));
    }

    public void setTitleEdtColor(int color){
        mTxtEdt.setTextColor(color);
    }

    /**
     * Maps null and empty to "", so the text setters accept null names; for example
     * setTxtTitleBack(null) shows an empty button.
     */
    private String textDealWithStr(String name) {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * Each flag separately shows its button or sets it to GONE, which frees the space it took.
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
