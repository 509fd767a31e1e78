// Stand-in replacement of the map SDK, written from its callers only.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult {

	private ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public int getNumPois() {
		return pois.size();
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}
}
