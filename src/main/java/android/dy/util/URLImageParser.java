/*
 * Supplies images for Html.fromHtml. getDrawable returns an empty placeholder at once and Glide
 * loads the bitmap. On arrival the placeholder gets the bitmap and its size, and the TextView
 * re-sets its text so the layout makes room.
 */
package android.dy.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Html图片加载：用Glide下载，按TextView宽度缩放后刷新文字
 */
public class URLImageParser implements Html.ImageGetter {

    /**
     * The view whose content width limits images and whose text is refreshed after each load.
     */
    private final TextView mTextView;

    public URLImageParser(TextView textView) {
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        Glide.with(mTextView.getContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Width left for content: view width minus horizontal padding.
                int width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                // Natural size is kept when the view is not measured yet, so its width is 0 or
                // less, or when the image already fits; only wider images shrink.
                if (width <= 0 || resource.getWidth() <= width) {
                    width = resource.getWidth();
                }
                // Height follows the same ratio: a 1200×800 bitmap in 600 px becomes 600×400.
                // Math.max avoids dividing by a zero width.
                int height = resource.getHeight() * width / Math.max(1, resource.getWidth());
                urlDrawable.mDrawable = new BitmapDrawable(mTextView.getResources(), resource);
                urlDrawable.mDrawable.setBounds(0, 0, width, height);
                // TextView reserves space from the outer drawable's bounds, while drawing uses the
                // inner one, so both get the same bounds.
                urlDrawable.setBounds(0, 0, width, height);
                // Re-setting the same text makes the TextView lay out its spans again with the new
                // bounds.
                mTextView.setText(mTextView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * Placeholder that draws nothing until the download sets mDrawable, so the span exists before
     * the image does.
     */
    private static class UrlDrawable extends BitmapDrawable {
        private Drawable mDrawable;

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }
    }
}
