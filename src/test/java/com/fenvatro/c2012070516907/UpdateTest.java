/*
 * Tests the update check and the push service against the files that TestHost's web host serves.
 * Each test starts the app through Home and waits on its background work with TestHost.waitFor. A
 * network failure is made by setting http.proxyPort to 1, so that connections are expected to
 * fail. The old value is restored in finally, because the property is JVM-wide and every later
 * test relies on it reaching the web host.
 */
package com.fenvatro.c2012070516907;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.LBS.PushService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** 检测更新（version.txt 给出的版本等于清单的 1）与推送消息。 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Built per test instance; Robolectric gives each test a fresh Application, so the
	 * notification list starts empty.
	 */
	private Application app = RuntimeEnvironment.getApplication();
	private NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private ShadowNotificationManager notes = shadowOf(manager);

	@Before
	public void serve() throws Exception {
		TestHost.serveWeb();
	}

	@Test
	public void newerVersionAtStartAsksThenDownloadsWithProgressAndOpensInstaller() throws Exception {
		// Lowering the installed versionCode to 0 makes the served version newer, so the update
		// dialog appears at start; the second test keeps the real versionCode and expects no
		// dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		Robolectric.buildActivity(Home.class).setup();
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Accepting the dialog starts the download, which ends by asking to open the installer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can take
		// it on the next line.
		TestHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, whose bytes must equal what the host
		// served.
		File apk = new File(install.getData().getPath());
		assertEquals("moto.apk", apk.getName());
		assertEquals("APK-BYTES", new String(Files.readAllBytes(apk.toPath())));
		Notification note = notes.getAllNotifications().get(0);
		// The download notification uses a custom RemoteViews layout, so it is inflated with apply
		// to read its TextViews; the rate view shows the finished text once the download is
		// complete.
		View shown = note.contentView.apply(app, null);
		assertEquals(R.layout.download_notification_layout, note.contentView.getLayoutId());
		assertEquals("moto.apk", ((TextView) shown.findViewById(R.id.fileName)).getText().toString());
		assertEquals("下载完成", ((TextView) shown.findViewById(R.id.rate)).getText().toString());
	}

	@Test
	public void menuCheckSaysCurrentOrFailedWhileStartStaysQuiet() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		MtcxsActivity main = (MtcxsActivity) home.getLocalActivityManager().getCurrentActivity();
		// Clicks the menu item with id 3, which the assertions that follow show to be the update
		// check.
		shadowOf(main).clickMenuItem(3);
		TestHost.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// A check started from the menu that finds the current version shows only a toast, never a
		// dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// setProperty returns the previous value, which is kept so that it can be restored.
		String port = System.setProperty("http.proxyPort", "1");
		try {
			shadowOf(main).clickMenuItem(3);
			TestHost.waitFor(() -> main.getString(R.string.fenvatro_net_error).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void pushMessageBecomesNotificationOpeningHomeAndNoneGivesNone() throws Exception {
		Robolectric.buildActivity(Home.class).setup();
		// Starting Home also starts PushService; its intent is reused below so that the service
		// can be run twice.
		Intent start = shadowOf(app).getNextStartedService();
		// startCommand passes flags 0 and startId 1.
		ServiceController<PushService> push = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
		// The service stops itself when its fetch ends, so the notification check waits for that.
		TestHost.waitFor(() -> shadowOf(push.get()).isStoppedBySelf());
		Notification note = notes.getAllNotifications().get(0);
		assertEquals(app.getString(R.string.app_name), shadowOf(note).getContentTitle());
		assertEquals("新款车型到店，欢迎选购", shadowOf(note).getContentText());
		assertEquals(R.drawable.ic_launcher, note.getSmallIcon().getResId());
		// The notification's PendingIntent opens Home.
		assertEquals(Home.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
		// Clearing the first notification makes the size check below count only what the failed
		// run posts.
		manager.cancelAll();
		String port = System.setProperty("http.proxyPort", "1");
		try {
			ServiceController<PushService> none = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
			TestHost.waitFor(() -> shadowOf(none.get()).isStoppedBySelf());
			assertEquals(0, notes.size());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
