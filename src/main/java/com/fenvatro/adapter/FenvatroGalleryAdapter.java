/*
 * Binds each String[] row of a list to an inflated layout for a Gallery. One field goes through
 * ZoomImage to make an image URL, which AsyncImageLoader loads, and chosen fields are copied into
 * TextViews. The first constructor turns the image on. The second leaves imageID at 0 and gallery
 * null, so getView then fills text only. A load result finds its target by searching the gallery
 * for the view tagged with that URL.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FenvatroGalleryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ImageView imageView;
	private int layoutID;// 布局ID
	private ArrayList<String[]> arrayList;
	private AsyncImageLoader imageLoader;
	private TextView[] textViews;
	private int[] textPosition;// 显示文字位置
	private int imageID = 0;// 显示图层ID
	private int[] textViewsID;
	private Context context;
	private Gallery gallery;
	private int imagePosition;
	private int sum;

	/**
	 * imagePosition picks the row field used for the image. textPosition[i] picks the field shown
	 * in the view with id textViewsID[i], so textPosition needs at least as many entries as
	 * textViewsID.
	 */
	public FenvatroGalleryAdapter(Context context, int layoutID,
			ArrayList<String[]> arrayList, int imageID,int imagePosition, int[] textViewsID,
			int[] textPosition, Gallery gallery) {

		this.imageLoader = new AsyncImageLoader();
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.gallery = gallery;
		this.context = context;
		this.imageID = imageID;
		this.imagePosition=imagePosition;
		this.textViewsID = textViewsID;
		this.textPosition = textPosition;
	}

	public FenvatroGalleryAdapter(Context context, int layoutID,
			ArrayList<String[]> arrayList, int[] textViewsID, int[] textPosition, int sum) {
		this.imageLoader = new AsyncImageLoader();
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.context = context;
		this.sum = sum;
		this.textViewsID = textViewsID;
		this.textPosition = textPosition;
	}

	@Override
	public int getCount() {
		return arrayList.size();// 返回数组的长度
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layoutID, null);
		}
		// The image id is 0 only with the second constructor, where gallery is null, so skipping
		// this branch also keeps the callback away from it.
		if (imageID != 0) {
			imageView = (ImageView) convertView.findViewById(imageID);
			final ZoomImage zoomImage=new ZoomImage();
			String url=zoomImage.imageZoomUrl(arrayList.get(position)[imagePosition], 132, 92);
			// Tagging before the load lets the callback look the view up by URL. Once a recycled
			// view is retagged for another row, a late result for the old URL no longer finds it.
			imageView.setTag(url); // 首先设置 Tag，这里也可以是 Key，总之这是用于区分异步线程的一个标志
			Drawable cacheImage = imageLoader.loadDrawable(url,new AsyncImageLoader.ImageCallback() {
						// 异步加载完成后按 Tag 找到对应的图片控件
						public void imageLoaded(Drawable imageDrawable,String imageUrl){
								ImageView imageViewByTag = (ImageView) gallery.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									imageViewByTag.setImageDrawable(imageDrawable);
								}
							}
					}
					);
			// The drawable returned right away is set now, replacing the image a recycled view
			// still held; the callback only updates later.
			imageView.setImageDrawable(cacheImage);
		}
		// A null id array gives no slots. An id of 0 skips its slot: with ids {a, 0} and positions
		// {2, 5}, view a shows row[2] and row[5] is never read.
		textViews = new TextView[textViewsID == null ? 0 : textViewsID.length];
		for (int i = 0; i < textViews.length; i++) {
			if (textViewsID[i] != 0) {
				textViews[i] = (TextView) convertView.findViewById(textViewsID[i]);
				textViews[i].setText(arrayList.get(position)[textPosition[i]]
						.toString());

			}
		}
		return convertView;
	}


	class textonclick implements View.OnClickListener {
		int i;
		int position;

		public textonclick(int position, int i) {
			this.i = i;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
		}

	}

}
