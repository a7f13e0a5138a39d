/*
 * Shows a cancelable dialog holding a GIF from the resource named fmPageLoadingRes on a fully
 * transparent rounded background. Both public constructors route into the two-argument one, which
 * applies the fixed dialog style and cancel rules, while onCreate inflates the layout, paints the
 * background panel and sets the GIF.
 */
package android.dy.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.dy.AppConfig;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.view.View;

import com.dy.hsd.credit.R;

import pl.droidsonroids.gif.GifImageView;

/**
 *  描述:空闲业务处理动画
 */
public class DyEmptyDialog extends Dialog {
    public DyEmptyDialog(@NonNull final Context context) {
        this(context, 0);
    }

    public DyEmptyDialog(@NonNull final Context context, @StyleRes int themeResId) {
        super(context, R.style.DialogAlertAlex);
        // The back key cancels the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Unlike the other two, this constructor keeps the platform default style and does not change
     * the touch-outside rule.
     */
    protected DyEmptyDialog(@NonNull final Context context, boolean cancelable, @Nullable final OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private GifImageView mGifImageView;
    private GradientDrawable gd;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.zbase_gitloading_main);
        getWindow().getDecorView().findViewById(android.R.id.content);
        int CornerRadius = 30;
        // The leading 00 alpha byte makes the panel fully transparent, so only the GIF shows over
        // the dimmed screen.
        String mBackGroundColor = "#001991EC";

        View view = findViewById(R.id.mBackground);

        gd = new GradientDrawable();
        gd.setCornerRadius(CornerRadius);
        int backGroundColor = Color.parseColor(mBackGroundColor);
        gd.setColor(backGroundColor);
        view.setBackground(gd);
        mGifImageView = findViewById(R.id.gifImageView);
        mGifImageView.setImageResource(AppConfig.id("fmPageLoadingRes"));
    }
}
