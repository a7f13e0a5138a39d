/*
 * Wraps xUtils HTTP calls so that responses reach a NetRequestXUtilListener as progress state
 * codes plus a parsed server message. Each of the three request methods first checks connectivity,
 * then reports state 1, then issues the call. The xUtils callbacks parse the body as JSON with a
 * top-level code and content, and map it to a success flag of "0", "1" or "-1". Callbacks read the
 * shared reListener field when they fire, not the listener passed in, so the listener set last on
 * this instance receives them.
 */
package com.dy.hsd.credit.util;

import android.content.Context;
import android.dy.util.NetStateUtils;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class NetRequestXUtil {
    /**
     * Overwritten by each request call and by setRequestResultListen, and every pending callback
     * of this instance reports to its current value; each use is null-checked, so a null listener
     * simply silences reporting.
     */
    private NetRequestXUtilListener reListener;
    /**
     * Used only for the connectivity check; when null, each request method returns before doing
     * anything.
     */
    private Context mContext;


    public NetRequestXUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Sends with the given HTTP method. The listener sees state 1 before sending, 3 for no network
     * or cancel, 2 for success and for end, and 4 for a failed call or an unparsable body.
     */
    public void request(HttpMethod method, RequestParams param, NetRequestXUtilListener responseIml) {
        if (mContext == null) return;
        this.reListener = responseIml;
        // Without a connection the request is never sent, and only state 3 is reported, with no
        // "start" or "end".
        if (!NetStateUtils.isAvailable(mContext)) {
            if (reListener != null) {
                reListener.onLoadState(3, "请检查网络连接");
            }
            return;
        }
        if (reListener != null) {
            reListener.onLoadState(1, "start");
        }

        org.xutils.x.http().request(method, param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (reListener != null) {
                    reListener.onLoadState(2, "success");
                }
                try {
                    // An exception while parsing or branching, such as a non-JSON body or a
                    // missing content object where message is read, lands in the catch and becomes
                    // state 4 instead of onSuccess.
                    JSONObject objA = new JSONObject(result);
                    // optInt yields 0 when code is absent or not numeric, so a body like
                    // {"content":{"message":"ok"}} is treated as success with flag "0".
                    if (objA.optInt("code") == 0) {//返回数据0 成功
                        if (reListener != null) {
                            // optString returns an empty string for a missing message, so flag "0"
                            // with "" means success without text.
                            String ss = objA.optJSONObject("content").optString("message");
                            if (TextUtils.isEmpty(ss)) {
                                reListener.onSuccess("", "0");
                            } else {
                                reListener.onSuccess(ss, "0");
                            }
                        }
                    } else if (objA.optInt("code") == 1) {//返回数据 must string
                        if (reListener != null) {
                            // The whole content value is passed as text, so an object arrives as
                            // its JSON string; for example, {"content":{"id":5}} gives {"id":5}.
                            reListener.onSuccess(objA.optString("content"), "1");
                        }
                    } else {//返回数据其他--》 非成功
                        if (reListener != null) {
                            // Any other code, for example 2 or -1, reports the server message with
                            // flag "-1".
                            reListener.onSuccess(objA.optJSONObject("content").optString("message"), "-1");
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
                // Transport errors give state 4 with a fixed message; the throwable itself is not
                // forwarded.
                if (reListener != null) {
                    reListener.onLoadState(4, "系统网络繁忙，请稍后！");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (reListener != null) {
                    reListener.onLoadState(3, "cancel:");
                }
            }

            @Override
            public void onFinished() {
                // Also reports state 2, so a listener that tells completion from success must
                // compare msg, not only the state.
                if (reListener != null) {
                    reListener.onLoadState(2, "end");
                }
            }
        });
    }

    /**
     * @category post 方式
     */
    public void requestPost(RequestParams param, NetRequestXUtilListener responseIml) {
        // Same flow as request but always POST; the code 0 branch passes message directly, which
        // still yields "" when it is missing.
        if (mContext == null) return;
        this.reListener = responseIml;
        if (!NetStateUtils.isAvailable(mContext)) {
            if (reListener != null) {
                reListener.onLoadState(3, "请检查网络连接");
            }
            return;
        }
        if (reListener != null) {
            reListener.onLoadState(1, "start");
        }

        org.xutils.x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (reListener != null) {
                    reListener.onLoadState(2, "success");
                }
                try {
                    JSONObject objA = new JSONObject(result);
                    if (objA.optInt("code") == 0) {//返回数据0 成功
                        if (reListener != null) {
                            reListener.onSuccess(objA.optJSONObject("content").optString("message"), "0");
                        }
                    } else if (objA.optInt("code") == 1) {//返回数据 must string
                        if (reListener != null) {
                            reListener.onSuccess(objA.optString("content"), "1");
                        }
                    } else {//返回数据其他--》 非成功
                        if (reListener != null) {
                            reListener.onSuccess(objA.optJSONObject("content").optString("message"), "-1");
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
                if (reListener != null) {
                    reListener.onLoadState(4, "系统网络繁忙，请稍后！");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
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
        });
    }

    /**
     * @category get 方式
     */
    public void requestGet(RequestParams param, NetRequestXUtilListener responseIml) {
        // GET variant with the same checks, state codes and response mapping as requestPost; only
        // the onError text differs, in its final punctuation.
        if (mContext == null) return;
        this.reListener = responseIml;
        if (!NetStateUtils.isAvailable(mContext)) {
            if (reListener != null) {
                reListener.onLoadState(3, "请检查网络连接");
            }
            return;
        }
        if (reListener != null) {
            reListener.onLoadState(1, "start");
        }

        org.xutils.x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (reListener != null) {
                    reListener.onLoadState(2, "success");
                }
                try {
                    JSONObject objA = new JSONObject(result);
                    if (objA.optInt("code") == 0) {//返回数据0 成功
                        if (reListener != null) {
                            reListener.onSuccess(objA.optJSONObject("content").optString("message"), "0");
                        }
                    } else if (objA.optInt("code") == 1) {//返回数据 must string
                        if (reListener != null) {
                            reListener.onSuccess(objA.optString("content"), "1");
                        }
                    } else {//返回数据其他--》 非成功
                        if (reListener != null) {
                            reListener.onSuccess(objA.optJSONObject("content").optString("message"), "-1");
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
                if (reListener != null) {
                    reListener.onLoadState(4, "系统网络繁忙，请稍后!");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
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
        });
    }

    /**
     * Serialises the map's entries into one JSON object string; for example, a map of a to 1
     * becomes {"a":1}. A key whose put throws is logged and skipped, and the map must not be null.
     */
    private String convertMap2JsonStr(HashMap<String, Object> map) {
        String result = null;
        JSONObject object = new JSONObject();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            try {
                object.put(key, map.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        result = object.toString();
        return result;
    }

    /**
     * Returns whichever listener was set last, by a request call or by the setter.
     */
    public NetRequestXUtilListener getRequestResult() {
        return reListener;
    }

    /**
     * Replacing the listener redirects callbacks of requests already in flight, because they read
     * this field when they fire.
     */
    public void setRequestResultListen(NetRequestXUtilListener listen) {
        reListener = listen;
    }
}
