/*
 * Displays one image URL per page of a PageAdapter and opens a full preview window when the image
 * is tapped. createView inflates the page layout and keeps its ImageView, which UpdateUI then
 * fills through Glide and wires to WinPreviewPhoto, so createView must run first on the same
 * holder.
 */
package android.dy.base.vps.adapter;

import android.app.Activity;
import android.content.Context;
import android.dy.base.vps.PageAdapter;
import android.dy.base.widget.WinPreviewPhoto;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dy.hsd.credit.R;

public class HolderStringView implements PageAdapter.Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        View vVps = View.inflate(context, R.layout.zbase_vps_imgae_view, null);
        imageView = vVps.findViewById(R.id.vps_img);

        return vVps;
    }

    @Override
    public void UpdateUI(final Context ctx, int position, final String data) {
        Glide.with(ctx)
                .load(data)
                .placeholder(R.mipmap.zbase_bg_banner_def)
                .error(R.mipmap.z_img_ic_def)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
        // Tapping casts ctx to Activity, so ctx must be an Activity; the preview receives the same
        // URL that was loaded.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(ctx, (Activity) ctx);
                winDialogPhoto.setDataPicture(data);
                winDialogPhoto.show(true);
            }
        });
    }
}
