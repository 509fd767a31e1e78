/*
 * Robolectric tests of the ad features. Each test builds a fresh Home, takes the activity shown in
 * its first tab as main, and drives menus, buttons and dialogs, running queued main-looper work
 * through idle before checking toasts and dialogs. One test instead starts a list screen without
 * Home, after resetting two static settings of FenvatroActivity by reflection; it restores them
 * afterwards.
 */
package com.fenvatro.c2012070516907;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatro.adapter.FenvatroActivity;
import com.nd.dianjin.DianJinDemo;
import com.nd.dianjin.OfferBanner;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 点金：菜单（余额、免费M币、退出确认）、广告条与激活提示、演示页。 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
	private Home home = Robolectric.buildActivity(Home.class).setup().get();
	private MtcxsActivity main = (MtcxsActivity) home.getLocalActivityManager().getCurrentActivity();

	/**
	 * Runs everything queued on the main looper, so posted toasts and dialogs exist before they
	 * are checked.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuShowsBalanceOpensOfferWallAndExitAsksWhileCancelKeepsScreens() {
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		String[] titles = { "M币查询", "免费M币", "检测更新", "退出" };
		for (int i = 0; i < 4; i++)
			assertEquals(titles[i], menu.findItem(i + 1).getTitle().toString());
		// Item ids start at 1, matching the loop above: id 1 shows the balance, 2 opens the offer
		// wall, and 4 asks before exiting.
		shadowOf(main).clickMenuItem(1);
		idle();
		assertEquals("当前余额：0.0", ShadowToast.getTextOfLatestToast());
		shadowOf(main).clickMenuItem(2);
		idle();
		shadowOf(main).clickMenuItem(4);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出程序吗？", shadowOf(ask).getMessage().toString());
		// The negative button cancels, so the dialog must close, and neither the tab activity nor
		// Home may be finishing.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ask.isShowing() || main.isFinishing() || home.isFinishing());
	}

	@Test
	public void screenRestoredBeforeHomeOpensWithExitOnlyMenu() throws Exception {
		// a process restored into a list screen: the settings Home's screen loads hold their defaults
		Field[] settings = { FenvatroActivity.class.getDeclaredField("OPEN_AD"), FenvatroActivity.class.getDeclaredField("OPEN_UPDATE") };
		// Old values are kept so the finally block can restore them even when an assertion fails,
		// leaving other tests unaffected.
		Object[] kept = new Object[settings.length];
		Set<Thread> before = TestHost.threads();
		try {
			for (int i = 0; i < settings.length; i++) {
				settings[i].setAccessible(true);
				kept[i] = settings[i].get(null);
				// A new array of length 1 holds the type's default element (false, 0 or null), so
				// each field gets its default whatever its type.
				settings[i].set(null, Array.get(Array.newInstance(settings[i].getType(), 1), 0));
			}
			// List is started directly with an empty Intent, as after a process restore, so
			// nothing Home sets up has run.
			ActivityController<List> screen = Robolectric.buildActivity(List.class, new Intent()).setup();
			Menu menu = new RoboMenu(screen.get());
			screen.get().onCreateOptionsMenu(menu);
			// With both settings at their defaults, the menu keeps only the exit item.
			assertEquals(1, menu.size());
			assertEquals("退出", menu.getItem(0).getTitle().toString());
			TestHost.error();
			screen.pause().stop().destroy();
			// The screen goes through pause, stop and destroy first; then TestHost compares the
			// running threads with the set taken before.
			TestHost.threadsEnded(before);
		} finally {
			for (int i = 0; i < settings.length; i++)
				settings[i].set(null, kept[i]);
		}
	}

	@Test
	public void activationAnswerAtStartAndBannerAtBottomOfWebIntroAndListScreens() throws Exception {
		// After TestHost.serveWeb, idling delivers the activation toast; the three buttons then
		// open the web, introduction and list screens in turn.
		TestHost.serveWeb();
		idle();
		assertEquals("奖励M币:0", ShadowToast.getTextOfLatestToast());
		int[] buttons = { R.id.zhida, R.id.button_01, R.id.button_02 };
		Class<?>[] screens = { WebActivity.class, Sumarry.class, List.class };
		for (int i = 0; i < 3; i++) {
			main.findViewById(buttons[i]).performClick();
			Activity screen = TestHost.startNext(screens[i].asSubclass(Activity.class));
			ViewGroup bottom = (ViewGroup) screen.findViewById(R.id.web_bottom);
			ViewGroup root = (ViewGroup) bottom.getParent();
			// The bottom bar must be the root's last child, so the banner sits at the bottom of
			// the screen, and its first child must be the OfferBanner.
			assertSame(bottom, root.getChildAt(root.getChildCount() - 1));
			assertTrue(bottom.getChildAt(0) instanceof OfferBanner);
		}
		// Waits until no progress dialog is showing, so loading started by these screens does not
		// outlast the test.
		TestHost.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
	}

	@Test
	public void demoShowsBannerOfferWallBalanceAndSpendWarnsOnEmptyInvalidOrTooLargeAmount() {
		DianJinDemo demo = Robolectric.buildActivity(DianJinDemo.class).setup().get();
		idle();
		assertEquals("奖励M币:0", ShadowToast.getTextOfLatestToast());
		// The demo screen looks its views up by R.color ids, and the about_close button in the
		// same layout stays hidden here.
		assertTrue(((ViewGroup) demo.findViewById(R.color.black3)).getChildAt(0) instanceof OfferBanner);
		assertFalse(demo.findViewById(R.id.about_close).isShown());
		demo.findViewById(R.color.blue).performClick();
		idle();
		assertTrue(ShadowToast.showedToast("推广墙开始") && ShadowToast.showedToast("推广墙结束"));
		demo.findViewById(R.color.orange).performClick();
		idle();
		assertEquals("当前余额：0.0", ((TextView) demo.findViewById(R.color.black5)).getText().toString());
		// The spend checks run in order: an empty amount, the amount "." rejected as invalid, then
		// 5 against a balance of 0.0, rejected as too large.
		demo.findViewById(R.color.color3).performClick();
		assertEquals("消费金额或者消费act为空", ShadowToast.getTextOfLatestToast());
		((EditText) demo.findViewById(R.color.color1)).setText(".");
		demo.findViewById(R.color.color3).performClick();
		assertEquals("消费金额无效", ShadowToast.getTextOfLatestToast());
		((EditText) demo.findViewById(R.color.color1)).setText("5");
		demo.findViewById(R.color.color3).performClick();
		idle();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
	}
}
