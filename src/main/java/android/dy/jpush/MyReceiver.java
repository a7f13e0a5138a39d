/*
 * Receives push broadcasts and turns most of them into local notifications. Registration and
 * connection-change actions are only logged. Notification-opened starts PushMsgActivity with the
 * push extras. Every other action, including message and notification received, goes to
 * processCustomMessage, which builds a notification whose tap opens the same activity. Any
 * exception raised while dispatching is caught and printed.
 */
package android.dy.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.dy.AppConfig;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Log tag used by every Logger call in this receiver.
	 */
	private static final String TAG = "JIGUANG-Example";

	protected  Vibrator vibrator;
	protected  AudioManager audioManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Wrapping the whole dispatch means any exception, for example from a null extras bundle,
		// is printed instead of escaping onReceive.
		try {
			Bundle bundle = intent.getExtras();

			// The constant is on the left of equals, so a null action matches no branch and
			// reaches the final else instead of throwing.
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				processCustomMessage(context, bundle);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

				bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				//打开自定义的Activity
				Intent i = new Intent(context, PushMsgActivity.class);
				// The push extras are forwarded so the activity sees the same data; NEW_TASK is
				// needed because a receiver context is not an Activity, and CLEAR_TOP reuses an
				// instance already on the stack.
				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				processCustomMessage(context, bundle);

			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Defaults to false when the extra is absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				// Unrecognised actions still raise a notification before being logged.
				processCustomMessage(context, bundle);
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}

	private void soundRing(Context context) throws IllegalArgumentException,
			SecurityException, IllegalStateException {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		try {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

			mBuilder.setContentTitle("")
					.setContentText("您有新的订单")
					.setTicker("您有新的订单")
					//指定时间
					.setWhen(System.currentTimeMillis())
					//该值设置通知的重要程度
					.setPriority(Notification.PRIORITY_DEFAULT)
					.setOngoing(false)
					//小图标
					.setSmallIcon(AppConfig.id("ic_launcher"))
					//设置声音
					.setSound(Uri.parse("android.resource://com.example.merchant/" + AppConfig.jid("resRaw1")));

			//创建了Notification
			Notification notification = mBuilder.build();
			// Id 0 is separate from the id 2 used by processCustomMessage, so the two kinds of
			// notification do not replace each other.
			nm.notify(0, notification);
		} catch (Exception e) {
		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one "\nkey:..., value:..." line per extra, reading the notification id as int,
		// the connection change as boolean and everything else as string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An absent or empty EXTRA string is logged and skipped instead of being parsed.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					// Each JSON key becomes its own line tagged with the bundle key, e.g.
					// {"sound":"x"} gives "key:cn.jpush.android.EXTRA, value: [sound - x]".
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged; lines built before it are kept.
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 显示通知
	private void processCustomMessage(Context context, Bundle bundle) {
		// The notification uses the push MESSAGE as both title and text and is posted under the
		// fixed id 2, so each new push replaces the previous one.
		NotificationManager manger = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		//创建构造
		NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		// Auto-cancel removes the notification once it is tapped.
		notification.setAutoCancel(true);
		notification.setContentText(message).setContentTitle(message).setSmallIcon(AppConfig.id("ic_launcher"));

		//设置自定义声音
		notification.setSound(Uri
				.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
						+ context.getPackageName()+"/" +AppConfig.jid("resRawMsg")));
		// The resRawMsg sound set above is the default; the EXTRA JSON "sound" field may switch
		// it: "msg0.mp3" keeps resRawMsg, "abc1.wav" picks resRaw1, any other value keeps the
		// default.
		if (!TextUtils.isEmpty(extras)) {
			try {
				JSONObject extraJson = new JSONObject(extras);
				if (extraJson != null && extraJson.length() > 0) {
					// getString throws when there is no "sound" key; the catch below then leaves
					// the default sound in place.
					String sound = extraJson.getString("sound");
					if ("msg0.mp3".equals(sound)) {
						notification.setSound(Uri
								.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
										+ context.getPackageName()+"/" +AppConfig.jid("resRawMsg")));
					}else if ("abc1.wav".equals(sound)) {
						notification.setSound(Uri
								.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
										+ context.getPackageName()+"/" +AppConfig.jid("resRaw1")));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}

		// Request code 0 with FLAG_UPDATE_CURRENT makes each new push overwrite the extras of the
		// existing PendingIntent instead of creating another one.
		Intent mIntent = new Intent(context, PushMsgActivity.class);
		mIntent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setContentIntent(pendingIntent);

		//触发Notification
		manger.notify(2, notification.build());

	}
}
