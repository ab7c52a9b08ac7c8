/*
 * Runs a background loop that checks the clock every 30 seconds against the time of the last play
 * saved in SharedPreferences. At fixed hours, and after certain day gaps, it posts a reminder
 * notification. Per-key flags stop each reminder from firing more than once until the midnight
 * reset clears them. The worker thread hands each message to a Handler created in onCreate, which
 * builds the notification.
 */
package com.easefun.starcrash;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mozhang.XbirdsSec.mi.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

public class NotifyService extends Service {
	public final static String PLAY_LAST_TIME = "PLAY_LAST_TIME";
	private static final String TAG = "NotifyService";
	private NotificationManager notificationManager;
	private static final int DELAYER_TIME=30000;
	private Handler handler;
	/**
	 * volatile so the worker thread sees onDestroy setting it to false and leaves its loop.
	 */
	private volatile boolean isRunning = false; 
	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		SharedPreferencesUtils.init(this);
		notificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Created in onCreate, so it is bound to the thread running onCreate, not to the worker
		// thread that posts to it.
		handler = new MyHandler(NotifyService.this);
		
		isRunning = false;		
		super.onCreate();
	}
	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start commands reuse the running loop instead of spawning another thread.
		if (!isRunning) {
			isRunning = true;
			new Thread(){
				public void run() {
					while (isRunning) {
						try {
							checkTimer();
							Thread.sleep(DELAYER_TIME);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
			}.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void onDestroy() {
		isRunning = false;
		super.onDestroy();
	}
	public void checkTimer() {
		Date now=new Date();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int min = Calendar.getInstance().get(Calendar.MINUTE);
		int sec = Calendar.getInstance().get(Calendar.SECOND);
		// With no stored play time the default is now, giving a gap of 0 days and so no reminder.
		long lastPlayTime=SharedPreferencesUtils.getLong(PLAY_LAST_TIME, now.getTime());
		// Whole days, truncated. For example, 36 hours gives 1.
		int dateDistance =(int)((now.getTime()-lastPlayTime)/86400000)  ;
		// With the 30-second sleep, this reset runs about twice during minute 00:00, clearing the
		// flags that postMessage sets.
		if(hour==0&&min==0){
			SharedPreferencesUtils.setValue(Integer.toString(700), 0);
			SharedPreferencesUtils.setValue(Integer.toString(2101), 0);
			
			SharedPreferencesUtils.setValue(Integer.toString(1235), 0);
			SharedPreferencesUtils.setValue(Integer.toString(2101), 0);
		}
		if(hour>=8&&hour<=10) {
			if(dateDistance==1) {
				String key=String.valueOf(700);
				postMessage(key,"状态满满的~~，来挑战自己吧！");
			}
			
		}
		else if (hour==21&&min==1){
			// Key 2101 is also used by the 19:56 reminder, so these two share one once-per-day
			// flag.
			if(dateDistance>=1&&dateDistance<=2)
				postMessage("2101","小鸟们已经蠢蠢欲动了，赶紧来拿高分吧！")	;
		}
		else if(hour==12&&min==35) {
			// Fires only when the gap is 4 or 6 days.
			if(dateDistance>2&&dateDistance<=6&&dateDistance%2==0) {
				postMessage(String.valueOf(1235),"你有一次免费抽奖的机会呢，快来试试手气吧！");
			}
		}
		else if(hour==19&&min==56) 
		{
			// Fires on gaps of 9, 12, 15 and so on.
			if(dateDistance>6&&dateDistance%3==0) {
				postMessage("2101","你有好几天没有玩天天消小鸟了，快来看看");
			}

			
		}

	}
	/**
	 * 推送通知
	 */
	public void postMessage(String key,String message){
		// A key set to 1 blocks further posts until the midnight reset sets it back to 0. This
		// also stops the second check within the same minute from posting again.
		int isAlert=SharedPreferencesUtils.getInt(key, 0);
		if(isAlert==0){
			SharedPreferencesUtils.setValue(key, 1);
			Message msg = handler.obtainMessage(0);
			msg.obj =message;
			msg.sendToTarget();
		}
	}
	
	public void sendNotifMessage(String obj) {
		Notification messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon;
		messageNotification.tickerText = getString(R.string.app_name) + "的新消息";
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent messageIntent = new Intent(this, starcrash.class);
		PendingIntent messagePendingIntent = PendingIntent.getActivity(this, 0, messageIntent, 0);
		messageNotification.contentIntent = messagePendingIntent;
		messageNotification.extras.putCharSequence(Notification.EXTRA_TITLE, messageNotification.tickerText);
		messageNotification.extras.putCharSequence(Notification.EXTRA_TEXT, obj);
		// A fixed id of 2 means each new reminder replaces the one still shown.
		notificationManager.notify(2, messageNotification);
	}
	private static class MyHandler extends Handler {
		/**
		 * Held weakly so queued messages do not keep the service alive. Messages that arrive after
		 * it is collected are dropped.
		 */
		private final WeakReference<NotifyService> mService; 
        public MyHandler(NotifyService service) {  
            mService = new WeakReference<NotifyService>(service);  
        }  
        @Override  
        public void handleMessage(Message msg) {  
            NotifyService service = mService.get();  

            if (service != null) {  
            super.handleMessage(msg);  
            service.sendNotifMessage(msg.obj== null?"":msg.obj.toString());
        
            }  
        }  
    }  
}
