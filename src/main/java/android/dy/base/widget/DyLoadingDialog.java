/*
 * Shows a cancelable loading dialog: a GIF from the resource named fmPageLoadingRes sitting on an
 * opaque blue panel with rounded corners. The public constructors funnel into the two-argument
 * one, which fixes the style and cancel rules, and onCreate builds the view when the dialog is
 * first created.
 */
package android.dy.base.widget;

import android.app.Dialog;
import android.content.Context;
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
 * 加载等待
 */
public class DyLoadingDialog extends Dialog {
    public DyLoadingDialog(@NonNull final Context context) {
        this(context, 0);
    }

    public DyLoadingDialog(@NonNull final Context context, @StyleRes int themeResId) {
        // The style is fixed to DialogAlertAlex whatever themeResId holds.
        super(context, R.style.DialogAlertAlex);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    protected DyLoadingDialog(@NonNull final Context context, boolean cancelable, @Nullable final OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private GifImageView mGifImageView;
    private GradientDrawable gd;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.zbase_gitloading_main);
        int CornerRadius = 30;
        // mBackground and gifImageView must exist in zbase_gitloading_main, or findViewById
        // returns null and setBackground throws.
        View view = findViewById(R.id.mBackground);
        gd = new GradientDrawable();
        gd.setCornerRadius(CornerRadius);
        int backGroundColor = Color.parseColor("#467fe7");
        gd.setColor(backGroundColor);
        view.setBackground(gd);
        mGifImageView = findViewById(R.id.gifImageView);
        mGifImageView.setImageResource(AppConfig.id("fmPageLoadingRes"));
    }
}
