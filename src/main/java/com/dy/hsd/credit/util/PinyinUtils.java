/*
 * Maps a pinyin string to an index header from its first character. A leading letter gives its
 * uppercase, so "beijing" gives "B"; a leading "1" gives "热门"; anything else, including empty,
 * gives "定位".
 */
package com.dy.hsd.credit.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {
    public static String getFirstLetter(String mianPinyin) {
        if (TextUtils.isEmpty(mianPinyin)) return "定位";
        String result;
        String s = mianPinyin.substring(0, 1);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(s).matches()) {
            result = s.toUpperCase();
        } else if ("0".equals(s)) {
            result = "定位";
        } else if ("1".equals(s)) {
            result = "热门";
        } else {
            result = "定位";
        }

        return result;
    }
}
