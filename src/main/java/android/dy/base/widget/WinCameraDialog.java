/*
 * Offers camera, album and optional preview choices in a bottom dialog and reports the chosen one
 * to a single View.OnClickListener. The dialog is built in the constructor; onClick always
 * dismisses it, then tags the tapped view with a string saying which choice was made before
 * passing it to the listener. setImgUrl decides whether the preview button appears and what URL
 * its tag carries.
 */
package android.dy.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dy.hsd.credit.R;

/**
 * 描述：拍照选择弹窗
 */
public class WinCameraDialog implements View.OnClickListener {
    private Context mCtx;
    private Dialog dialog;
    private String dataImgUrl;
    private View.OnClickListener clickListen;
    private View btnPreview;

    public WinCameraDialog(Context mCtx) {
        this.mCtx = mCtx;
        initDialog();
    }

    public void setOnClickListener(View.OnClickListener l) {
        clickListen = l;
    }

    /**
     * Acts as a toggle: calling it while the dialog is visible dismisses it instead of showing it
     * again.
     */
    public void show() {
        if (dialog == null)
            initDialog();

        if (dialog.isShowing()) {
            dialog.dismiss();
            return;
        }

        dialog.show();
    }

    private void initDialog() {
        View win = LayoutInflater.from(mCtx).inflate(R.layout.z_win_camera_dialog, null);

        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(win);

        dialog.setCanceledOnTouchOutside(true);

        btnPreview = win.findViewById(R.id.camera_preview);
        btnPreview.setVisibility(View.GONE);
        btnPreview.setOnClickListener(this);
        win.findViewById(R.id.camera_open).setOnClickListener(this);
        win.findViewById(R.id.camera_pic).setOnClickListener(this);
        win.findViewById(R.id.camera_cancel).setOnClickListener(this);
        // camera_cancel and the z_camera_dialog view fall to the default branch, so they close the
        // dialog without notifying the listener.
        win.findViewById(R.id.z_camera_dialog).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (clickListen == null)
            return;

        switch (v.getId()) {
            case R.id.camera_open:
                v.setTag("camera"); //打开相机
                clickListen.onClick(v);
                break;
            case R.id.camera_pic:
                v.setTag("PhotoAlbum"); //打开相册
                clickListen.onClick(v);
                break;
            case R.id.camera_preview:
                v.setTag(dataImgUrl);   //图片预览
                clickListen.onClick(v);
                break;
            default:
                break;
        }
    }

    public void setImgUrl(String _url) {
        try {
            // An empty or null URL hides the preview but keeps any earlier dataImgUrl.
            if (TextUtils.isEmpty(_url)) {
                btnPreview.setVisibility(View.GONE);
            } else {
                dataImgUrl = _url;
                btnPreview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
