// Stand-in replacement of the map SDK, written from its callers only.
package com.baidu.mapapi;

/**
 * A point in degrees times 1,000,000 (E6).
 */
public class GeoPoint {

	private int latitudeE6;
	private int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	@Override
	public String toString() {
		return "GeoPoint(" + latitudeE6 + ", " + longitudeE6 + ")";
	}
}
