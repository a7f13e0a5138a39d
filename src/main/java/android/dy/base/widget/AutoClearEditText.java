/*
 * Edit text that shows a clear icon as its right compound drawable only while it is focused and
 * holds text; tapping the icon empties the field. Focus changes and every text change recompute
 * the icon's visibility, and the view is its own text watcher. A back-key release seen before the
 * input method gets it is passed to an optional BackListener.
 */
package android.dy.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dy.hsd.credit.R;

/**
 * EditText with a clear icon on the right while it has focus and text; tells a BackListener when back is pressed.
 */
public class AutoClearEditText extends AppCompatEditText implements TextWatcher {
    private Drawable mClearDrawable;
    private BackListener mBackListener;

    public AutoClearEditText(Context context) {
        this(context, null);
    }

    public AutoClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable set in the layout is kept as the icon; otherwise the default resource
        // is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) mClearDrawable = getResources().getDrawable(R.drawable.zbase_edit_clear);
        // The icon is a square 1.2 times the text size, so 40px text gives a 48px icon.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    public void setBackListener(BackListener backListener) {
        mBackListener = backListener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the other three drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hits only while the icon is shown and x lies within the icon's width left of the right
        // padding: width 600, padding 20 and icon 48 mean x above 532. Emptying the text fires
        // onTextChanged, which hides the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mBackListener != null) {
            mBackListener.back(this);
        }
        // The listener only observes; the key still goes on to normal handling.
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface BackListener {
        void back(TextView textView);
    }
}
