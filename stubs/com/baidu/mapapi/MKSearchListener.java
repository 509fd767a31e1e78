// Stand-in replacement of the map SDK, written from its callers only.
package com.baidu.mapapi;

public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo result, int type);

	void onGetBusDetailResult(MKBusLineResult result, int type);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int type);

	void onGetPoiResult(MKPoiResult result, int type, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult result, int type);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int type);
}
