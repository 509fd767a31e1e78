/*
 * Fetches one push message from a fixed address each time the service is started, on a worker
 * thread, and posts it as a notification that opens Home. An empty reply or any failure produces
 * no notification. Either way the service stops itself for that start.
 */
package com.fenvatro.LBS;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fenvatro.c2012070516907.Home;
import com.fenvatro.c2012070516907.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 推送服务：每次启动时向推送地址取一条消息，有消息就显示在通知栏，点击打开首页，然后自行停止。
 */
public class PushService extends Service {
	private static final String PUSH_URL = "http://push.portal.example/push?key=";
	private static final int NOTIFY_ID = 2;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// The network read runs off the main thread, where Android forbids network access.
		new Thread() {
			@Override
			public void run() {
				String message = "";
				try {
					// The key from resources is URL-encoded before it is appended to the query.
					message = getMessage(PUSH_URL + URLEncoder.encode(getString(R.string.Push_Key), "UTF-8"));
				} catch (Exception e) {
					// 获取失败当作没有消息
				}
				if (message.length() > 0)
					showNotification(message);
				stopSelf(startId);
			}
		}.start();
		// If the process is killed, the service is not restarted; it runs again only on the next
		// explicit start.
		return START_NOT_STICKY;
	}

	private String getMessage(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		StringBuilder text = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			// Lines are joined with a newline between them but none at the end, then trimmed, so a
			// reply of only blank lines counts as no message.
			if (text.length() > 0)
				text.append("\n");
			text.append(line);
		}
		reader.close();
		return text.toString().trim();
	}

	private void showNotification(String message) {
		Intent intent = new Intent(this, Home.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(message)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 2 means each new message replaces the previous one instead of stacking, and
		// it differs from id 1, which the update download uses.
		manager.notify(NOTIFY_ID, notification);
	}
}
