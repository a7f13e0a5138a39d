/*
 * Sends xUtils HTTP requests and turns each JSON reply into calls on one stored DyXUtilsListener.
 * A request method checks connectivity, copies the map entries into RequestParams, reports state 1
 * and hands the shared callback to xUtils. That callback reports the later states and reads the
 * reply's code field to choose the message and code sent to onSuccess. The listener is a single
 * field that is read only when a reply arrives, so a listener set by a later request receives the
 * replies of earlier ones still in flight.
 */
package com.dy.hsd.credit.base.net;

import android.content.Context;
import android.dy.util.NetStateUtils;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能描述：(一端请求过程)
 * 描述：用于网络请求
 *
 */


public class DyXUtilsUtil {
    /**
     * Each getInstance call overwrites this field; nothing here reads it back to reuse an
     * instance.
     */
    private static DyXUtilsUtil dyXUtilsUtil;
    private Context mContext;
    private DyXUtilsListener reListener;
    private boolean isLog;
    /**
     * Builds a new instance on every call, so settings such as setLog do not carry over from one
     * call to the next.
     */
    public static DyXUtilsUtil getInstance(Context context) {
        dyXUtilsUtil = new DyXUtilsUtil(context);
        return dyXUtilsUtil;
    }

    public DyXUtilsUtil(Context context) {
        if(context != null) {
            // Keeps the application context. With a null context, mContext stays null and every
            // request method returns at once without calling the listener.
            mContext = context.getApplicationContext();
        }
    }
    public DyXUtilsUtil setLog(boolean log){
        isLog =log;
        return this;
    }

