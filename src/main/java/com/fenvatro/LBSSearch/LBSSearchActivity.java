/*
 * Lists places near a given point that match a keyword, and opens a detail screen for the chosen
 * one. onCreate reads the category, keyword, location text and point from the intent extras and
 * shows a progress dialog. Each onResume starts the map manager and sends a nearby place search.
 * SearchListener.onGetPoiResult then fills the static mPoiInfo list, which Search_ListAda reads,
 * binds the list, and closes the dialog. If nothing is found it shows a toast and finishes.
 * onPause stops the manager and onDestroy destroys it.
 */
package com.fenvatro.LBSSearch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.fenvatro.LBS.LBSMainActivity;
import com.fenvatro.LBS.SClass;
import com.fenvatro.LBSPoiDetail.LBSPoiDetail;
import com.fenvatro.c2012070516907.R;

import java.util.ArrayList;

public class LBSSearchActivity extends Activity {

	TextView topbar_Text;//标题栏文字
	RelativeLayout topbar_ChangeLocation_Layout;//“改变位置”布局
	TextView main1_mainView2;//定位框
	TextView main1_mainView3;//联想框
	ListView search_ListView;//搜索列表  
	RelativeLayout main1_poilist_loading_layout;//搜索列表加载布局
	TextView search_MyLocationTextView;//当前位置框
	
	BMapManager mMapManager;//地图管理
	MKSearch search;//搜索
	MKSearchListener searchListener;
	
	ImageButton key_Back;//返回按钮
	Intent intent = null;//Intent
	Bundle bundle = null;//Bundle
	
	ProgressDialog pd;
	Search_ListAda search_ListAda;//列表适配器
	
	ProgressBar progressbar;    //定位进度条
	
	/**
	 * These statics are shared with Search_ListAda, which reads them directly. Each new instance
	 * overwrites them in getIntent_Bundle.
	 */
	public static String search_Class;//搜索类别
	public static String search_KeyWord;//搜索关键字
	public static String search_MyLocationText;//我的位置文字
	/**
	 * Cleared and refilled on each successful result. Its size is the row count, and its indexes
	 * match list positions.
	 */
	public static ArrayList<MKPoiInfo> mPoiInfo = new ArrayList<MKPoiInfo>();//POI方案数组

