/* Stand-in for the Mi game center SDK (billing and sign-in service), which is not served here. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
