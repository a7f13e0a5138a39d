/*
 * Wraps android.util.Log so that every level is silenced when isShowLog is false. Each call logs
 * under one fixed tag; only e uses the tag argument, and it prefixes it to the message.
 */
package android.dy.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    public static boolean isShowLog = true;

    public static void v(String tag, String msg){
        if (isShowLog){
            Log.v("dySdh",msg);
        }
    }

    public static void d(String tag,String msg){
        if(isShowLog){
            Log.d("dySdh",msg);
        }
    }


    public static void i(String tag, String msg){
        if (isShowLog){
            Log.i("dySdh",msg);
        }
    }


    public static void w(String tag,String msg){
        if(isShowLog){
            Log.w("dySdh",msg);
        }
    }

    public static void e(String tag,String msg){
        if(isShowLog){
            Log.e("dySdh",tag+msg);
        }
    }

}
