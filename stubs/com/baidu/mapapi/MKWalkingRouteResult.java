// Stand-in replacement of the map SDK, written from its callers only.
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
