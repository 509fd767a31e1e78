// Stand-in replacement of the map SDK, written from its callers only.
package com.baidu.mapapi;

import android.app.Application;

/**
 * Nothing to manage here: the key is not checked and every call succeeds.
 */
public class BMapManager {

	public BMapManager(Application app) {
	}

	public boolean init(String key, Object listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
