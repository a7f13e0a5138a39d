/*
 * String checks for push tags and aliases. Empty covers null, zero-length and whitespace-only
 * strings, and a valid string must be non-empty and match the character class.
 */
package android.dy.jpush;

import android.text.TextUtils;

/**
 * 推送辅助：空值判断、别名/标签格式校验
 */
public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || s.trim().length() == 0;
    }

    /*别名/标签只能由汉字、字母、数字和 _!@#$&*+=.| 组成*/
    public static boolean isValidTagAndAlias(String s) {
        return !isEmpty(s) && s.matches("[\\u4E00-\\u9FA5\\w!@#$&*+=.|]+");
    }
}
