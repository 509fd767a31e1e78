/*
 * Checks a fixed address for a newer versionCode on a background thread and, when one is found,
 * asks on the UI thread whether to update. Accepting downloads the apk on another thread into the
 * app's files directory, shows progress in a custom notification, and then launches the package
 * installer on the file. The fromMenu flag only decides whether an up-to-date result or a failure
 * is reported; a start-up check stays silent in both cases.
 */
package com.fenvatro.updateInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fenvatro.c2012070516907.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检测更新。更新地址返回两行：第一行为versionCode，第二行为apk下载地址。
 */
public class UpdateCheck {
	private static final String UPDATE_URL = "http://update.portal.example/c2012070516907/version.txt";
	private static final int NOTIFY_ID = 1;
	/**
	 * Supplies the package info, the UI thread for dialogs and toasts, and the application context
	 * for the download.
	 */
	private Activity activity;

	public UpdateCheck(Activity activity) {
		this.activity = activity;
	}

	/* 启动时检测，只在有新版本时提示 */
	public void inStart() {
		check(false);
	}

	/* 菜单检测，已是最新版本或检测失败时也提示 */
	public void inMenu() {
		check(true);
	}

	private void check(final boolean fromMenu) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The installed versionCode is compared as a plain int with the first line of
					// the reply.
					int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					HttpURLConnection conn = (HttpURLConnection) new URL(UPDATE_URL).openConnection();
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					// A missing first or second line makes readLine return null, and trim then
					// throws; a non-numeric first line throws in parseInt. Both end in the catch
					// below.
					int newest = Integer.parseInt(reader.readLine().trim());
					final String apkUrl = reader.readLine().trim();
					reader.close();
					// For example, installed 3 and reply 4 shows the dialog; reply 3 or 2 only
					// shows the up-to-date toast, and only from the menu.
					if (newest > current) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								showUpdateDialog(apkUrl);
							}
						});
					} else if (fromMenu) {
						showToast("当前已是最新版本");
					}
				} catch (Exception e) {
					if (fromMenu)
						showToast(activity.getString(R.string.fenvatro_net_error));
				}
			}
		}.start();
	}

	/**
	 * Toasts must be shown on the UI thread, while the callers here run on worker threads.
	 */
	private void showToast(final String text) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showUpdateDialog(final String apkUrl) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(R.string.fenvatro_dialog_title);
		alertDialog.setMessage("发现新版本，是否更新？");
		alertDialog.setPositiveButton(R.string.fenvatro_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				download(apkUrl);
			}
		});
		alertDialog.setNegativeButton(R.string.fenvatro_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/* 下载apk，通知栏显示进度，完成后调用安装程序 */
	private void download(final String apkUrl) {
		final Context context = activity.getApplicationContext();
		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The file name is the URL's last path segment, so an address ending in /app-2.apk saves
		// app-2.apk and shows that name in the notification.
		final String fileName = Uri.parse(apkUrl).getLastPathSegment();
		final Notification notification = new Notification(R.drawable.ic_launcher, "开始下载" + fileName, System.currentTimeMillis());
		// Ongoing while downloading, so the progress entry cannot be swiped away; it is switched
		// to auto-cancel on success or failure.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
		notification.contentView.setImageViewResource(R.id.imageView, R.drawable.ic_launcher);
		notification.contentView.setTextViewText(R.id.fileName, fileName);
		notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
		new Thread() {
			@Override
			public void run() {
				try {
					showProgress(manager, notification, 0, "0%");
					// The external app files directory can be null when external storage is
					// unavailable, and the internal files directory is then used.
					File dir = context.getExternalFilesDir(null);
					if (dir == null)
						dir = context.getFilesDir();
					final File file = new File(dir, fileName);
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					// getContentLength returns -1 when the server sends no length; the loop then
					// skips progress updates, and the bar jumps from 0 to 100 at the end.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int len, done = 0, percent = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						done += len;
						// 进度变化时才刷新通知
						if (total > 0 && done * 100L / total > percent) {
							percent = (int) (done * 100L / total);
							showProgress(manager, notification, percent, percent + "%");
						}
					}
					out.close();
					in.close();
					// Replacing the flags drops FLAG_ONGOING_EVENT, so the finished notification
					// clears when tapped.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					showProgress(manager, notification, 100, "下载完成");
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							// NEW_TASK is needed because the installer is started from the
							// application context, not from an activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} catch (Exception e) {
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					// Reuses the same notification and id, so the failure text replaces the
					// progress text in place while the bar keeps its last value.
					notification.contentView.setTextViewText(R.id.rate, "下载失败");
					manager.notify(NOTIFY_ID, notification);
				}
			}
		}.start();
	}

	/**
	 * Every call changes the one shared notification's RemoteViews and posts it again under id 1,
	 * which updates the existing entry instead of adding one.
	 */
	private void showProgress(NotificationManager manager, Notification notification, int percent, String rate) {
		notification.contentView.setProgressBar(R.id.progress, 100, percent, false);
		notification.contentView.setTextViewText(R.id.rate, rate);
		manager.notify(NOTIFY_ID, notification);
	}
}
