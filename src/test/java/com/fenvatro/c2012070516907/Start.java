/*
 * Runs the app by hand and shows the result. It points the JVM's plain-HTTP proxy at a WebHost and
 * launches Home, optionally on another tab. It then clicks views named by their R.id field names,
 * prints the final screen's view tree and any dialog that is showing, and draws the screen into a
 * PNG. Between steps, settle moves real time and the main looper's clock forward and switches to
 * any screen the app started, so each click acts on whatever screen is current.
 */
package com.fenvatro.c2012070516907;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import webhost.WebHost;

/**
 * The start: does the host's part. Launches Home with its real tabs under Robolectric, the web
 * stand-in answering the app's addresses, then prints the screen's views with their texts and
 * writes a PNG screenshot. Run on request only:
 * mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dtab=N] [-Dclick=id,id...]
 * [-Dweb.root=folder] [-Dshot=file.png] [-Dlocation=lat,lon] [-Dmapapi.places=file]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Without -Dweb.root the pages come from the same folder the other tests use.
		WebHost web = new WebHost(new File(System.getProperty("web.root", "src/test/resources/web")));
		System.setProperty("http.proxyHost", "127.0.0.1");
		// http.proxyHost and http.proxyPort are read by HttpURLConnection, so every plain-HTTP
		// address the app opens, whatever its host, is sent to the port that web.start() returned;
		// https is not affected.
		System.setProperty("http.proxyPort", String.valueOf(web.start()));
		Activity screen = Robolectric.buildActivity(Home.class).setup().get();
		if (System.getProperty("tab") != null)
			((Home) screen).getTabHost().setCurrentTab(Integer.parseInt(System.getProperty("tab")));
		screen = settle(screen);
		for (String click : System.getProperty("click", "").split(",")) {
			if (click.isEmpty())
				continue;
			// Home hosts its tabs through a LocalActivityManager, so ids are searched in the tab
			// activity currently shown; any other screen is searched directly.
			Activity shown = screen instanceof Home ? ((Home) screen).getLocalActivityManager().getCurrentActivity() : screen;
			// Each name is a field of R.id found by reflection, so -Dclick=button_02 clicks the
			// view with id R.id.button_02; an unknown name throws NoSuchFieldException.
			shown.findViewById(R.id.class.getField(click).getInt(null)).performClick();
			screen = settle(screen);
		}
		System.out.println("== " + screen.getClass().getName());
		print(screen.getWindow().getDecorView(), "");
		// The latest dialog may already have been dismissed, which is why isShowing is checked
		// before printing it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "");
		}
		View decor = screen.getWindow().getDecorView();
		// Relies on settle having laid out the decor view: a width or height of 0 makes
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		String file = System.getProperty("shot", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot " + new File(file).getAbsolutePath());
		web.stop();
	}

	/** Lets the app's threads and messages run, its clock keeping time, and follows a screen that it starts. */
	private Activity settle(Activity screen) throws Exception {
		// The location is simulated again on every settle, so each newly started screen also
		// receives a fix.
		String at = System.getProperty("location");
		if (at != null) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(Double.parseDouble(at.split(",")[0]));
			fix.setLongitude(Double.parseDouble(at.split(",")[1]));
			// The property is "lat,lon", so "31.2,121.5" gives latitude 31.2 and longitude 121.5;
			// a value without a comma throws ArrayIndexOutOfBoundsException.
			shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		}
		// 40 rounds of 50 ms give the app's own threads about 2 s of real time, and give messages
		// posted with delays 2 s of looper time.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// getNextStartedActivity removes the intent from Robolectric's record, so the same screen
		// is not followed twice. An implicit intent with no component, such as a dial request,
		// ends the following.
		Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || next.getComponent() == null)
			return screen;
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// Recurses so that a screen started by the new screen is followed too; the result is the
		// last screen in that chain.
		return settle(Robolectric.buildActivity(type, next).setup().get());
	}

	private void print(View view, String indent) {
		// A view that is GONE or INVISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Only ids whose top byte is 0x7f, the app's own package, are looked up by name. Framework
		// ids and generated view ids print without a name, since getResourceEntryName throws for
		// ids it cannot resolve. For example, 0x7f0a0003 >>> 24 is 0x7f.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
