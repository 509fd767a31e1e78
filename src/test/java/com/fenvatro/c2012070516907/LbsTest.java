/*
 * One Robolectric walk through the nearby search. Home's fourth tab opens LBSMainActivity, and a
 * simulated GPS fix is fed to the shadow LocationManager. The snack category then lists nearby
 * places and opens a detail screen, and parking ends with a not-found toast. The place data come
 * from the file named by the mapapi.places system property.
 */
package com.fenvatro.c2012070516907;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.LBS.LBSMainActivity;
import com.fenvatro.LBSPoiDetail.LBSPoiDetail;
import com.fenvatro.LBSSearch.LBSSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 周边搜索：lbs-places.txt 中两家小吃在 1000 米内，一家在外，停车场没有。 */
@RunWith(RobolectricTestRunner.class)
public class LbsTest {
	@Test
	public void tab4LocatesThenListsNearbyPlacesNearestFirstWithDetailDistanceAndNoneFoundSaysSo() {
		// Set before anything starts, so it is in place when a search runs.
		System.setProperty("mapapi.places", "src/test/resources/lbs-places.txt");
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.getTabHost().setCurrentTab(3);
		LBSMainActivity lbs = TestHost.startNext(LBSMainActivity.class);
		ListView classes = (ListView) lbs.findViewById(R.id.list);
		// Row 2 is the snack category; before any fix, the tap only gives the wait toast.
		classes.performItemClick(null, 2, 2);
		assertEquals("正在定位，请稍候...", ShadowToast.getTextOfLatestToast());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.543);
		here.setLongitude(114.058);
		// The simulated fix reaches the activity's registered listener, and idling then lets the
		// location text update.
		shadowOf((LocationManager) lbs.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您当前的位置：纬度：22.543，经度：114.058", text(lbs, R.id.mylocation_text));

		classes.performItemClick(null, 2, 2);
		LBSSearchActivity search = TestHost.startNext(LBSSearchActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("小吃", text(search, R.id.topbar_text));
		ListView places = (ListView) search.findViewById(R.id.main1_mainView1_list);
		// Only the two snack places within 1000 m are listed, nearest first.
		assertEquals(2, places.getAdapter().getCount());
		assertEquals("街口小吃", text(places.getAdapter().getView(0, null, places), R.id.main1_list_item_name));
		assertEquals("沙县小吃", text(places.getAdapter().getView(1, null, places), R.id.main1_list_item_name));
		places.performItemClick(null, 1, 1);
		LBSPoiDetail detail = TestHost.startNext(LBSPoiDetail.class);
		assertEquals("沙县小吃", text(detail, R.id.topbar_text));
		assertEquals("地址：福华路2号", text(detail, R.id.main2_detail_text1));
		assertEquals("电话：0755-2", text(detail, R.id.main2_detail_text2));
		assertEquals("距离：443米", text(detail, R.id.main2_detail_text3));

		// Row 4 is parking, which has no places, so the search screen toasts and finishes itself.
		classes.performItemClick(null, 4, 4);
		search = TestHost.startNext(LBSSearchActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("在1000米范围内没有找到相关信息", ShadowToast.getTextOfLatestToast());
		assertTrue(search.isFinishing());
	}

	/**
	 * Looks the view up under the activity's decor view and returns its text.
	 */
	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
