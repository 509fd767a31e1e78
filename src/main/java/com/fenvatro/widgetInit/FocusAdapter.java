/*
 * Serves an endless-looking run of gallery items from a short array of drawable ids. It creates
 * each ImageView once and reuses it through convertView.
 */
package com.fenvatro.widgetInit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Adapter of the home screen's picture gallery. The count is very large so the gallery flings on
 * endlessly; position % pictures.length picks the picture.
 */
public class FocusAdapter extends BaseAdapter {
	private Context context;
	private int[] pictures;

	public FocusAdapter(Context context, int[] pictures) {
		this.context = context;
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused view arrives already sized and scaled, so only its image is set.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
		}
		// For example, with five pictures, position 7 shows pictures[2]. The array must not be
		// empty, or the modulo divides by zero.
		imageView.setImageResource(pictures[position % pictures.length]);
		return imageView;
	}
}
