// Stand-in for the ad/offer-wall platform, written from its callers only.
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {
	void onResponse(int flag, T t);
}
