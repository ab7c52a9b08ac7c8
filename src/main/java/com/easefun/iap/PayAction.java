/*
 * Builds a combined order string and forwards payment and setup calls to misdk. The order string
 * is kept in the public static cpdata for other code to read.
 */
package com.easefun.iap;

import android.app.Activity;
import android.util.Log;

import com.easefun.starcrash.starcrash;

public class PayAction {
	private static Activity mActivity;
	
	public PayAction() {
		
	}
	
	public static String cpdata="";
	
	public static void pay(final String payCode,String cpparam) {
		String configstr=starcrash.cpChannel;
		// An ICCID shorter than 10 characters, including one that was null, becomes sixteen zeros.
		// This guarantees that characters 8 to 10 exist for the subSequence below.
		if(starcrash.ICCID==null)
			starcrash.ICCID="";
		if(starcrash.ICCID.length()<10)
			starcrash.ICCID="0000000000000000";
		if(cpparam.length()<10)
			cpparam="0000000000000000";
		// For example, cpparam "ABCDEFGHIJ" becomes "ABCDEF" + ICCID[8..10] + "IJ", with the
		// channel appended next.
		cpdata=cpparam.substring(0, 6)+starcrash.ICCID.subSequence(8, 10)+cpparam.substring(8);
		cpdata+=configstr;
		misdk.pay(payCode);
		
		
	}
	
	
	public static void init(Activity act) {
		mActivity=act;
		Log.d("debug", "--------------------------要进入初始化了");
		misdk.init(mActivity);
		
	}
	

}
