/*
 * Bottom text-entry dialog that opens the soft keyboard after a short delay and reports the typed
 * text to an OnItemString2Listener when it closes. The constructor builds the dialog through
 * initDialog, and show toggles it. Every dismissal, whether from the OK button, the back key in
 * the field, a touch outside or the keyboard-driven resize check, fires the same dismiss listener.
 * That listener passes the OK button's tag, so the receiver can tell a confirmed entry ("isOk")
 * from a plain close ("null").
 */
package com.dy.hsd.credit.buy.pager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.dy.base.widget.AutoClearEditText;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buy.util.CheckSoftInputLayout;
import com.dy.hsd.credit.util.OnItemString2Listener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 文本输入dialog
 */
public class WinEditTextDialog {
    /**
     * Screen y of the field, recorded 300 ms after the keyboard is requested; the resize listener
     * compares against it.
     */
    private int showKeyboardY;
    private Context mCtx;
    private Activity mAct;

    /**
     * 输入结束监听器
     */
    public void setOnItemString2Listener(OnItemString2Listener l) {
        this.onItemString2Listener = l;
    }

    private OnItemString2Listener onItemString2Listener;

    public WinEditTextDialog(Context context, Activity mAct) {
        this.mCtx = context;
        this.mAct = mAct;
        initDialog();
    }

    /**
     * Toggles: a showing dialog is dismissed, which also fires the result callback, and a hidden
     * one is shown.
     */
    public void show() {
        if (dialog == null) initDialog();
        if (dialog.isShowing()) dialog.dismiss();
        else dialog.show();
    }

    private Dialog dialog;
    private AutoClearEditText edtTxt;
    private TextView btnOk;

    private void initDialog() {
        View win = LayoutInflater.from(mCtx).inflate(R.layout.buy_edit_text_popup, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Stays -1 if the status bar lookup fails, and the content is then one pixel taller than
        // the display.
        int statusBarHeight2 = -1;
        try {
            // Reads the platform's internal status_bar_height dimen id by reflection and converts
            // it to pixels.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight2 = mAct.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Display display = mAct.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // The content fills the display minus the status bar: a 1920-pixel-high display with a
        // 72-pixel status bar gives 1848.
        int height = display.getHeight() - statusBarHeight2;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        dialog.setContentView(win, layoutParams);

        CheckSoftInputLayout layoutSoft = (CheckSoftInputLayout) win.findViewById(R.id.check_soft);
        layoutSoft.setOnResizeListener(new CheckSoftInputLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                int[] location = new int[2];
                edtTxt.getLocationInWindow(location);
                edtTxt.getLocationOnScreen(location);
                // On a layout resize, the dialog closes when the field sits higher on screen than
                // the position recorded after the keyboard was requested.
                if (location[1] < showKeyboardY && dialog != null) dialog.dismiss();
            }
        });

        edtTxt = (AutoClearEditText) win.findViewById(R.id.edt_text);
        edtTxt.setBackListener(new AutoClearEditText.BackListener() {
            @Override
            public void back(TextView textView) {
                if (dialog != null) dialog.dismiss();
            }
        });
        // The keyboard is requested only here, when the dialog is built, and the delayed task also
        // records showKeyboardY.
        KeyBoard(edtTxt, "open");
        btnOk = (TextView) win.findViewById(R.id.button);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reports 1, the button tag and the current text. The tag is "null" unless OK was
                // tapped, and nothing here resets it, so later dismissals of the same dialog also
                // report "isOk".
                if (onItemString2Listener != null)
                    onItemString2Listener.operate(1, btnOk.getTag().toString(), edtTxt.getText().toString());
            }
        });
        btnOk.setTag("null");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and marks the entry as confirmed before dismissing, so the
                // dismiss listener sees "isOk".
                InputMethodManager imm = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtTxt.getWindowToken(), 0);

                btnOk.setTag("isOk");
                if (dialog != null) dialog.dismiss();
            }
        });
    }

    private void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) (v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm.isActive()) imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    private void ShowKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        /*第一个参数要得到焦点的控件，第二个参数是显示或隐藏键盘的运行模式，这里是强制显示*/
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    private void KeyBoard(final EditText txtSearchKey, final String status) {
        //延时打开或隐藏键盘
        Timer timer = new Timer();
        // The 300 ms delay runs on the Timer's own thread; any status other than "open" hides the
        // keyboard instead of showing it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (status.equals("open")) {
                    m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);

                    int[] location = new int[2];
                    edtTxt.getLocationInWindow(location);
                    edtTxt.getLocationOnScreen(location);
                    showKeyboardY = location[1];
                } else m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
            }
        }, 300);
    }

    private void TimerHideKeyboard(final View v) {
        //隐藏键盘
        Timer timer = new Timer();
        // Hides the keyboard after 10 ms, and only while the input method reports itself active.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) (v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                if (imm.isActive()) imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        }, 10);
    }

    /**
     * Returns whether the input method manager reports itself active; the field is used only to
     * reach its context.
     */
    private boolean KeyBoard(EditText edittext) {
        boolean bool = false;
        InputMethodManager imm = (InputMethodManager) edittext.getContext().getSystemService(edittext.getContext().INPUT_METHOD_SERVICE);
        if (imm.isActive()) bool = true;
        return bool;
    }
}
