// Stand-in for the ad/offer-wall platform, written from its callers only.
package com.nd.dianjin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * A plain stand-in that answers as an unpaid account: the balance starts at 0, nothing is ever
 * earned, and the offer wall only opens and closes. Every answer is posted to the main thread
 * after the call returns, as a web service would answer.
 */
public class DianJinPlatform {

	public enum Oriention {
		SENSOR
	}

	private static boolean activationPending;
	private static float balance;
	private static int lastAction;
	private static AppActivatedListener appActivatedListener;
	private static OfferWallStateListener offerWallStateListener;

	public static void initialize(Context context, int appId, String appKey) {
		activationPending = true;
		balance = 0f;
	}

	/** The first listener set after initialize is answered once with 8 (nothing earned). */
	public static void setAppActivatedListener(AppActivatedListener listener) {
		appActivatedListener = listener;
		if (activationPending && listener != null) {
			activationPending = false;
			post(new Runnable() {
				public void run() {
					if (appActivatedListener != null)
						appActivatedListener.onAppActivatedResponse(8, Float.valueOf(0f));
				}
			});
		}
	}

	public static void setOfferWallStateListener(OfferWallStateListener listener) {
		offerWallStateListener = listener;
	}

	public static void getBalance(Context context, final WebServiceListener<Float> listener) {
		final float current = balance;
		post(new Runnable() {
			public void run() {
				listener.onResponse(0, Float.valueOf(current));
			}
		});
	}

	/** 6002 (null) when the amount is more than the balance, else 0 and a new action number. */
	public static void consume(Context context, float amount, final WebServiceListener<Integer> listener) {
		final int flag;
		final Integer action;
		if (!(amount <= balance)) {
			flag = 6002;
			action = null;
		} else {
			balance -= amount;
			flag = 0;
			action = Integer.valueOf(++lastAction);
		}
		post(new Runnable() {
			public void run() {
				listener.onResponse(flag, action);
			}
		});
	}

	/** Reports the wall as opened (1), then closed (0), to the registered listener. */
	public static void showOfferWall(Context context, Oriention oriention) {
		post(new Runnable() {
			public void run() {
				if (offerWallStateListener != null)
					offerWallStateListener.onOfferWallState(1);
				if (offerWallStateListener != null)
					offerWallStateListener.onOfferWallState(0);
			}
		});
	}

	/** Ends the session and forgets the listeners. */
	public static void destroy() {
		activationPending = false;
		appActivatedListener = null;
		offerWallStateListener = null;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
