/* Stand-in for the Mi game center SDK (billing and sign-in service), which is not served here. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

public class MiCommplatform {
	/** Answers of this stand-in: sign-in succeeds, every purchase fails (-18003); only a test changes them. */
	public static int loginCode = 0;
	public static int payCode = -18003;
	private static MiCommplatform instance;

	public static void Init(Activity act, MiAppInfo appInfo) {
		instance = new MiCommplatform();
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity act, OnLoginProcessListener listener) {
		listener.finishLoginProcess(loginCode, loginCode == 0 ? new MiAccountInfo(10001L) : null);
	}

	public void miUniPayOffline(Activity act, MiBuyInfoOffline buyInfo, OnPayProcessListener listener) {
		listener.finishPayProcess(payCode);
	}
}
