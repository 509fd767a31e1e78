// Stand-in replacement of the map SDK, written from its callers only.
package com.baidu.mapapi;

public class MKPoiInfo {
	public String name;
	public String address;
	public String phoneNum;
	public GeoPoint pt;
}
