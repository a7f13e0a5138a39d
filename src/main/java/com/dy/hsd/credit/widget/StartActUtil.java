package com.dy.hsd.credit.widget;

import android.dy.util.OpenStartUtil;

/**
 * 打开界面（同OpenStartUtil）
 */
public class StartActUtil extends OpenStartUtil {
}
