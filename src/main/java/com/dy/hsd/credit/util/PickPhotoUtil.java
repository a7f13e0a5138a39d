package com.dy.hsd.credit.util;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Holds a web page's pending file-chooser callbacks until the picked photo comes back.
 */
public class PickPhotoUtil {
    public static ValueCallback<Uri[]> mFilePathCallback;
    public static ValueCallback<Uri> mFilePathCallback4;
}
