/*
 * Robolectric tests of Home and its first tab. Each test builds a fresh Home, whose tab content
 * starts for real through the shadows in HostShadows, and drives the gallery, the go box, the
 * store introduction, the about tab and the back key. Screens opened by clicks are fetched through
 * TestHost, and waits on background work go through TestHost.waitFor.
 */
package com.fenvatro.c2012070516907;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenvatro.LBS.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Built anew for every test, since JUnit creates a new test instance for each test method.
	 */
	private Home home = Robolectric.buildActivity(Home.class).setup().get();
	private MtcxsActivity main = (MtcxsActivity) home.getLocalActivityManager().getCurrentActivity();

	@Test
	public void startShowsFourImageTabsWithHomeScreenAndStartsPushService() {
		TabWidget tabs = home.getTabHost().getTabWidget();
		int[] icons = { R.drawable.bottom_06, R.drawable.bottom_07, R.drawable.bottom_08, R.drawable.bottom_09 };
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) {
			ImageView icon = (ImageView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_button_img);
			// Compares the resource each tab's icon was created from, in tab order.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertTrue(main instanceof MtcxsActivity);
		// Starting Home also starts PushService, and the shadow application records the services
		// it starts.
		assertEquals(PushService.class.getName(), shadowOf((Application) RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void galleryStepsByItselfAndItsDotFollows() throws Exception {
		Gallery gallery = (Gallery) main.findViewById(R.id.focusGallery);
		RadioGroup dots = (RadioGroup) main.findViewById(R.id.galleryRaidoGroup);
		int first = gallery.getSelectedItemPosition();
		// The dot ids run from 0 to 4, so a gallery position maps to its dot by % 5; position 12,
		// for example, checks dot 2.
		assertEquals(first % 5, dots.getCheckedRadioButtonId());
		// No input is given, so reaching first + 1 shows that the gallery steps on by itself.
		TestHost.waitFor(() -> gallery.getSelectedItemPosition() == first + 1);
		assertEquals((first + 1) % 5, dots.getCheckedRadioButtonId());
	}

	@Test
	public void goBoxOpensTypedAddressAndEmptyTextTheBaseAddress() {
		EditText edit = (EditText) main.findViewById(R.id.edit);
		// The spaces around the text are trimmed and the rest is appended to the base address;
		// empty text opens the base address alone.
		edit.setText(" list.html ");
		main.findViewById(R.id.zhida).performClick();
		WebView web = (WebView) TestHost.startNext(WebActivity.class).findViewById(R.id.webView);
		assertEquals("http://go.portal.example/list.html", shadowOf(web).getLastLoadedUrl());
		edit.setText("");
		main.findViewById(R.id.zhida).performClick();
		web = (WebView) TestHost.startNext(WebActivity.class).findViewById(R.id.webView);
		assertEquals("http://go.portal.example/", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void storeIntroductionShowsTitleAndText() {
		main.findViewById(R.id.button_01).performClick();
		Sumarry sumarry = TestHost.startNext(Sumarry.class);
		assertEquals("店面简介", ((TextView) sumarry.findViewById(R.id.titles)).getText().toString());
		// innerText gathers all text under the window, so the check holds wherever the
		// introduction text sits in the layout.
		assertTrue(shadowOf(sumarry.getWindow().getDecorView()).innerText().contains(sumarry.getString(R.string.sumarry)));
	}

	@Test
	public void thirdTabOpensAboutDialogThatClosesWithItsButton() {
		home.getTabHost().setCurrentTab(2);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
		String shown = shadowOf(about.getWindow().getDecorView()).innerText();
		// The dialog must show its version and close text but none of the demo screen's balance,
		// free-coin or spend labels.
		assertTrue(shown.contains("版本 1.0") && shown.contains("关闭"));
		assertFalse(shown.contains("当前余额") || shown.contains("免费M币") || shown.contains("消费"));
		about.findViewById(R.id.about_close).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void backKeyOnHomeAndNewsAsksBeforeLeaving() throws Exception {
		TestHost.serveWeb();
		// onKeyDown must return true, which consumes back so the tab activity is not left at once.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定退出?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestHost.waitFor(() -> !ask.isShowing());
		assertFalse(main.isFinishing());
		home.getTabHost().setCurrentTab(1);
		// Tab index 1 is the news screen; the wait lets its loading dialog close before back is
		// pressed.
		Zixun news = (Zixun) home.getLocalActivityManager().getCurrentActivity();
		TestHost.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
		news.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("您确定退出?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
