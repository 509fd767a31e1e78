// Stand-in for the ad/offer-wall platform, written from its callers only.
package com.nd.dianjin.utility;

/**
 * Banner colours. A colour of 0 means "not set".
 */
public class BannerColorConfig {
	private int backgroundColor;
	private int nameColor;

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setDetailColor(int color) {
		// not shown by the placeholder banner
	}

	public void setNameColor(int color) {
		nameColor = color;
	}

	public void setRewardColor(int color) {
		// not shown by the placeholder banner
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getNameColor() {
		return nameColor;
	}
}
