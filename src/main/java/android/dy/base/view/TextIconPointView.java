/*
 * Builds a compound view that combines a text label, an icon and a number badge that starts
 * hidden, inflated in the constructor. XML attributes from the TextIconColor styleable are read
 * once at construction to set the icon, label text and label size, and the icon is scaled to match
 * the size. Afterwards callers update the badge through the setTextNumber overloads and restyle
 * the label through the name and color setters.
 */
package android.dy.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;

/**
 * 菜单 图标文字
 */
public class TextIconPointView extends LinearLayout{
    private Context mContext;
    private TextView mTvName;
    private ImageView mImgIcon;
    private TextView mTvNum;
    /**
     * Holds the last value passed to setTextNumber(int). The String overload never updates it, so
     * getNumber can disagree with the badge text.
     */
    private int number;

    public TextIconPointView(Context context) {
        this(context, null);
    }

    public TextIconPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextIconPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        mContext = getContext();

        setOrientation(LinearLayout.VERTICAL);
        View vB=inflate(mContext, R.layout.zbase_text_icon_point,this);
        mTvName=(TextView)vB.findViewById(R.id.lib_tab_text);
        mTvNum=(TextView)vB.findViewById(R.id.lib_tab_num);
        // The badge stays hidden until a setTextNumber call shows it.
        if(mTvNum != null) mTvNum.setVisibility(GONE);
        mImgIcon=(ImageView)vB.findViewById(R.id.lib_tab_icon);

        //接收参数
        if (attrs != null) {
            // getIndexCount and getIndex visit only attributes actually set in XML; each index
            // found is then matched against fixed positions below.
            TypedArray typedAry = mContext.obtainStyledAttributes(attrs, R.styleable.TextIconColor);
            int n = typedAry.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = typedAry.getIndex(i);
                if (attr == 0) {
                    BitmapDrawable icon = (BitmapDrawable) typedAry.getDrawable(attr);
                    mImgIcon.setImageBitmap(icon.getBitmap());
                }
                else if(attr == 1) {
                    // text color is read but not applied
                    typedAry.getColor(attr, 16326938);
                }
                else if(attr == 2) {
                    String textName=typedAry.getString(attr);
                    mTvName.setText(textName);
                }
                else if(attr == 3) {
                    // text size is read but not applied
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
                    typedAry.getDimension(attr, 13);
                }
                else if(attr == 4) {
                    // The default of 14 is used only when the attribute cannot supply a float.
                    // setTextSize(float) treats the value as sp.
                    float sizeTxt= typedAry.getFloat(attr, 14);
                    mTvName.setTextSize(sizeTxt);

                    // The icon side in pixels grows with the text size: 14 gives 10 + 5 * 14 = 80,
                    // and the cast truncates, so 12.5 gives 72.
                    int iconSize= (int) (10 + 5 * sizeTxt);
                    ViewGroup.LayoutParams pm= mImgIcon.getLayoutParams();
                    pm.height = iconSize;
                    pm.width = iconSize;
                    mImgIcon.setLayoutParams(pm);
                }
            }
            // recycle hands the TypedArray back to the system and must come after the last read
            // from it.
            typedAry.recycle();
        }
    }

    public void setImageResource(int resId) {
        this.mImgIcon.setImageResource(resId);
    }

    /**
     * The badge is shown or hidden from isShow alone. The text is written even when the badge is
     * hidden, and the stored number is left unchanged.
     */
    public void setTextNumber(String number, boolean isShow) {
        if(isShow) mTvNum.setVisibility(VISIBLE);
        else mTvNum.setVisibility(GONE);
        mTvNum.setText(number);
    }

    public int getNumber() {
        return number;
    }

    /**
     * The badge appears only when isShow is true and number is positive, so 0 or -3 stay hidden
     * while their text is still written.
     */
    public void setTextNumber(int number, boolean isShow) {
        this.number = number;
        if(isShow && number > 0) mTvNum.setVisibility(VISIBLE);
        else mTvNum.setVisibility(GONE);
        mTvNum.setText(""+number);
    }

    /**
     * 红点背景
     * @param resId
     */
    public void setTxtNumBackground(int resId) {
        this.mTvNum.setBackgroundResource(resId);
    }

    /**
     * isChoose picks between two fixed color resources. An empty or null name hides the label
     * instead of showing blank text.
     */
    public void setTextViewName(String nameTxt,boolean isChoose) {
        if(isChoose){
            mTvName.setTextColor(getResources().getColor(R.color.system_color));
        }else{
            mTvName.setTextColor(getResources().getColor(R.color.text_black));
        }

        if(TextUtils.isEmpty(nameTxt)) {
            mTvName.setVisibility(GONE);
        } else {
            mTvName.setVisibility(VISIBLE);
            mTvName.setText(nameTxt);
        }
    }

    /**
     * Unlike the String overload, this never hides the label, and nameTxt is a string resource id.
     */
    public void setTextViewName(int nameTxt,boolean isChoose) {
        if(isChoose){
            mTvName.setTextColor(getResources().getColor(R.color.system_color));
        }else{
            mTvName.setTextColor(getResources().getColor(R.color.text_black));
        }
        mTvName.setText(nameTxt);
    }

    public void setTxtName(String name) {
        mTvName.setText(name);
    }

    /**
     * color is a color resource id, resolved through the resources before use.
     */
    public void setTxtColor(int color) {
        mTvName.setTextColor(getResources().getColor(color));
    }
}
