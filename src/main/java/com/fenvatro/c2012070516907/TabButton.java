/*
 * A LinearLayout that inflates tab_button_view as its single child and shows the given drawable
 * resource id in that layout's tab_button_img image.
 */
package com.fenvatro.c2012070516907;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TabButton extends LinearLayout {
	public TabButton(Context c, int resource) {
		super(c);
		LayoutInflater inflater = LayoutInflater.from(c);
		View v = inflater.inflate(R.layout.tab_button_view, null);
		this.addView(v);
		
		ImageView iv=(ImageView)v.findViewById(R.id.tab_button_img);
		iv.setImageResource(resource);
	}
}
