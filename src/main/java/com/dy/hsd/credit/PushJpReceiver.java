/*
 * Receives JPush broadcasts, logs their extras and dispatches by action. Registration ids are only
 * logged; custom messages, received notifications and rich-push callbacks go to
 * processCustomMessage; and an opened notification launches MainActivity with the push extras. The
 * whole handler is wrapped so that any exception is logged rather than escaping the receiver.
 */
package com.dy.hsd.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.dy.jpush.Logger;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushJpReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

	/**
	 * Any exception ends handling and is logged. Missing extras fail in printBundle before any
	 * action runs.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Intent i = new Intent(context, MainActivity.class);
				i.putExtras(bundle);
				// NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP
				// brings an existing MainActivity forward and removes the activities above it in
				// its task.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {

				processCustomMessage(context, bundle);

			}else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {

				// Reads the connection state but discards it.
				intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {
			Logger.e(TAG, "[MyReceiver] onReceive failed - " + intent.getAction() + ": " + e);
		}
	}

	/**
	 * Formats every extra as "\nkey:K, value:V". The notification id is read as an int and the
	 * connection change as a boolean, because getString would not return those typed values. The
	 * JSON extra is expanded into one line per inner key, e.g. {"a":"1","b":"2"} gives two lines,
	 * both labelled with the extra's own key. An empty extra is logged and skipped, and invalid
	 * JSON is logged with nothing appended.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Currently empty; it is called for custom messages, received notifications and rich-push
	 * callbacks.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {

	}
}
