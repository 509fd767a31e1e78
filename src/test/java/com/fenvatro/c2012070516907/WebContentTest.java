/*
 * Drives the screens that show scraped web content. Most tests click a Home button and follow the
 * started List, List2 or WebActivity with TestHost.startNext, then wait for rows to appear. They
 * then tap the first row and check both the address that was opened and the HTML the WebView
 * receives. The failure tests give an address the host serves nothing for, expect the error
 * dialog, and check that its button finishes the screen. Separate tests call CreatContent,
 * CreatLists and FenvatroGalleryAdapter directly, and thread checks show that fetching leaves the
 * main thread and stops when screens are destroyed.
 */
package com.fenvatro.c2012070516907;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.adapter.FenvatroGalleryAdapter;
import com.fenvatro.adapter.FenvatroListAdapter;
import com.fenvatro.creatlists.CreatContent;
import com.fenvatro.creatlists.CreatLists;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 网页内容：按模板抓取的列表与图片、正文、出错提示（网页在 src/test/resources/web）。 */
@RunWith(RobolectricTestRunner.class)
public class WebContentTest {
	/**
	 * A is the url-encoded url= parameter that every article address here ends with. CLEAN is the
	 * HTML expected once the app has reduced the served article page.
	 */
	private static final String A = "url=http%3A%2F%2Fwww.mopei8.com%2Fa.html", CLEAN = "\n\n刹车调整 <IMG src=\"\">";

	@Before
	public void serve() throws Exception {
		TestHost.serveWeb();
	}

	private static Home home() {
		return Robolectric.buildActivity(Home.class).setup().get();
	}

	/** Clicks a home screen button and waits for the list it opens. */
	private static ListView list(int button) throws Exception {
		// The buttons live in Home's current tab activity, not in Home itself.
		home().getLocalActivityManager().getCurrentActivity().findViewById(button).performClick();
		return rows(TestHost.startNext(List.class));
	}

	private static ListView rows(Activity screen) throws Exception {
		ListView view = (ListView) screen.findViewById(R.id.listView);
		// Rows appear only after the screen's background load has finished and the adapter has
		// been laid out, so the view is polled.
		TestHost.waitFor(() -> view.getChildCount() > 0);
		return view;
	}

	private static String text(ListView view, int id) {
		// Reads from the first row on screen, found by view id.
		return ((TextView) view.getChildAt(0).findViewById(id)).getText().toString();
	}

	private static void tap(ListView view) {
		// Taps the first row, passing position 0 and id 0.
		view.performItemClick(view.getChildAt(0), 0, 0);
	}

	/** Taps the first row; the web screen opens an address with that start and the article link. */
	private static String article(ListView view, String start) throws Exception {
		tap(view);
		WebActivity web = TestHost.startNext(WebActivity.class);
		String url = web.getIntent().getStringExtra("url");
		// The opened address is the page-extraction service with a screen-specific id parameter,
		// followed by A; start carries that part for each screen.
		assertTrue(url, url.startsWith(start) && url.endsWith(A));
		WebView page = (WebView) web.findViewById(R.id.webView);
		// The screen fetches and reduces the article itself and hands the result to
		// loadDataWithBaseURL, so the test waits for that call rather than for a URL load.
		TestHost.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		return shadowOf(page).getLastLoadDataWithBaseURL().data;
	}

