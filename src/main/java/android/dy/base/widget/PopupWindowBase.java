/*
 * Base for bottom-anchored popup windows that dim the host Activity while open. A subclass calls
 * createWindowView with a context and Activity; that inflates the subclass layout, sizes the
 * window, wires dismissal, then calls createContentView and initData in that order. showPupWin
 * shows it at the bottom and darkens the Activity window to alpha 0.3, and both outside touches
 * and any dismiss restore alpha 1.
 */
package android.dy.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dy.hsd.credit.R;

/**
 * 简要描述：下面弹出窗口基类
 */
public abstract class PopupWindowBase extends PopupWindow {
    protected Context mContext;

    private Activity mActivity;
    private DisplayMetrics metrics;

    //根据布局文件ID和当前使用的上下文创建一个视图
    protected void createWindowView(Context the, Activity activty) {
        // mActivity must be set before setPopuWinSize, which reads display metrics through it, as
        // do lightOff and lightOn later.
        this.mContext = the;
        this.mActivity = activty;
        View mPopWindow = View.inflate(the, onCreateViewId(), null);
        super.setContentView(mPopWindow);
        // Width 0 and height 0 select the default: full width, half the screen height.
        setPopuWinSize(0, 0);
        // 使其聚集
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        // 点back键和其他地方使其消失，设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作

        //PupWin显示和隐藏的动画
        if (setPopupShowAnim() != -1) {
            // 设置弹出和关闭时的动画
            this.setAnimationStyle(setPopupShowAnim());
        } else {
            // 设置弹出和关闭时的动画
            this.setAnimationStyle(R.style.PopupWindow_anim_bottom);
        }

        // 点击窗口外部时关闭窗口
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                // Dismissing also fires the OnDismissListener below, which restores alpha too;
                // both only set alpha to 1, so running it twice leaves the same result.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();// 产生这个事件后退出菜单回到菜单主界面
                    lightOn();
                    result = true;
                }
                return result;
            }
        });

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                //关闭窗口
                lightOn();
            }
        });
        //初始化内容
        createContentView(mPopWindow);

        // 初始化要显示的数据
        initData();
    }

    /**
     * pupWin动画
     */
    public int setPopupShowAnim() {
        // -1 means no custom animation, so createWindowView falls back to PopupWindow_anim_bottom;
        // subclasses override this to return a style id.
        return -1;
    }

    /**
     * 设置PopuWin的高度和宽度
     */
    protected void setPopuWinSize(int w, int h) {

        // Metrics are read once and cached for later resize calls.
        if (metrics == null) {
            metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
        }

        if (w == 0 && h == 0) {
            int ypiexl = metrics.heightPixels;
            //默认第一次初始化
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(ypiexl / 2);
        } else if (w == -2 && h == -2) {
            this.setWidth(LayoutParams.WRAP_CONTENT);
            this.setHeight(LayoutParams.WRAP_CONTENT);
        } else {
            // Here width is always full; h greater than 0 divides the screen height, so h 3 on a
            // 1920-pixel screen gives 640, h -1 fills the height, and any other h, such as 0 with
            // a non-zero w, wraps content.
            int ypiexl = metrics.heightPixels;
            this.setWidth(LayoutParams.MATCH_PARENT);
            if (h > 0) {
                this.setHeight(ypiexl / h);
            } else if (h == -1) {
                this.setHeight(LayoutParams.MATCH_PARENT);
            } else {
                this.setHeight(LayoutParams.WRAP_CONTENT);
            }
        }

    }

    /**
     * 设置什么布局
     */
    protected abstract int onCreateViewId();

    /**
     * 显示什么数据
     */
    public abstract void initData();

    /**
     * 添加什么控件乱七八糟的东西
     */
    protected abstract void createContentView(View mPopWindow);


    /**
     * 底部显示
     *
     * @param mainView
     */
    public void showPupWin(View mainView) {
        this.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
        lightOff();
    }

    /**
     * 背景变暗
     */
    protected void lightOff() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 背景变亮
     */
    private void lightOn() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        mActivity.getWindow().setAttributes(lp);
    }
}
