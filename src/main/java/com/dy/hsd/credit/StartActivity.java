/*
 * Splash screen that waits through a one-second animation, then opens MainActivity, or
 * GuideActivity when the stored versionCode differs from the installed app version. On creation it
 * broadcasts a local "exitApp" intent and registers for screen state changes. Turning the screen
 * off starts a 60-second countdown that broadcasts "exitApp" again if the screen stays off, and
 * turning the screen on cancels it. The screen receiver is unregistered in onDestroy.
 */
package com.dy.hsd.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.dy.base.DyBaseActivity;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class StartActivity extends DyBaseActivity {
	//打开App闪屏
	private TextView tvStart;
	private AlphaAnimation start_anima;
	/**
	 * Version code saved by GuideActivity's enter button, compared with the installed version.
	 */
	private int mVersion;
	private BroadcastReceiver mBatInfoReceiver;

	/**
	 * Set when the screen turns off and cleared when it turns on, so a countdown finishing after
	 * the screen returns sends nothing.
	 */
	private boolean isEnableClose;

	@Override
	protected boolean isSupportSwipeBack() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		whereId=0;
		whereStart=12202133;
		setContentView(R.layout.z_activity_start);

		tvStart = (TextView) findViewById(R.id.tvStart);

		//启动时发送退出广播
		try{
			// A failed broadcast is only logged, so the splash still continues.
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
			Intent sendIntent = new Intent();
			sendIntent.setAction("exitApp");
			sendIntent.putExtra("goWhere", 12202134);
			localBroadcastManager.sendBroadcast(sendIntent);
		}catch (Exception e ){
			e.printStackTrace();
		}
		//接受关于屏幕状态的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF); //关屏广播
		filter.addAction(Intent.ACTION_SCREEN_ON);		//开屏广播
		filter.addAction(Intent.ACTION_USER_PRESENT);			//解锁广播
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);	//关闭系统窗口广播
		mBatInfoReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d(TAG,"onReceive");
				String action = intent.getAction();
				if(Intent.ACTION_SCREEN_ON.equals(action)) {
					if(mTimer != null){
						isEnableClose=false;
						mTimer.cancel();
					}
				} else if(Intent.ACTION_SCREEN_OFF.equals(action)){
					Log.d(TAG,"screen off");
					if(mTimer != null){
						isEnableClose=true;
						mTimer.start();
					}
				} else if(Intent.ACTION_USER_PRESENT.equals(action)){
					Log.d(TAG,"screen unlock");
				}else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
					Log.i(TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
					/* 长按Home键或者activity切换键 */
				}
			}
		};

		Log.d(TAG,"registerReceiver");
		// Registered at runtime because screen on and off broadcasts reach only receivers
		// registered while the app runs.
		registerReceiver(mBatInfoReceiver,filter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// initData runs on every resume, so returning to this activity restarts the animation and
		// the redirect.
		initData();
	}

	private void initData(){
		//创建渐变动画
		start_anima = new AlphaAnimation(1.0f, 1.0f);
		// Opacity stays at 1.0 throughout; the animation acts only as a one-second delay before
		// onAnimationEnd redirects.
		start_anima.setDuration(1000);
		tvStart.startAnimation(start_anima);

		//注册动画监听
		start_anima.setAnimationListener(new AlphaAnimation.AnimationListener() {
			//动画开始
			@Override
			public void onAnimationStart(Animation animation) {
			}

			//动画重复
			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			//动画结束
			@Override
			public void onAnimationEnd(Animation animation) {
				redirectToActivity();
			}
		});
		//启动动画
		start_anima.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBatInfoReceiver);
	}

	/**
	 * Set by the field initializer before onCreate runs, so the screen receiver finds it non-null.
	 * It runs for 60,000 ms and ticks once per second, and each tick only logs.
	 */
	private CountDownTimer mTimer= new CountDownTimer(60 * 1000, 1000){
		@Override
		public void onTick(long millisUntilFinished) {
			Log.d(TAG,"screen off"+millisUntilFinished);
		}
		@Override
		public void onFinish() {
			//发广播，在未解锁情况下关闭首页
			if(isEnableClose){
				LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
				Intent sendIntent = new Intent();
				sendIntent.setAction("exitApp");
				sendIntent.putExtra("goWhere", 12202134);
				localBroadcastManager.sendBroadcast(sendIntent);
			}
		}
	};

	/**
	 * Compares the stored versionCode with the installed one, e.g. installed 5 and stored 5 open
	 * MainActivity, while stored 4 opens GuideActivity with extra "version" set to 5. Any
	 * exception, including a failed package lookup, falls back to MainActivity.
	 */
	private void redirectToActivity(){
		Bundle bunGui;
		try {
			mVersion = SharePreferenceUtil.getInstance(this).getInt("versionCode");
			PackageInfo pkg = StartActivity.this.getPackageManager().getPackageInfo(StartActivity.this.getPackageName(), 0);
			int version = pkg.versionCode;
			if (version==mVersion){//直接跳转到app首页
				OpenStartUtil.start(this, MainActivity.class);
			}else{//跳转到引导页
				bunGui=new Bundle();
				bunGui.putInt("version", version);
				OpenStartUtil.start(this, GuideActivity.class, bunGui);
			}
		} catch (Exception e) {
			e.printStackTrace();
			OpenStartUtil.start(this, MainActivity.class);
		}
	}
}
