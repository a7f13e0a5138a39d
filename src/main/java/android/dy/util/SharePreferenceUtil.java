/*
 * Keeps one lazily created wrapper around the application's private preferences file and offers
 * typed reads and writes on it. saveToSP picks the setter from the value's runtime type, and the
 * getters supply defaults for missing keys. setListInfo and getListInfo store a string list as one
 * joined string. Every write commits synchronously.
 */
package android.dy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dy.hsd.credit.DyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SharePreferenceUtil
 * @Description: SharePreference工具类
 */
public class SharePreferenceUtil {

    /**
     * Set on the first getInstance call and reused by every later call.
     */
    private static SharePreferenceUtil mShareUtil;
    SharedPreferences mSharePre;

    public static SharePreferenceUtil getInstance() {
        if (mShareUtil == null) {
            mShareUtil = new SharePreferenceUtil();
        }
        return mShareUtil;
    }

    /**
     * The context is not used; DyApplication must already have an instance, because the
     * constructor reads from it.
     */
    public static SharePreferenceUtil getInstance(Context context) {
        if (mShareUtil == null) {
            mShareUtil = new SharePreferenceUtil();
        }
        return mShareUtil;
    }

    private SharePreferenceUtil() {
        this.mSharePre = DyApplication.getInstance().getSharedPreferences("dySdh", Context.MODE_PRIVATE);
    }

    /**
     * A null value matches no instanceof test and reaches the last branch, which passes it to
     * putString as a null String.
     */
    public void saveToSP(String key, Object value) {
        if (value instanceof String) {
            mSharePre.edit().putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            mSharePre.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Float) {
            mSharePre.edit().putFloat(key, (Float) value).commit();
        } else if (value instanceof Integer) {
            mSharePre.edit().putInt(key, (Integer) value).commit();
        } else if (value instanceof Long) {
            mSharePre.edit().putLong(key, (Long) value).commit();
        } else {
            mSharePre.edit().putString(key, (String) value).commit();
        }
    }

    /**
     * Missing keys give an empty string here and 0 from getInt and getFloat.
     */
    public String getString(String key) {
        return mSharePre.getString(key, "");
    }

    public String getString(String key, String value) {
        return mSharePre.getString(key, value);
    }

    public int getInt(String key) {
        return mSharePre.getInt(key, 0);
    }

    public float getFloat(String key) {
        return mSharePre.getFloat(key, 0f);
    }

    /**
     * Reads the same float value as getFloat, so a Float stored through saveToSP comes back here.
     */
    public float getDouble(String key) {
        return mSharePre.getFloat(key, 0f);
    }

    public long getLong(String key, long def) {
        return mSharePre.getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return mSharePre.getBoolean(key, def);
    }


    /**
     * 保存集合，以`、为分隔
     */
    public void setListInfo(List<String> list, String key) {
        // Items are joined with a backtick plus an ideographic comma, and empty items are skipped:
        // [a, "", b] is stored as a`、b. A null or empty list stores an empty string.
        if (null != list && list.size() >0) {
            StringBuilder strB = new StringBuilder();
            for (int i = 0;i< list.size();i++){
                // If the last item is empty, the string keeps a trailing separator, which is
                // harmless because getListInfo's split discards the trailing empty piece.
                if(!TextUtils.isEmpty(list.get(i).toString())){
                    if(i == list.size()-1){
                        strB.append(""+list.get(i).toString());
                    }else {
                        strB.append(""+list.get(i).toString()).append("`\u3001");
                    }
                }
            }
            mSharePre.edit().putString(key, strB.toString()).commit();
        }else {
            mSharePre.edit().putString(key, "").commit();
        }
    }

    /**
     * 读取集合
     */
    public List<String> getListInfo(String key) {
        // Splits on the same separator and drops empty pieces, so an absent key or an empty string
        // yields an empty list, never null.
        List<String> listStr = new ArrayList<>();
        String strList = mSharePre.getString(key,"");
        if(!TextUtils.isEmpty(strList)) {
            String [] arrayStr = strList.split("`\u3001");
            if(null != arrayStr && arrayStr.length >0){
                for (int i=0;i<arrayStr.length;i++){
                    if(!TextUtils.isEmpty(arrayStr[i])){
                        listStr.add(arrayStr[i]);
                    }
                }
            }
        }
        return listStr;
    }


    /**
     * 移除某个key值已经对应的值
     *
     * @param key
     */
    public boolean remove(String key) {

        SharedPreferences.Editor editor = mSharePre.edit();
        editor.remove(key);

        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    /**
     * Removes every key in this preferences file, not only the keys written through this class.
     */
    public boolean clear() {
        SharedPreferences.Editor editor = mSharePre.edit();
        editor.clear();
        return editor.commit();
    }

    public boolean contains(String key) {

        boolean result = mSharePre.contains(key);
        return result;
    }

    public Map<String, ?> getAll() {
        return mSharePre.getAll();
    }
}