	/**
	 * Built from integer extras in microdegrees (degrees × 1e6), the form GeoPoint takes.
	 */
	GeoPoint search_MyLocationPoint = null;//我的位置Point
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_main1);
		if(SClass.Debug_State)
			Log.e("LBSSearch!", "onCreate_comein!");

        progressbar =(ProgressBar)findViewById(R.id.location_progressbar);
        progressbar.setVisibility(View.GONE);
		//获取Intent传过来值
		// Must run before the title and location text are set, since those read the values loaded
		// here.
		getIntent_Bundle();
		//隐藏“改变位置”按钮
		topbar_ChangeLocation_Layout = (RelativeLayout)findViewById(R.id.topbar_changeloca_layout);
		topbar_ChangeLocation_Layout.setVisibility(View.GONE);
		//标题栏文字（设置类别名称）
		topbar_Text = (TextView)findViewById(R.id.topbar_text);
		topbar_Text.setText(search_Class);
		//我的位置文本框（设置我的位置文本）
		search_MyLocationTextView = (TextView)findViewById(R.id.mylocation_text);
		search_MyLocationTextView.setText("您当前的位置："+search_MyLocationText);
		//MapManager管理器
		mMapManager=new BMapManager(getApplication());
		mMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		//返回按钮
		key_Back = (ImageButton)findViewById(R.id.topbar_back_btn);
		key_Back.setOnClickListener(new keyBackListener());
		
		main1_mainView2 = (TextView)findViewById(R.id.main1_mainview2);
		main1_mainView3 = (TextView)findViewById(R.id.main1_mainview3);
		
		// The dialog stays up until onGetPoiResult cancels it, either on an empty result or after
		// the list is bound.
		pd= new ProgressDialog(LBSSearchActivity.this);
		pd.setMessage("正在搜索中，请稍候...");
		pd.show(); 
	}

	@Override
	protected void onDestroy() {
		// The manager made in onCreate is released with the screen.
		mMapManager.destroy();
		super.onDestroy();
	}

	/******************获取Activity传递过来的值*********************/
	private void getIntent_Bundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Needs extras on the launching intent; keys that are missing give null strings.
		search_Class = bundle.getString("class");
		search_KeyWord = bundle.getString("keyword");
		search_MyLocationText = bundle.getString("mylocation");
		// getInt gives 0 for an absent key, so a missing coordinate becomes 0. For example, 39.9°
		// arrives as 39900000.
		search_MyLocationPoint = new GeoPoint(bundle.getInt("latitude"),bundle.getInt("longitude"));
		if(SClass.Debug_State){
			Log.e("LBSSearch!", "LBSSeach_getIntent_Bundle comein!");
			Log.e("LBSSearch!", "search_Class----------->"+search_Class);
			Log.e("LBSSearch!", "search_KeyWord------------>"+search_KeyWord);
			Log.e("LBSSearch!", "search_MyLocationText------------>"+search_MyLocationText);
			Log.e("LBSSearch!", "search_MyLocationPoint------------>"+search_MyLocationPoint);
		}
	}

	@Override
	protected void onPause() {
		// Pairs with start() in onResume, so the manager runs only while the screen is in front.
		mMapManager.stop();
		super.onPause();
		if(SClass.Debug_State)
			Log.e("LBSSearch!", "onPause_comein!");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(SClass.Debug_State)
			Log.e("LBSSearch!", "onRestart_comein!");

	}

	@Override
	protected void onResume() {
		if(SClass.Debug_State)
			Log.e("LBSSearch!", "onResume_comein!");
		
		mMapManager.start();
		//实例化search 
        search=new MKSearch();
        search.init(mMapManager, new SearchListener());
        //设置最大的返回结果
        MKSearch.setPoiPageCapacity(30);
        //根据我的当前位置搜索1000米以内我想要的东西
        search.poiSearchNearBy(search_KeyWord, search_MyLocationPoint, 1000);
		super.onResume();
	}
	
	/******************监听器*********************/
	private class SearchListener implements MKSearchListener
	{
		//addr信息
		@Override
		public void onGetAddrResult(MKAddrInfo mAddr, int type) {
			if(SClass.Debug_State)
				Log.e("LBSSearch!", "mAddr------------>"+mAddr);
		}
		//公交信息
		@Override
		public void onGetBusDetailResult(MKBusLineResult mBusLin, int type) {
			if(SClass.Debug_State)
				Log.e("LBSSearch!", "mBusLin------------>"+mBusLin);
			
		}
		//驾车信息
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult mDrivRout,int type) {
			if(SClass.Debug_State)
				Log.e("LBSSearch!", "mDrivRout------------>"+mDrivRout);
		}
		
		@Override
		public void onGetPoiResult(final MKPoiResult result, int type, int iError) {
			try{
				//100：未找到结果
				if (iError==100 || result==null) {
					pd.cancel();
					Toast.makeText(LBSSearchActivity.this.getApplication(),"在1000米范围内没有找到相关信息", Toast.LENGTH_SHORT).show();
					LBSSearchActivity.this.setResult(Activity.RESULT_OK, intent);
					LBSSearchActivity.this.finish();
					if(SClass.Debug_State)
						Log.e("LBSSearch!", "back_key onclick comein!");
					return;
				}
				// Any other nonzero error code gets no handling here.
				if(iError==0&&result!=null)
				{
					if(SClass.Debug_State){
						Log.e("LBSSearch!", "result------------>"+result);
						Log.e("LBSSearch!", "result.getAllPoi()------------>"+result.getAllPoi().toString());
						Log.e("LBSSearch!", "result.getPoi(0)------------>"+result.getPoi(0).toString());
						Log.e("LBSSearch!", "result.getPoi(0).name!----------->"+result.getPoi(0).name);
					}
					
					// For example, 45 places give 30 rows and 12 places give 12 rows.
					int listItemNum;//记录有多少个条信息，最多存30个值
					if(result.getNumPois()>30)
						listItemNum = 30;
					else
						listItemNum = result .getNumPois();
					// Clearing first stops a repeated search from appending the same places again.
					mPoiInfo.clear();//清除上一次的值
					for(int i=0 ; i<listItemNum ; i++)
					{
						//将数据存进数组
						mPoiInfo.add(result.getPoi(i));
					}

					if(SClass.Debug_State)
						Log.e("LBSSearch!", "arrive_here!");
					
					search_ListView = (ListView)findViewById(R.id.main1_mainView1_list);
					// The adapter reads the static list, so a new one is set after each refill.
					search_ListAda = new Search_ListAda(LBSSearchActivity.this);
					search_ListView.setAdapter(search_ListAda);
					// A cache color of 0 is transparent, so the row background shows through while
					// scrolling.
					search_ListView.setCacheColorHint(0);
					search_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							intent = new Intent();
							intent.setClass(LBSSearchActivity.this, LBSPoiDetail.class);
							bundle = new Bundle();
							//保存数据
							bundle.putString("name",mPoiInfo.get(position).name);
							bundle.putString("address",mPoiInfo.get(position).address);
							bundle.putString("phone", mPoiInfo.get(position).phoneNum);
							// distanceBetween takes degrees, so the E6 values are divided by 1E6.
							// It writes meters into distance[0], which is rounded, for example
							// 123.6 becomes "124米".
							float[] distance = new float[1];
							Location.distanceBetween(search_MyLocationPoint.getLatitudeE6()/1E6, search_MyLocationPoint.getLongitudeE6()/1E6,
									mPoiInfo.get(position).pt.getLatitudeE6()/1E6, mPoiInfo.get(position).pt.getLongitudeE6()/1E6, distance);
							bundle.putString("distance", Math.round(distance[0])+"米");
							//点坐标
							bundle.putInt("locationlatitude", result.getPoi(position).pt.getLatitudeE6());
							bundle.putInt("locationlongitude", result.getPoi(position).pt.getLongitudeE6());
							// The user's coordinates come from LBSMainActivity.myPoint, not from
							// the point this search used.
							bundle.putInt("mylatitude", LBSMainActivity.myPoint.getLatitudeE6());
							bundle.putInt("mylongitude", LBSMainActivity.myPoint.getLongitudeE6());
							bundle.putInt("which",position);
							intent.putExtras(bundle);
							LBSSearchActivity.this.startActivity(intent);
							
						}
					});
					// Reached only after the list has its adapter and click handler.
					pd.cancel();
					
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		
		}
		//换乘信息
		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult mTransRout,int type) {
			if(SClass.Debug_State)
				Log.e("LBSSearch!", "mTransRout------------>"+mTransRout);
		}
		
		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult mWalkRout,
				
				int type) {
			if(SClass.Debug_State)
				Log.e("LBSSearch!", "mWalkRout------------>"+mWalkRout);
		}
		
	}
	private class keyBackListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Returns whatever intent the last row tap built, or null if no row was tapped.
			LBSSearchActivity.this.setResult(Activity.RESULT_OK, intent);
			LBSSearchActivity.this.finish();
			if(SClass.Debug_State)
				Log.e("LBSSearch!", "back_key onclick comein!");
		}
		
	}
}
