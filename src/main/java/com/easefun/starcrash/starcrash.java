/*
 * Launcher activity that loads the native StarJNI library, stores the SIM serial and the channel
 * from ApkConfig in static fields, and installs a static main-thread handler: message 11 starts
 * misdk sign-in and any other code goes to StarJNI.sendMessage. It then sets up PayAction and
 * preferences, stamps the last-play time and starts NotifyService.
 */
package com.easefun.starcrash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.easefun.iap.PayAction;
import com.easefun.iap.StarJNI;
import com.easefun.iap.misdk;

public class starcrash extends Activity {
	public static String cpChannel = "";
	public static String ICCID = "";
	public static Handler handler;

	static {
		System.loadLibrary("StarJNI");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		ICCID = tm.getSimSerialNumber();
		cpChannel = ApkConfig.getConfigInfo(this, "channel");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 11)
					misdk.doSdkLogin(starcrash.this);
				else
					StarJNI.sendMessage(msg.what);
			}
		};
		PayAction.init(this);
		// Must come before the setValue below, which would otherwise use a null preferences field.
		SharedPreferencesUtils.init(this);
		SharedPreferencesUtils.setValue(NotifyService.PLAY_LAST_TIME, System.currentTimeMillis());
		startService(new Intent(this, NotifyService.class));
	}
}
