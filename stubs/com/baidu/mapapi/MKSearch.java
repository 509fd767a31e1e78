// Stand-in replacement of the map SDK, written from its callers only.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Searches a local list of places instead of a map service. The list is read, on each search,
 * from the file named by the system property "mapapi.places": UTF-8 text, one place a line, with
 * the tab-separated fields name, address, phone, category, latitude and longitude (degrees).
 * Lines with fewer than six fields are skipped; without the property there are no places.
 * The answer is posted to the main thread, so it arrives after the call has returned.
 */
public class MKSearch {

	/** The type passed to onGetPoiResult. */
	public static final int TYPE_POI_LIST = 0;

	private static int poiPageCapacity = 10;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public static void setPoiPageCapacity(int capacity) {
		poiPageCapacity = capacity;
	}

	/**
	 * Answers with the places whose name, address or category contains key and that lie within
	 * radius metres of pt, nearest first and at most the page capacity; with (null, type, 100)
	 * when there are none.
	 */
	public void poiSearchNearBy(String key, GeoPoint pt, int radius) {
		final ArrayList<MKPoiInfo> found = search(System.getProperty("mapapi.places"), key, pt,
				radius, poiPageCapacity);
		final MKSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (found.isEmpty())
					l.onGetPoiResult(null, TYPE_POI_LIST, 100);
				else
					l.onGetPoiResult(new MKPoiResult(found), TYPE_POI_LIST, 0);
			}
		});
	}

	static ArrayList<MKPoiInfo> search(String file, String key, final GeoPoint pt, int radius,
			int capacity) {
		ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		if (file == null)
			return found;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split("\t");
				if (f.length < 6)
					continue;
				if (!f[0].contains(key) && !f[1].contains(key) && !f[3].contains(key))
					continue;
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = f[0];
				poi.address = f[1];
				poi.phoneNum = f[2];
				poi.pt = new GeoPoint((int) Math.round(Double.parseDouble(f[4]) * 1E6),
						(int) Math.round(Double.parseDouble(f[5]) * 1E6));
				if (distance(pt, poi.pt) <= radius)
					found.add(poi);
			}
		} catch (IOException e) {
			throw new RuntimeException("cannot read places file " + file, e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
		// A stable sort: places at the same distance keep the file's order.
		Collections.sort(found, new Comparator<MKPoiInfo>() {
			@Override
			public int compare(MKPoiInfo a, MKPoiInfo b) {
				return Double.compare(distance(pt, a.pt), distance(pt, b.pt));
			}
		});
		while (found.size() > capacity)
			found.remove(found.size() - 1);
		return found;
	}

	/** Great-circle distance in metres (haversine, mean earth radius 6371 km). */
	static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
