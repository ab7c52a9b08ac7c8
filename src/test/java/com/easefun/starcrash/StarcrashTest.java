/*
 * Robolectric tests that drive the game through its launcher, the PayAction purchase path,
 * ApkConfig's channel lookup, NotifyService's reminder, WebActivity's URL and GetSDKSet against a
 * local server. The Mi SDK stub's codes, misdk.uid and starcrash.handler are static and shared
 * between tests, so reset restores them after each one.
 */
package com.easefun.starcrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.easefun.iap.PayAction;
import com.easefun.iap.StarJNI;
import com.easefun.iap.misdk;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import sdkset.SdkSetServer;

@RunWith(RobolectricTestRunner.class)
public class StarcrashTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final TelephonyManager tm = app.getSystemService(TelephonyManager.class);
	/**
	 * The app's own APK inside the PM_APK_DIR folder; only the channel test writes it, and reset
	 * deletes it after every test.
	 */
	private final File apk = new File(System.getenv("PM_APK_DIR"), app.getPackageName() + ".apk");

	@After
	public void reset() {
		// Back to the stub's defaults: sign-in succeeds and every purchase answers -18003.
		MiCommplatform.loginCode = 0;
		MiCommplatform.payCode = -18003;
		misdk.uid = 0;
		starcrash.handler = null;
		apk.delete();
	}

	/**
	 * Checks that the launch intent names starcrash, then takes the activity through setup so
	 * onCreate has run.
	 */
	private starcrash launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(starcrash.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(starcrash.class, intent).setup().get();
	}

	/**
	 * Idling the main looper runs the messages the purchase queued before StarJNI.getMessage is
	 * read.
	 */
	private int buy(String cpparam) {
		PayAction.pay("item1", cpparam);
		ShadowLooper.idleMainLooper();
		return StarJNI.getMessage();
	}

	@Test
	public void launcherStartsTheGameSignsInAndStartsNotifyService() {
		starcrash game = launch();
		assertEquals(NotifyService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
		assertNotEquals(0, misdk.uid);
		assertNotNull(starcrash.handler);
	}

	@Test
	public void purchaseResultsReachTheGame() {
		launch();
		// The stub's default -18003 reaches the game as 5; payCode 0 gives 4 and -18004 gives 6.
		assertEquals(5, buy("1234567890"));
		MiCommplatform.payCode = 0;
		assertEquals(4, buy("1234567890"));
		MiCommplatform.payCode = -18004;
		assertEquals(6, buy("1234567890"));
	}

	@Test
	public void purchaseWithoutSignInSignsInAgain() {
		// loginCode -102 makes sign-in fail at launch, so uid stays 0; the later purchase returns
		// 0 and signs in again, which succeeds once loginCode is back to 0.
		MiCommplatform.loginCode = -102;
		launch();
		assertEquals(0, misdk.uid);
		StarJNI.sendMessage(0);
		MiCommplatform.loginCode = 0;
		assertEquals(0, buy("1234567890"));
		assertNotEquals(0, misdk.uid);
	}

	@Test
	public void cpdataTakesIccidDigitsOrZeros() {
		shadowOf(tm).setSimSerialNumber("89860012345678901234");
		launch();
		PayAction.pay("item1", "abcdefghijkl");
		// Positions 6 and 7 of the twelve-character cpparam are replaced by two ICCID digits, here
		// 34; a cpparam such as "short" becomes zeros around them, and a three-digit ICCID gives
		// 00.
		assertEquals("abcdef34ijkl", PayAction.cpdata);
		PayAction.pay("item1", "short");
		assertEquals("0000003400000000", PayAction.cpdata);
		starcrash.ICCID = "123";
		PayAction.pay("item1", "abcdefghijkl");
		assertEquals("abcdef00ijkl", PayAction.cpdata);
	}

	@Test
	public void channelComesFromTheAppsOwnApk() throws Exception {
		// 400 other APKs with names padded by 150 zeros (%0150d of 0) fill the folder, so
		// CheckApks has to go past all of them to find this one.
		apk.getParentFile().mkdirs();
		String longName = String.format("%0150d", 0);
		for (int i = 0; i < 400; i++) {
			new File(apk.getParentFile(), "com.other" + i + longName + ".apk").createNewFile();
		}
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("META-INF/channel"));
			zip.write("ch42".getBytes());
		}
		// CheckApks runs on a daemon thread with a 60 second limit, so a hang fails the test
		// instead of blocking it.
		FutureTask<String> lookup = new FutureTask<>(() -> ApkConfig.CheckApks(app.getPackageName()));
		Thread pm = new Thread(lookup);
		pm.setDaemon(true);
		pm.start();
		assertEquals(apk.getPath(), lookup.get(60, TimeUnit.SECONDS));
		launch();
		// The channel comes from the APK's META-INF/channel entry and is appended to cpdata.
		assertEquals("ch42", starcrash.cpChannel);
		PayAction.pay("item1", "abcdefghijkl");
		assertTrue(PayAction.cpdata.endsWith("ch42"));
		// Without the APK the channel is the empty string.
		apk.delete();
		launch();
		assertEquals("", starcrash.cpChannel);
		for (File other : apk.getParentFile().listFiles()) {
			other.delete();
		}
		// Each package line is split at its last equals sign, so
		// "/data/app/~~xQ9==/com.x-Ab1==/base.apk=com.x" maps com.x to the whole path; the warning
		// line without an equals sign must not break parsing.
		HashMap<String, String> paths = ApkConfig.getApkNameFileMap("\nWARNING: no equals sign\n"
				+ "package:/data/app/~~xQ9==/com.x-Ab1==/base.apk=com.x\npackage:/data/app/com.y.apk=com.y");
		assertEquals("/data/app/~~xQ9==/com.x-Ab1==/base.apk", paths.get("com.x"));
		assertEquals("/data/app/com.y.apk", paths.get("com.y"));
	}

	@Test
	public void morningReminderIsPostedOnceAfterADayAway() {
		TimeZone saved = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Picks an offset between -12 and +11 hours that makes local time 9 o'clock: UTC hour 10
		// gives (35 % 24) - 12 = -1, and UTC hour 0 gives 21 - 12 = +9.
		TimeZone.setDefault(new SimpleTimeZone(((45 - utcHour) % 24 - 12) * 3600000, "nine o'clock"));
		try {
			NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
			NotificationManager nm = service.getSystemService(NotificationManager.class);
			// Played just now, so no reminder.
			SharedPreferencesUtils.setValue(NotifyService.PLAY_LAST_TIME, System.currentTimeMillis());
			service.checkTimer();
			ShadowLooper.idleMainLooper();
			assertEquals(0, shadowOf(nm).getAllNotifications().size());
			// Last played a day ago, so one reminder is posted that opens starcrash.
			SharedPreferencesUtils.setValue(NotifyService.PLAY_LAST_TIME, System.currentTimeMillis() - 86400000L);
			service.checkTimer();
			ShadowLooper.idleMainLooper();
			List<Notification> posted = shadowOf(nm).getAllNotifications();
			assertEquals(1, posted.size());
			assertEquals("状态满满的~~，来挑战自己吧！", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
			assertEquals("starcrash的新消息", posted.get(0).tickerText.toString());
			assertEquals(starcrash.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
			// After the reminder is cleared, another check posts nothing, so one absence gives one
			// reminder.
			nm.cancelAll();
			service.checkTimer();
			ShadowLooper.idleMainLooper();
			assertEquals(0, shadowOf(nm).getAllNotifications().size());
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	/**
	 * Starts WebActivity with the level extra and returns the URL last loaded by the WebView that
	 * is the first child of its content view.
	 */
	private String webUrl(int level) {
		WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("level", level)).setup().get();
		ViewGroup content = page.findViewById(android.R.id.content);
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void webPageCarriesLevelAndImsi() {
		// The IMSI goes into the URL but not into the "Web url" log; a null subscriber id becomes
		// 000000000000001.
		shadowOf(tm).setSubscriberId("460001234567890");
		assertEquals("https://toast.example/webapp/toast.php?level=3&imsi=460001234567890", webUrl(3));
		assertFalse(ShadowLog.getLogsForTag("Web url").get(0).msg.contains("460001234567890"));
		shadowOf(tm).setSubscriberId(null);
		assertEquals("https://toast.example/webapp/toast.php?level=5&imsi=000000000000001", webUrl(5));
	}

	@Test
	public void sdkSetComesFromTheServerOrZero() throws Exception {
		// Port 0 picks a free port; pointing the HTTP proxy properties at it sends the JDK's plain
		// HTTP requests to this server whatever host they name. Operator 1 answers 3 and 2 answers
		// 5, and once the server stops GetType gives 0.
		HttpServer server = SdkSetServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			assertEquals(3, new GetSDKSet().GetType("app1", 1, "11"));
			assertEquals(5, new GetSDKSet().GetType("app1", 2, "11"));
			server.stop(0);
			assertEquals(0, new GetSDKSet().GetType("app1", 1, "11"));
		} finally {
			server.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
