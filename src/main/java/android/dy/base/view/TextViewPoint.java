/*
 * Builds a view that pairs a text label with a number badge that starts hidden. It is inflated in
 * the constructor and configured from TextIconColor styleable attributes for the label's
 * background, text and size. Callers can attach a tagged click listener to the label, update the
 * badge through two setTextNumber overloads, and restyle the label's background and color.
 */
package android.dy.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;

/**
 * 小红点
 */
public class TextViewPoint extends LinearLayout{
    private Context mContext;
    private TextView mTvName;
    private TextView mTvNum;
    /**
     * Holds the value from setTextNumber(int) only; the String overload leaves it untouched.
     */
    private int number;
    private OnClickListener textClickListener;

    public TextViewPoint(Context context) {
        this(context, null);
    }

    public TextViewPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        mContext = getContext();

        setOrientation(LinearLayout.VERTICAL);
        View vB=inflate(mContext, R.layout.zbase_text_point,this);
        mTvName=(TextView)vB.findViewById(R.id.lib_tab_text);
        mTvNum=(TextView)vB.findViewById(R.id.lib_tab_num);
        if(mTvNum != null)
            mTvNum.setVisibility(GONE);

        //接收参数
        if (attrs != null) {
            TypedArray typedAry = mContext.obtainStyledAttributes(attrs, R.styleable.TextIconColor);
            int n = typedAry.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = typedAry.getIndex(i);
                if (attr == 5) {
                    // Falls back to the gray point background when the attribute holds no resource
                    // id.
                    int resId=typedAry.getResourceId(attr, R.drawable.zbase_text_point_bg_gray);
                    this.mTvName.setBackgroundResource(resId);
                }else if(attr == 1) {
                    // text color is read but not applied
                    typedAry.getColor(attr, 16326938);
                }
                else if(attr == 2) {
                    String textName=typedAry.getString(attr);
                    this.mTvName.setText(textName);
                }
                else if(attr == 3) {
                    // The attribute's value is not read; its presence alone fixes the label at 12
                    // sp.
                    mTvName.setTextSize(12);
                }
                else if(attr == 4) {
                    // The default of 12 is used when the attribute cannot supply a float; the size
                    // is taken in sp.
                    float sizeTxt= typedAry.getFloat(attr, 12);
                    mTvName.setTextSize(sizeTxt);
                }
            }
            // Must follow the last read, since recycle hands the array back to the system.
            typedAry.recycle();
        }
    }

    public OnClickListener getTextClickListener() {
        return textClickListener;
    }

    /**
     * The listener is always stored for getTextClickListener, but it is attached to the label,
     * together with tag, only when tag is non-null. A null tag leaves any earlier click wiring in
     * place.
     */
    public void setTextClickListener(String tag, OnClickListener textClickListener) {
        this.textClickListener = textClickListener;
        if(mTvName != null && tag != null) {
            this.mTvName.setOnClickListener(getTextClickListener());
            this.mTvName.setTag(tag);
        }
    }

    public void setTextNumber(String number, boolean isShow) {
        if(mTvName==null) return;

        // Hides the badge only when number is exactly "0". Other strings such as "00" or "" still
        // show when isShow is true.
        if(isShow && !TextUtils.equals("0",number)) this.mTvNum.setVisibility(VISIBLE);
        else this.mTvNum.setVisibility(GONE);
        this.mTvNum.setText(number);
    }

    public int getNumber() {
        return number;
    }

    /**
     * The badge shows only when isShow is true and number is positive; 0 stays hidden even though
     * its text is written.
     */
    public void setTextNumber(int number, boolean isShow) {
        this.number = number;
        if(isShow && number > 0) mTvNum.setVisibility(VISIBLE);
        else mTvNum.setVisibility(GONE);
        mTvNum.setText(""+number);
    }

    public void setTxtNumBackground(int resId) {
        this.mTvNum.setBackgroundResource(resId);
    }

    public void setTextBack(int resId) {
        this.mTvName.setBackgroundResource(resId);
    }

    public void setTextNameColor(String nameTxt, int color) {
        this.mTvName.setText(nameTxt);
        // A color of 0 keeps the current text color; any other value is resolved as a color
        // resource id.
        if(color != 0) this.mTvName.setTextColor(getResources().getColor(color));
    }
}