	/** The screen shows the error dialog, whose button closes the screen. */
	private static void errorCloses(Activity screen) throws Exception {
		AlertDialog dialog = TestHost.error();
		assertEquals(screen.getString(R.string.fenvatro_loadContent_error), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button both dismisses the dialog and finishes the screen.
		TestHost.waitFor(() -> screen.isFinishing() && !dialog.isShowing());
	}

	@Test
	public void repairListJoinsTwoPagesAndOpensCleanedArticle() throws Exception {
		ListView view = list(R.id.button_02);
		assertEquals(2, view.getCount());
		assertEquals("刹车调整", text(view, R.id.titles1));
		// Each list item is a String[] whose index 1 holds the title.
		assertEquals("排气改装", ((String[]) view.getItemAtPosition(1))[1]);
		assertEquals(CLEAN, article(view, "http://helper.example/html/GetAreaSource?id=article&"));
	}

	@Test
	public void brandListShowsScaledPictureAndOpensPage() throws Exception {
		ListView view = list(R.id.button_03);
		assertEquals("雅马哈 日本", text(view, R.id.titles1) + " " + text(view, R.id.titles2));
		ImageView image = (ImageView) view.getChildAt(0).findViewById(R.id.images);
		// The picture address is tagged with the wanted size appended, so each list asks for its
		// own size: 110×40 here, 450×300 for photos, and 132×92 in the gallery adapter. The
		// drawable arrives later, from a background load.
		assertEquals("http://www.qqmtc.com/y.png?width=110&height=40", image.getTag());
		TestHost.waitFor(() -> image.getDrawable() != null);
		assertEquals(CLEAN, article(view, "http://helper.example/html/GetAreaSource?id=DIV_0_DIV_0_DIV_5_BODY&"));
	}

	@Test
	public void tradeCategoriesLeadToSecondListAndArticle() throws Exception {
		ListView view = list(R.id.button_04);
		// the last two rows are dropped; category 89 and its label are remapped
		assertEquals(1, view.getCount());
		assertEquals("批发市场", text(view, R.id.titles1));
		tap(view);
		List2 second = TestHost.startNext(List2.class);
		// The second list opens the page of the tapped category, catid 93 after the remapping.
		assertTrue(second.getIntent().getStringExtra("url").endsWith("url=http%3A%2F%2Fwww.qqmtc.com%2Fcompany%2Flist-htm-catid-93.html"));
		view = rows(second);
		assertEquals("本田车行", text(view, R.id.titles1));
		assertEquals(CLEAN, article(view, "http://helper.example/html/GetAreaSource?id=DIV_6_main&"));
	}

	@Test
	public void photoListShowsPictureAndTitle() throws Exception {
		ListView view = list(R.id.button_05);
		assertEquals("赛车", text(view, R.id.titles1));
		ImageView image = (ImageView) view.getChildAt(0).findViewById(R.id.images);
		assertEquals("http://www.qqmtc.com/y.png?width=450&height=300", image.getTag());
		TestHost.waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void newsTabShowsFirstColumnSwitchesColumnAndOpensArticle() throws Exception {
		Home home = home();
		home.getTabHost().setCurrentTab(1);
		Zixun news = (Zixun) home.getLocalActivityManager().getCurrentActivity();
		ListView view = rows(news);
		assertEquals("国际新闻", text(view, R.id.titles1));
		// Opening the news tab shows a toast with the scroll hint.
		assertEquals(news.getString(R.string.fenvatro_horizontal_scroll), ShadowToast.getTextOfLatestToast());
		// the threads that open connections: the column's pages are not fetched on the main thread
		ProxySelector web = ProxySelector.getDefault();
		// A concurrent set, because select is called from the app's background threads.
		Set<Thread> fetching = ConcurrentHashMap.newKeySet();
		// HttpURLConnection asks the default ProxySelector for every connection, so wrapping it
		// records the calling thread. Delegating to the saved selector keeps the proxy properties
		// in force, so pages still reach the web host.
		ProxySelector.setDefault(new ProxySelector() {
			public java.util.List<Proxy> select(URI uri) {
				fetching.add(Thread.currentThread());
				return web.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				web.connectFailed(uri, address, e);
			}
		});
		try {
			news.findViewById(R.id.buttons_02).performClick();
			// Moves the looper's clock one second so that the column switch, which may be posted
			// with a delay, runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals("政策动态", ((TextView) news.findViewById(R.id.titles)).getText().toString());
			// Waits until the first row shows the new column's content, not just any content.
			TestHost.waitFor(() -> view.getChildCount() > 0 && text(view, R.id.titles1).equals("政策新闻"));
		} finally {
			// Restored in finally, because the default selector is JVM-wide.
			ProxySelector.setDefault(web);
		}
		// Robolectric runs the main looper on the test thread. At least one connection, and none
		// from that thread, therefore means the pages were fetched off the main thread.
		assertFalse(fetching.isEmpty() || fetching.contains(Thread.currentThread()));
		assertEquals(CLEAN, article(view, "http://helper.sample-host.example/html/GetAreaSource?id=DIV_1_hot_news-1,Zoom&"));
	}

	@Test
	public void webScreenFollowsLinksHandsOnDownloadsGoesBackAndReportsNothingLoaded() throws Exception {
		home().getLocalActivityManager().getCurrentActivity().findViewById(R.id.zhida).performClick();
		WebActivity web = TestHost.startNext(WebActivity.class);
		WebView page = (WebView) web.findViewById(R.id.webView);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// A tel: link is taken over and turned into a dial intent.
		assertTrue(client.shouldOverrideUrlLoading(page, "tel:123"));
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:123", next.getAction() + " " + next.getData());
		// Neither the ftp link nor the http link starts another screen: the assertNull below
		// checks that, and the http link loads in the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(page, "ftp://go.portal.example/x"));
		assertTrue(client.shouldOverrideUrlLoading(page, "http://go.portal.example/b"));
		assertNull(shadowOf(web).getNextStartedActivity());
		assertEquals("http://go.portal.example/b", shadowOf(page).getLastLoadedUrl());
		// A download is handed on as an ACTION_VIEW intent for its address.
		shadowOf(page).getDownloadListener().onDownloadStart("http://go.portal.example/m.apk", "", "", "", 1);
		next = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://go.portal.example/m.apk", next.getAction() + " " + next.getData());
		// Once the WebView reports that it can go back, the back key goes back in page history and
		// is consumed, instead of closing the screen.
		shadowOf(page).setCanGoBack(true);
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(web.isFinishing());
		// A separate WebActivity opened on an address that is served nothing must show the error
		// dialog.
		errorCloses(Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "http://helper.example/none")).setup().get());
	}

