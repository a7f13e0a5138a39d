package android.dy.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dy.hsd.credit.R;

/**
 * 说明:<br>
 *加载图片工具
 */
public class ConstantImg {


    /**
     * 加载图片
     * context 对象
     * imgView :IMAGE控件
     * img ：加载图片URL
     * imgdef :图片加载出错的默认图
     *
     */
    public static void load(Context context,ImageView imgView,String img,int imgdef){
        // Cancels any earlier request on this view first, so a slower previous load cannot
        // overwrite the new image.
        Glide.clear(imgView);

        // Shows the loading placeholder while fetching and imgdef on failure; both source and
        // result are disk-cached.
        Glide.with(context).load(img).fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.zbase_loading_img)
                .error(imgdef).into(imgView);
    }

    /**
     * 加载圆角图片
     * context 对象
     * imgView :IMAGE控件
     * img ：加载图片URL
     * imgdef :图片加载出错的默认图
     * bitmap：圆角
     *
     */
    public static void corner(Context context,ImageView imgView,String img,int imgdef, Transformation bitmap) {
        // Unlike load(), this does not clear the view first; the image is sized to 900x900 for the
        // transformation.
        Glide.with(context).load(img)
                .bitmapTransform(bitmap)
                .placeholder(R.mipmap.zbase_loading_img)
                .error(imgdef).diskCacheStrategy(DiskCacheStrategy.ALL).override(900,900).into(imgView);
    }

    /**
     * 加载圆角图片
     * context 对象
     * imgView :IMAGE控件
     * img ：加载图片URL
     * imgdef :图片加载出错的默认图
     * bitmap：圆角
     *
     */
    public static void imgBts(Context context,ImageView imgView,String img,int imgdef, Transformation bitmap) {
        Glide.with(context).load(img)
                .bitmapTransform(bitmap)
                .placeholder(R.mipmap.zbase_loading_img)
                .error(imgdef).diskCacheStrategy(DiskCacheStrategy.ALL).override(900,900).into(imgView);
    }

    /**
     * 加载图片
     * context 对象
     * imgView :IMAGE控件
     * img ：加载图片URL
     *
     */
    public static void loadImage(Context context, ImageView imgView, String img) {
        // No placeholder here; the loading image appears only when the load fails.
        Glide.with(context).load(img)
                .error(R.mipmap.zbase_loading_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgView);
    }

    /**
     * 加载图片
     * context 对象
     * imgView :IMAGE控件
     * img ：加载图片URL
     * imgdef :图片加载出错的默认图
     *
     */
    public static void loadImage(Context context, ImageView imgView, String img,int imgdef) {
        // imgdef serves as both the placeholder and the error image.
        Glide.with(context).load(img).placeholder(imgdef).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(imgdef).into(imgView);
    }
}
