/*
 * Locates the phone and offers six search categories around it; a tap on a category hands the
 * category, its keyword, the location text and the E6 latitude and longitude to LBSSearchActivity.
 * onCreate clears the shared myPoint, wires the buttons and list, then calls locate. locate shows
 * any last known fix and asks both the GPS and network providers for a fresh one. The first fresh
 * fix goes through setMyLocation and stops all updates. myPoint stays null until some fix arrives,
 * so until then the list will not open a search.
 */
package com.fenvatro.LBS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.fenvatro.LBSSearch.LBSSearchActivity;
import com.fenvatro.c2012070516907.R;

/**
 * Tab 4: finds the phone's location and lists the categories to search near it. A tap on a
 * category opens LBSSearchActivity for it around the location.
 */
public class LBSMainActivity extends Activity {

	//类别名称（也用作搜索关键字）
	static final String[] lbs_Class = { "美食", "咖啡", "小吃", "商场", "停车场", "生活服务" };
	//类别图标
	static final int[] lbs_Icon = { R.drawable.food_icon, R.drawable.coffee_icon,
			R.drawable.snacks_icon, R.drawable.mall_icon, R.drawable.parking_icon,
			R.drawable.life_icon };

	/**
	 * The phone's location (E6), null until one is known. LBSSearchActivity reads it too.
	 */
	public static GeoPoint myPoint;//我的位置Point
	/**
	 * Label text built in setMyLocation and passed on as the "mylocation" extra; it is null while
	 * no fix is known.
	 */
	String myLocationText;//我的位置文字

	ImageButton key_Back;//返回按钮
	Button changeLocation_Btn;//“改变位置”按钮
	TextView myLocation_TextView;//当前位置框
	ProgressBar progressbar;//定位进度条
	ListView class_ListView;//类别列表
	LocationManager locationManager;//定位管理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_main0);
		// Each opening of this screen locates anew.
		myPoint = null;
		//返回按钮
		key_Back = (ImageButton)findViewById(R.id.topbar_back_btn);
		key_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LBSMainActivity.this.finish();
			}
		});
		//“改变位置”按钮：重新定位
		changeLocation_Btn = (Button)findViewById(R.id.topbar_changelocation_btn);
		changeLocation_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locate();
			}
		});
		myLocation_TextView = (TextView)findViewById(R.id.mylocation_text);
		progressbar = (ProgressBar)findViewById(R.id.location_progressbar);
		//类别列表
		class_ListView = (ListView)findViewById(R.id.list);
		class_ListView.setAdapter(new ClassListAda());
		class_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a fix there is no point to search around, so the tap only shows a wait
				// message; LbsTest taps before its simulated fix and gets this toast.
				if (myPoint == null) {
					Toast.makeText(LBSMainActivity.this, "正在定位，请稍候...", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(LBSMainActivity.this, LBSSearchActivity.class);
				// The category name doubles as the search keyword, so position 2 sends "小吃" in
				// both extras.
				intent.putExtra("class", lbs_Class[position]);
				intent.putExtra("keyword", lbs_Class[position]);
				intent.putExtra("mylocation", myLocationText);
				// Coordinates travel as the E6 ints held in myPoint, not as degrees.
				intent.putExtra("latitude", myPoint.getLatitudeE6());
				intent.putExtra("longitude", myPoint.getLongitudeE6());
				startActivity(intent);
			}
		});
		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		locate();
	}

	@Override
	protected void onDestroy() {
		// The listener refers to this activity's views and is still registered if no fix has come
		// yet, so it is removed before the activity goes.
		locationManager.removeUpdates(locationListener);
		super.onDestroy();
	}

	/******************定位*********************/
	// Shows the last known location at once if there is one, and waits for a new fix, which
	// replaces it.
	private void locate() {
		progressbar.setVisibility(View.VISIBLE);
		myLocation_TextView.setText("正在定位...");
		// Drops any earlier registration, so a repeat tap on the change-location button does not
		// register the listener twice.
		locationManager.removeUpdates(locationListener);
		// GPS is tried first, and the network provider's last fix is used only when GPS has none.
		// Both may be null, and then the progress bar keeps spinning until the listener fires.
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null)
			setMyLocation(location);
		// Both providers feed the same listener with a 1000 ms minimum interval and no minimum
		// distance, so whichever reports first wins.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
	}

	private void setMyLocation(Location location) {
		// GeoPoint takes degrees times 1,000,000.
		myPoint = new GeoPoint((int)Math.round(location.getLatitude()*1E6), (int)Math.round(location.getLongitude()*1E6));
		// The text keeps full double precision, unlike myPoint.
		myLocationText = "纬度："+location.getLatitude()+"，经度："+location.getLongitude();
		myLocation_TextView.setText("您当前的位置："+myLocationText);
		// Hides the spinner that locate showed; this also runs for a cached fix, so the spinner
		// can vanish before the fresh fix arrives.
		progressbar.setVisibility(View.GONE);
		if(SClass.Debug_State)
			Log.e("LBSMain!", "myPoint------------>"+myPoint);
	}

	/**
	 * One listener serves both providers; after its first callback, removeUpdates(this)
	 * unregisters it from both, so each locate call yields at most one fresh fix.
	 */
	LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			setMyLocation(location);
			//取到新位置后停止定位
			locationManager.removeUpdates(this);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/******************类别列表适配器*********************/
	private class ClassListAda extends BaseAdapter {

		@Override
		public int getCount() {
			// The count comes from lbs_Class alone, and getView pairs lbs_Icon[position] with
			// lbs_Class[position], so the two arrays must keep the same length and order.
			return lbs_Class.length;
		}

		@Override
		public Object getItem(int position) {
			return lbs_Class[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(LBSMainActivity.this).inflate(R.layout.lbs_list1_item, null);
			ImageView head_Image = (ImageView)v.findViewById(R.id.list1_head_image);
			head_Image.setImageResource(lbs_Icon[position]);
			TextView text = (TextView)v.findViewById(R.id.list1_text);
			text.setText(lbs_Class[position]);
			return v;
		}
	}
}
