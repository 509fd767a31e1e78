// Stand-in for the ad/offer-wall platform, written from its callers only.
package com.nd.dianjin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.dianjin.utility.BannerColorConfig;

/**
 * A plain placeholder banner: a fixed text in the configured colours. It never loads or rotates
 * anything, so the refresh time and the animation are ignored.
 */
public class OfferBanner extends TextView {

	public enum AnimationType {
		ANIMATION_PUSHLEFT
	}

	public OfferBanner(Context context, int refreshMs, AnimationType animationType, BannerColorConfig config) {
		super(context);
		setText("推广");
		setGravity(Gravity.CENTER);
		// A colour of 0 is "not set" and keeps the default.
		int background = Color.DKGRAY;
		int name = Color.WHITE;
		if (config.getBackgroundColor() != 0)
			background = config.getBackgroundColor();
		if (config.getNameColor() != 0)
			name = config.getNameColor();
		setBackgroundColor(background);
		setTextColor(name);
	}
}