	@Test
	public void listsThatLoadNothingShowErrorDialogThatClosesThem() throws Exception {
		Intent none = new Intent().putExtra("url", "http://helper.example/none");
		errorCloses(Robolectric.buildActivity(List.class, none).setup().get());
		errorCloses(Robolectric.buildActivity(List2.class, none).setup().get());
		Home home = home();
		home.getTabHost().setCurrentTab(1);
		Zixun news = (Zixun) home.getLocalActivityManager().getCurrentActivity();
		rows(news);
		news.findViewById(R.id.buttons_03).performClick();
		// The third column yields no rows here, so the news screen itself shows the error dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		errorCloses(news);
	}

	@Test
	public void newsColumnLoadsAfterFirstLoadFailed() throws Exception {
		Zixun news = Robolectric.buildActivity(Zixun.class, new Intent().putExtra("url", "http://helper.example/none")).setup().get();
		// Cancelling the dialog leaves the screen open, so the test can check that a later column
		// still loads after a failed first load.
		TestHost.error().cancel();
		news.findViewById(R.id.buttons_02).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("政策新闻", text(rows(news), R.id.titles1));
	}

	@Test
	public void screensEndTheirThreadsWhenDestroyed() throws Exception {
		// Snapshot taken before any screen is built, so only threads started by these screens are
		// checked.
		Set<Thread> before = TestHost.threads();
		Intent none = new Intent().putExtra("url", "http://helper.example/none");
		for (Class<? extends Activity> type : Arrays.asList(List.class, List2.class, WebActivity.class)) {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, none).setup();
			TestHost.error();
			// Each screen is destroyed only after its load has failed and shown the error, so its
			// thread has been started.
			screen.pause().stop().destroy();
		}
		ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
		home.get().getTabHost().setCurrentTab(1);
		rows(home.get().getLocalActivityManager().getCurrentActivity());
		home.pause().stop().destroy();
		TestHost.threadsEnded(before);
	}

	@Test
	public void pageTextBetweenMarkersInItsEncodingThroughTemplate() {
		String url = "http://www.mopei8.com/g.html";
		// getcontentString decodes the page as GBK and takes the text between the two markers.
		// With an empty template the text is returned as is. With "<P>&need;</P>" only each &need;
		// part is kept, so "<P>甲</P>\n<P>乙</P>" becomes "甲\n乙".
		assertEquals("<P>甲</P>\n<P>乙</P>", CreatContent.getcontentString(url, "头", "尾", "", "GBK"));
		assertEquals("甲\n乙", CreatContent.getcontentString(url, "头", "尾", "<P>&need;</P>", "GBK"));
	}

	@Test
	public void firstTwentyFiveRowsOfPageAndNullForNone() {
		// Each row matches the template "&need;,&need;;" and becomes a two-field String[]; only
		// the first 25 rows come back, so index 24 holds "25" and "a". An address the host serves
		// nothing for gives null, not an empty list.
		ArrayList<String[]> rows = CreatLists.creatlist2("http://www.mopei8.com/r.txt", "&need;,&need;;");
		assertEquals(25, rows.size());
		assertEquals("25 a", rows.get(24)[0] + " " + rows.get(24)[1]);
		assertNull(CreatLists.creatlist2("http://www.mopei8.com/none", "&need;,&need;;"));
	}

	@Test
	public void galleryAdapterBindsTextsAndPicture() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Gallery gallery = new Gallery(screen);
		screen.setContentView(gallery);
		ArrayList<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "雅马哈", "http://www.qqmtc.com/y.png", "日本" });
		// The image view is filled from row index 1, and titles1 from row index 0; the text view
		// id of 0 leaves row index 2 unbound. The gallery is passed as the parent for the row
		// views.
		gallery.setAdapter(new FenvatroGalleryAdapter(screen, R.layout.list_item1, rows, R.id.images, 1,
				new int[] { R.id.titles1, 0 }, new int[] { 0, 2 }, gallery));
		TestHost.waitFor(() -> gallery.getChildCount() > 0);
		ImageView image = (ImageView) gallery.getChildAt(0).findViewById(R.id.images);
		assertEquals("http://www.qqmtc.com/y.png?width=132&height=92", image.getTag());
		assertEquals("雅马哈", ((TextView) gallery.getChildAt(0).findViewById(R.id.titles1)).getText().toString());
		TestHost.waitFor(() -> image.getDrawable() != null);
		// given no text view ids, the adapters bind no text
		new FenvatroGalleryAdapter(screen, R.layout.list_item1, rows, null, null, 0).getView(0, null, gallery);
		// getView is called with no view to recycle; these calls pass if they return without
		// throwing.
		new FenvatroListAdapter(screen, R.layout.list_item0, rows, null, null).getView(0, null, gallery);
	}
}
