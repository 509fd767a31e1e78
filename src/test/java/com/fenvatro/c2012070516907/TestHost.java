/*
 * Provides the helpers the Robolectric tests share for waiting on an app that works on its own
 * threads and posts results back to the main thread. Conditions are polled with short real sleeps
 * between runs of the main looper. The web host is started once per JVM and reached through the
 * global proxy properties, so every test class shares it. Thread checks compare name-filtered
 * snapshots taken before and after the work under test.
 */
package com.fenvatro.c2012070516907;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import webhost.WebHost;

/** What the tests share: the web stand-in, waiting for the app's threads, following its screens. */
public class TestHost {
	/**
	 * Static, so one host serves every test and test class run in the same JVM; nothing in this
	 * class stops it.
	 */
	private static WebHost web;

	/** Serves src/test/resources/web to the app's fixed addresses through the JVM's proxy settings. */
	public static void serveWeb() throws Exception {
		// A second call returns at once, keeping the first host and its port.
		if (web != null)
			return;
		web = new WebHost(new File("src/test/resources/web"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.start()));
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		// 500 rounds of 20 ms give about ten seconds. idle() runs only messages already due at the
		// looper's current time and does not move its clock, so delayed messages stay pending.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more after the loop, so running out of rounds fails with "timed out".
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits for the error dialog that a screen shows when it loads nothing. */
	public static AlertDialog error() throws Exception {
		waitFor(() -> {
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			// A ProgressDialog is an AlertDialog too; it is excluded so that a loading spinner is
			// not taken for the error.
			return shown != null && !(shown instanceof ProgressDialog) && shown.isShowing();
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The threads running now that the app made itself: Java names them Thread-N and Timer-N. */
	public static Set<Thread> threads() {
		Set<Thread> running = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().matches("(Thread|Timer)-\\d+"))
				running.add(thread);
		return running;
	}

	/** Each such thread started since before ends within two seconds. */
	public static void threadsEnded(Set<Thread> before) throws Exception {
		for (Thread thread : threads()) {
			// Threads that already existed in the snapshot are skipped, so leftovers from earlier
			// tests do not fail this one.
			if (before.contains(thread))
				continue;
			// Waits up to two seconds for each new thread in turn, so several slow threads can
			// make the whole check take longer.
			thread.join(2000);
			assertFalse(thread.getName() + " still runs", thread.isAlive());
		}
	}

	/** The screen that the app started last, checked for its class and started for real. */
	public static <T extends Activity> T startNext(Class<T> type) {
		// The intent is taken out of Robolectric's record, so a later call sees a different one.
		Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup runs create, start and resume, so the new screen begins loading just as it would
		// on a device.
		return Robolectric.buildActivity(type, next).setup().get();
	}
}
