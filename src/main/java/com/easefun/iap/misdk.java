/*
 * Wraps the platform game SDK for offline purchases. init registers the app and starts login.
 * Login stores the account uid, and pay checks that uid. Each payment outcome is reported back by
 * sending a Message to starcrash.handler, whose what field carries the result.
 */
package com.easefun.iap;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.easefun.starcrash.starcrash;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

import java.util.UUID;

public class misdk {
	/**
	 * Shared by login and payment calls, so it must be assigned before either runs.
	 */
	public static Activity mActivity;
	/**
	 * Stays 0 until a login finishes with code 0, so 0 means no logged-in account.
	 */
	public static long uid ;
	protected static boolean isAccessTokenValid = true;
	protected static boolean isQTValid = true;
	public misdk() {
		
	}
	
	public static void init(Activity act) {
		
		 MiAppInfo appInfo = new MiAppInfo();
	     appInfo.setAppId("YOUR_MI_APP_ID");
		 appInfo.setAppKey("YOUR_MI_APP_KEY");
		 appInfo.setAppType(MiAppType.offline);
		 // doSdkLogin reads mActivity rather than its argument, so this assignment has to come
		 // before the login call.
		 mActivity=act;
		 MiCommplatform.Init(act, appInfo);
		 Log.d("debug", "--------------------------准备进入登入界面了");
		 doSdkLogin(mActivity);
		 Log.d("debug", "--------------------------要登入界面了");
	}
	
	public static void doSdkLogin(Activity act) {
		 /**
         * 登录，调用MiCommplatform.getInstance()的miLogin接口，
         * 其中的OnLoginProcessListener会返回相应的错误码
         */
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                case 0://登录成功
                	// Only code 0 records the uid; every other code leaves uid unchanged, so pay
                	// keeps taking the not-logged-in branch.
                	uid=accountInfo.getUid();
                    break;
                default:
                    break;
                }
            }
        });
	}
	public static void pay(String payCode) {
		// Without a logged-in account no purchase is attempted; message 11 goes to the game
		// handler instead.
		if(uid==0)
		{
		 Message msg=starcrash.handler.obtainMessage();
			msg.what=11;
			msg.sendToTarget();
		}
		else
		{
			 MiBuyInfoOffline buyInfo = new MiBuyInfoOffline();
             // A fresh random UUID gives each attempt its own order id.
             buyInfo.setCpOrderId(UUID.randomUUID().toString());//订单号唯一
             buyInfo.setProductCode(payCode);//商品代码
             buyInfo.setCount(1);//设置购买数量
             MiCommplatform.getInstance().miUniPayOffline(mActivity, buyInfo, new OnPayProcessListener(){
                         @Override
                         public void finishPayProcess(int code) {
                        	 // obtainMessage supplies the Message. Code -18006 leaves what as
                        	 // obtained, and the message is still sent.
                        	 Message msg=starcrash.handler.obtainMessage();
                                 switch (code) {
	                                case -18006: //不设置消息类型
	                                    break;
	                                case -18004:
	                                	 msg.what=6;
	                                	 break;
	                                case -18003:
	                                	 msg.what=5;
	                                    break;
	                                case 0: //购买成功
	                                	msg.what=4;
	                                    break;
	                                default:
	                                	 // Any unlisted result code is reported the same way as
	                                	 // -18003, as message 5.
	                                	 msg.what=5;
	                                    break;
                                 }
                            msg.sendToTarget();
                         }
             });
           
		}
	}
	
	

}
