/*
 * Adapts String[] rows to inflated ListView items. An optional image gets its URL from ZoomImage,
 * using the width and height given to the constructor, and text fields are copied into views by
 * id. The second constructor leaves imageID at 0 and listView null, which gives text-only rows.
 * Image results reach a row through listView.findViewWithTag, keyed by the URL.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class FenvatroListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ImageView imageView;
	private int layoutID;// 布局ID
	private ArrayList<String[]> arrayList;
	private AsyncImageLoader imageLoader;
	private TextView[] textViews;
	private int[] textPosition;// 显示文字位置
	private int imagePosition;//显示图片位置
	private int imageID = 0;// 显示图层ID
	private int[] textViewsID;
	private ListView listView;
	private int mwidth;
	private int mheight;

	
	
	
	/**
	 * mwidth and mheight go to imageZoomUrl unchanged for every row; imagePosition and
	 * textPosition index into each row's String[].
	 */
	public FenvatroListAdapter(Context context, int layoutID,
			ArrayList<String[]> arrayList, int imageID,int imagePosition, int[] textViewsID,
			int[] textPosition, ListView listView,int mwidth,int mheight) {

		this.imageLoader = new AsyncImageLoader();
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.listView = listView;
		this.mwidth=mwidth;
		this.mheight=mheight;
		this.imageID = imageID;
		this.imagePosition=imagePosition;
		this.textViewsID = textViewsID;
		this.textPosition = textPosition;
	}

	public FenvatroListAdapter(Context context, int layoutID,
			ArrayList<String[]> arrayList, int[] textViewsID, int[] textPosition) {
		this.imageLoader = new AsyncImageLoader();
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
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
        // Ids are just positions, so they shift if rows are inserted or removed.
        return position;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(layoutID, null);
        }
		// Runs only after the first constructor, the one that sets listView, which the callback
		// below needs.
		if (imageID != 0) {
			imageView=(ImageView)convertView.findViewById(imageID);
			final ZoomImage zoomImage=new ZoomImage();
			String url=zoomImage.imageZoomUrl(arrayList.get(position)[imagePosition],this.mwidth,this.mheight);
			// The callback matches by this tag. A view recycled for another row carries a new URL,
			// so an older load never lands in it.
			imageView.setTag(url); // 首先设置 Tag，这里也可以是 Key，总之这是用于区分异步线程的一个标志
			Drawable cacheImage = imageLoader.loadDrawable(url,new AsyncImageLoader.ImageCallback() {
						// 异步加载完成后按 Tag 找到对应的图片控件
						public void imageLoaded(Drawable imageDrawable,String imageUrl){
								ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									imageViewByTag.setImageDrawable(imageDrawable);
								}
							}
					}
					);
			// The immediate result replaces whatever a recycled row still showed; the callback
			// only updates later.
			imageView.setImageDrawable(cacheImage);
		}
        
		 
		 // Rebuilt on every call. A null textViewsID sets no text, and a 0 entry skips that slot
		 // while textPosition[i] is then not read.
		 textViews=new TextView[textViewsID==null ? 0 : textViewsID.length];
		 for(int i=0;i<textViews.length;i++){
			 if(textViewsID[i]!=0){
				 textViews[i]= (TextView)convertView.findViewById(textViewsID[i]);
			     textViews[i].setText(arrayList.get(position)[textPosition[i]].toString());
			 }
		 }

        
        return convertView;
    }

}
