/*
 * Call dialogInit before dialogShow. The click listener then calls getImageCameraPermission or
 * getImagePicture. The host activity must forward its onRequestPermissionsResult and
 * onActivityResult here, since these finish the flow. mCameraFile carries the capture target from
 * openCamera to onActivityResult, and getPath turns album uris into file paths.
 */
package android.dy.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.dy.AppConfig;
import android.dy.base.widget.WinCameraDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dy.hsd.credit.util.FileProvider7;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 相册选图: opens the camera or the album from the activity and hands the picked image's
 * local path back through PhonePicListener (state 1 with the path, 0 with a message).
 */
public class PhoneCameraUtil {
    /**
     * The host activity passes these codes back; they must differ from the activity's own request
     * codes.
     */
    public static final int REQUEST_CAMERA = 1101;
    public static final int REQUEST_ALBUM = 1102;
    public static final int REQUEST_PERMISSION = 1103;
    private Context mContext;
    private Activity mActivity;
    /**
     * Created by dialogInit; dialogShow dereferences it, so calling dialogShow first throws
     * NullPointerException.
     */
    private WinCameraDialog mDialog;
    /**
     * Target of the latest capture; it lives only in this object, so a recreated object has it
     * null and a camera result then counts as failed.
     */
    private File mCameraFile;

    public PhoneCameraUtil(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    /**
     * The listener gets the tapped view with tag "camera", "PhotoAlbum" or the image to preview.
     */
    public void dialogInit(View.OnClickListener listener) {
        mDialog = new WinCameraDialog(mContext);
        mDialog.setOnClickListener(listener);
    }

    public void dialogShow(String imgUrl) {
        mDialog.setImgUrl(imgUrl);
        mDialog.show();
    }

    public void getImageCameraPermission() {
        // Without CAMERA it requests the permission, and the camera opens later from
        // onRequestPermissionsResult; with it granted, the camera opens at once.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        // A fresh file per capture, so each photo gets its own name.
        mCameraFile = newImageFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to the EXTRA_OUTPUT uri rather than returning it in the
        // result; the write-grant flag lets the camera app write there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(mContext, mCameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void getImagePicture() {
        // ACTION_PICK on the external images collection; the chosen image's uri returns in
        // data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults, PhonePicListener listener) {
        if (requestCode != REQUEST_PERMISSION) return;
        // Only the first result is read, because only CAMERA was requested; an empty array, from
        // an interrupted request, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (listener != null) {
            listener.instruct(0, "您禁止了相机权限，无法拍照");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, PhonePicListener listener) {
        // Codes from other requests are ignored, so the activity can forward every result here.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) return;
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // Success is judged by the target file being non-empty: a cancelled or failed
                // capture leaves it missing or zero-length, and path stays null.
                path = mCameraFile != null && mCameraFile.length() > 0 ? mCameraFile.getAbsolutePath() : null;
            } else if (data != null && data.getData() != null) {
                path = getPath(data.getData());
            }
        }
        if (listener == null) return;
        // With no path: an OK result that found no image sends the failure message, and any other
        // result code sends the cancel message.
        if (path != null) listener.instruct(1, path);
        else listener.instruct(0, resultCode == Activity.RESULT_OK ? "获取图片失败" : "已取消");
    }

    /**
     * Local file path of an image uri; content that has no file is copied into the app's folder.
     */
    public String getPath(Uri uri) {
        // A file uri already holds the path.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // First tries the MediaStore DATA column and uses it only if that file exists; a failed or
        // empty query falls through to the copy below.
        try (Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Streams the content into a new app file in 8 KB chunks and returns its path, or null if
        // anything throws, including a null stream.
        File file = newImageFile();
        try (InputStream in = mContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) out.write(buffer, 0, len);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the image at path, scaled down so that its longer side stays near 1024 px.
     */
    public Bitmap getDeal(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The loop below doubles the sample while the long side divided by twice it stays at or
        // above 1024. For a 4000-px side: 4000/2 = 2000 sets sample 2, then 4000/4 = 1000 stops,
        // giving about 2000 px. If the bounds cannot be read, the sizes are -1, the loop never
        // runs, and decodeFile returns null.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 1024) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private File newImageFile() {
        // Prefers the app's external files dir and falls back to internal storage when
        // getExternalFilesDir returns null.
        File base = mContext.getExternalFilesDir(null);
        File dir = new File(base != null ? base : mContext.getFilesDir(), AppConfig.Folder);
        dir.mkdirs();
        // The name comes from the current time in milliseconds; the file itself appears only when
        // something writes to it.
        return new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
    }

    public interface PhonePicListener {
        void instruct(int state, String data);
    }
}
