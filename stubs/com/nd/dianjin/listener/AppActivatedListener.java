// Stand-in for the ad/offer-wall platform, written from its callers only.
package com.nd.dianjin.listener;

public interface AppActivatedListener {
	void onAppActivatedResponse(int errCode, Float awardTotal);
}
