/*
 * Supplies the search screen's list rows straight from the static LBSSearchActivity.mPoiInfo list
 * and search_Class. Each row shows the place name, the category in brackets, and the address.
 */
package com.fenvatro.LBSSearch;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.LBS.SClass;
import com.fenvatro.c2012070516907.R;

public class Search_ListAda extends BaseAdapter{
	
	Context context;
	LayoutInflater lisIn;
	
	public Search_ListAda(Context context) {
		this.context = context;
		lisIn = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count follows the shared list, so after that list changes the adapter has to be
		// replaced or notified.
		return LBSSearchActivity.mPoiInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row, and convertView is not used.
		View v = lisIn.inflate(R.layout.lbs_main1_list_item, null);
		TextView text_Name = (TextView)v.findViewById(R.id.main1_list_item_name);
		TextView text_Class = (TextView)v.findViewById(R.id.main1_list_item_class);
		TextView text_Adress = (TextView)v.findViewById(R.id.main1_list_item_address);
		text_Name.setText(LBSSearchActivity.mPoiInfo.get(position).name);
		text_Class.setText("【"+LBSSearchActivity.search_Class+"】");
		text_Adress.setText(LBSSearchActivity.mPoiInfo.get(position).address);
		if(SClass.Debug_State)
			Log.e("LBSSearch!", "list_arrive_here!");
		return v;
	}

}