    /**
     * Sends with the given HttpMethod. Any exception while building params or starting the call is
     * only printed, so the listener gets no error state for it.
     */
    public void request(String url, HttpMethod postType, HashMap<String, Object> requestJSON, DyXUtilsListener responseIml) {
        if(mContext == null){
            return;
        }
        reListener = responseIml;
        // Offline requests end here: onSuccess gets a fixed message with code "0", and onLoadState
        // is not called.
        if (!NetStateUtils.isAvailable(mContext)) {
            reListener.onSuccess("请检查网络连接","0");
        } else {
            try {
                RequestParams params = new RequestParams(url);
                Set<String> set = requestJSON.keySet();
                for (String setkey : set) {
                    String key = setkey;
                    params.addParameter(key, requestJSON.get(key));
                }
                params.setConnectTimeout(5000);
                if(isLog) Log.i("XUtils", "response://" + params.getStringParams().toString());
                if (reListener != null) {
                    reListener.onLoadState(1, "start");
                }
                x.http().request(postType, params, XUtilsListener);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * On a normal reply the states come in this order: 2 "success", then the onSuccess result,
     * then 2 "end" from onFinished, so a listener sees state 2 twice.
     */
    private Callback.CommonCallback<String> XUtilsListener = new Callback.CommonCallback< String >() {
        @Override
        public void onSuccess(String result) {
            if(isLog) Log.i("XUtils", "response://" + result);
            if (reListener != null) {
                reListener.onLoadState(2, "success");
            }
            try {
                JSONObject objA = new JSONObject(result);
                // optInt returns 0 when "code" is absent or not a number, so such replies also
                // take this branch. If content is not an object, optJSONObject gives null, the
                // next call throws, and the outer catch turns it into state 4.
                if(objA.optInt("code")==0){
                    if(reListener!=null){
                        String ss = objA.optJSONObject("content").optString("message");
                        if(TextUtils.isEmpty(ss)){
                            reListener.onSuccess("","0");
                        }else {
                            reListener.onSuccess(ss, "0");
                        }
                    }
                }else if(objA.optInt("code")==1){
                    if(reListener!=null){
                        String jsonInfo;
                        try{
                            jsonInfo = objA.optString("content");
                        }catch (Exception e){
                            jsonInfo = "{'message':'信息错误'}";
                        }
                        reListener.onSuccess(jsonInfo,"1");
                    }
                }
                else {
                    // Any other code passes content.message with "-1". When content is a plain
                    // string, the call throws and the catch passes that string with "0" instead,
                    // so {"code":2,"content":"busy"} yields ("busy","0").
                    try{
                        if(reListener!=null){
                            reListener.onSuccess(objA.optJSONObject("content").optString("message"),"-1");
                        }
                    }catch (Exception e){
                        String jsonInfo = objA.optString("content");
                        reListener.onSuccess(jsonInfo,"0");
                    }
                }
            } catch (Exception e) {
                if (reListener != null) {
                    reListener.onLoadState(4, "系统网络繁忙，请稍后！!");
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Transport failures give state 4 with a generic message; the exception text is logged
            // only when isLog is set.
            if(isLog) Log.i("XUtils", "错误=://" + ex.getMessage());
            if (reListener != null) {
                reListener.onLoadState(4, "系统网络繁忙，请稍后！");
            }
        }

        @Override
        public void onCancelled(CancelledException cex){
            if(isLog) Log.i("XUtils", "取消=://" + cex.getMessage());
            if (reListener != null) {
                reListener.onLoadState(3, "cancel:");
            }
        }

        @Override
        public void onFinished() {
            if (reListener != null) {
                reListener.onLoadState(2, "end");
            }
        }
    };

    /**
     * Builds params through getParamX, so a failure there is reported as state 4 with a
     * parameter-error message instead of being swallowed.
     */
    public void requestPost(String url, Map<String, Object> requestJSON, DyXUtilsListener responseIml) {
        if(mContext == null){
            return;
        }
        reListener = responseIml;
        if (!NetStateUtils.isAvailable(mContext)) {
            reListener.onSuccess("请检查网络连接","0");
        } else {
            RequestParams params = getParamX(requestJSON,url);
            if(params == null){
                if (reListener != null) {
                    reListener.onLoadState(4, "请求参数错误！");
                }
            }else {
                params.setConnectTimeout(5000);
                if(isLog) Log.i("XUtils", "response://" + params.getStringParams().toString());
                if (reListener != null) {
                    reListener.onLoadState(1, "start");
                }
                x.http().get(params, XUtilsListener);
            }
        }
    }

    public void requestGet(String url, Map<String, Object> requestJSON, DyXUtilsListener responseIml) {
        if(mContext == null){
            return;
        }
        reListener = responseIml;
        if (!NetStateUtils.isAvailable(mContext)) {
            reListener.onSuccess("请检查网络连接","0");
        } else {
            RequestParams params = getParamX(requestJSON,url);
            if(params == null){
                if (reListener != null) {
                    reListener.onLoadState(4, "请求参数错误！");
                }
            }else {
                params.setConnectTimeout(5000);
                if(isLog) Log.i("XUtils", "response://" + params.getStringParams().toString());
                if (reListener != null) {
                    reListener.onLoadState(1, "start");
                }
                x.http().get(params, XUtilsListener);
            }
        }
    }

    /**
     * Copies each map entry into a JSONObject and returns its text. An entry whose put throws is
     * printed and left out, while the rest are kept.
     */
    private String convertMap2JsonStr(HashMap<String, Object> hashMap) {
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = hashMap.keySet();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                jsonObject.put(key, hashMap.get(key));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * 获取XUtils3请求参数，出错时返回null
     */
    private RequestParams getParamX(Map<String, Object> mapParam, String reqUrl) {
        // Returns null if adding any entry throws, so callers get the whole map or nothing. The gc
        // request in finally runs on both paths.
        RequestParams param = null;
        try {
            param = new RequestParams(reqUrl);
            Set<String> set = mapParam.keySet();
            for (String setkey : set) {
                String key = setkey;
                param.addParameter(key, mapParam.get(key));
            }
        } catch (Exception e) {
            return null;
        } finally {
            System.gc();
        }
        return param;
    }

    public DyXUtilsListener getRequestResult() {
        return reListener;
    }

    /**
     * Replacing the listener also redirects the callbacks of requests already sent, because the
     * callback reads this field when it fires.
     */
    public void setRequestResultListen(DyXUtilsListener listen) {
        this.reListener = listen;
    }
}
