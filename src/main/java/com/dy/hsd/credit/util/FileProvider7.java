package com.dy.hsd.credit.util;

import android.content.Context;
import android.dy.AppConfig;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件Uri：7.0及以上经FileProvider（AppConfig.FILE_PROVIDER），以下直接用文件路径
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            // The manifest must declare a provider with this authority whose paths cover the file;
            // otherwise this throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, AppConfig.FILE_PROVIDER, file);
        }
        return Uri.fromFile(file);
    }
}
