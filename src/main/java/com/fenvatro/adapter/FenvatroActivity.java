package com.fenvatro.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvatro.c2012070516907.R;
import com.fenvatro.updateInterface.UpdateCheck;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.utility.BannerColorConfig;
import com.nd.dianjin.webservice.WebServiceListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Base activity for the app's screens. Each instance joins a shared list so the exit item can
 * finish them all. Settings are static and are loaded by the main activity only, so every other
 * subclass reuses those values; they read false until it has run, as when the process is restored
 * into another screen.
 */
public class FenvatroActivity extends Activity {
	private static String MainActivityName;
	private static boolean OPEN_AD;
	private static int AD_APPID;
	private static String AD_APPKEY;
	private static boolean OPEN_UPDATE;
	private static UpdateCheck updateCheck;
	/**
	 * The looper of the screen's fetch thread, which keeps serving a dialog shown from that thread.
	 * It is quit when the screen is destroyed, so the thread ends.
	 */
	protected volatile Looper workerLooper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		MainActivityName=getResources().getString(R.string.MainActivityName);
		// Only the activity whose simple class name equals the MainActivityName resource reads the
		// settings, starts the ad platform and runs the update check.
		if(this.getClass().getSimpleName().equals(MainActivityName)){
			OPEN_AD=Boolean.valueOf(this.getResources().getString(R.string.OPEN_AD));
			// Integer.valueOf throws NumberFormatException unless AD_APPID is a plain integer.
			// Boolean.valueOf gives false for any text other than "true", in any case.
			AD_APPID=Integer.valueOf(this.getResources().getString(R.string.AD_APPID));
			AD_APPKEY=this.getResources().getString(R.string.AD_APPKEY);
			OPEN_UPDATE=Boolean.valueOf(this.getResources().getString(R.string.OPEN_UPDATE));
			if(OPEN_AD){
				//初始化点金积分墙解决方案
				DianJinPlatform.initialize(this,AD_APPID,AD_APPKEY);
				//设置用户激活的回调接口
				DianJinPlatform.setAppActivatedListener(new AppActivatedListener(){
					@Override
					public void onAppActivatedResponse(int errCode, Float yjfSpend) {
						   switch (errCode)
						    {
						    // Code 7 shows the reward amount and 8 shows zero. Any other code
						    // shows ERROR.
						    case 7:
						     //成功激活用户，弹出提示框
								Toast.makeText(FenvatroActivity.this, "奖励M币:"+yjfSpend, Toast.LENGTH_SHORT).show();
						     break;
						    case 8:
						     //用户激活失败
								Toast.makeText(FenvatroActivity.this, "奖励M币:0", Toast.LENGTH_SHORT).show();
						     break;
						    default:
						     //未知异常
								Toast.makeText(FenvatroActivity.this, "奖励M币:ERROR", Toast.LENGTH_SHORT).show();
						     break;
						    } 						
					}
				});
			}
			if(OPEN_UPDATE){
				updateCheck=new UpdateCheck(this);
				updateCheck.inStart();
			}
		}
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this);
		// The looper quits on its own thread, between messages, so a dialog's frame drawn there is
		// never cut off midway.
		if (workerLooper != null)
			new Handler(workerLooper).post(new Runnable() {
				public void run() {
					Looper.myLooper().quit();
				}
			});
		super.onDestroy();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 4 must match the cases in onOptionsItemSelected. Balance and offer wall
		// appear only with OPEN_AD, and update only with OPEN_UPDATE. Exit is always present.
		if(OPEN_AD){
			menu.add(0, 1, 1, "M币查询").setIcon(android.R.drawable.ic_menu_search);
			menu.add(0, 2, 2, "免费M币").setIcon(android.R.drawable.ic_menu_share);
		}
		if(OPEN_UPDATE){
			menu.add(0, 3, 3, "检测更新").setIcon(android.R.drawable.ic_menu_upload);
		}
		menu.add(0, 4, 4, "退出").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			DianJinPlatform.getBalance(FenvatroActivity.this, new WebServiceListener<Float>() {

				@Override
				public void onResponse(int errCode, Float t) {
					switch (errCode) {
					// On code 0, t holds the balance. Any code other than -1 or 0 is shown as is.
					case -1:// 请求失败
						Toast.makeText(FenvatroActivity.this, "获取余额失败", Toast.LENGTH_SHORT).show();
						break;
					case 0:// 成功
						Toast.makeText(FenvatroActivity.this, "当前余额：" + t, Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(FenvatroActivity.this, "未知错误，错误码为:" + errCode, Toast.LENGTH_SHORT).show();
						break;
					}
				}

			});
			break;
		case 2:
			DianJinPlatform.showOfferWall(FenvatroActivity.this, DianJinPlatform.Oriention.SENSOR);
			break;
		case 3:
			// Replaces the shared UpdateCheck with a new one. This path uses inMenu, while startup
			// uses inStart.
			updateCheck=new UpdateCheck(this);
			updateCheck.inMenu();
			break;
		case 4:
			AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
			alertDialog.setTitle(R.string.fenvatro_dialog_title);
			alertDialog.setMessage(R.string.fenvatro_exit_messege);
			// Yes finishes every registered activity and ends the process. Cancel only closes the
			// dialog.
			alertDialog.setPositiveButton(R.string.fenvatro_yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 关闭所有Activity
					MyApplication.getInstance().exit();
				}
			});
			alertDialog.setNegativeButton(R.string.fenvatro_cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The id that the fetch threads pass to showDialog when a page can't be loaded.
	 */
	protected final int COMMON_DIALOG = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case COMMON_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.fenvatro_dialog_title);
			builder.setMessage(R.string.fenvatro_loadContent_error);
			builder.setPositiveButton(R.string.fenvatro_yes,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}
	
	
	
	/**
	 * 增加广告
	 * @param linearLayout 广告布局
	 * @param backGroundColor 0：默认 其他自定义
	 */
	public static void addAdView(Activity activity,LinearLayout linearLayout,int backGroundColor) {
		// Adds nothing unless OPEN_AD is true. A color of 0 keeps the banner's default background,
		// so 0 cannot be chosen as a custom color.
		if(OPEN_AD){
			BannerColorConfig bannerColorConfig=new BannerColorConfig();
			if(backGroundColor!=0)
				bannerColorConfig.setBackgroundColor(backGroundColor);	//设置Banner背景颜色
			bannerColorConfig.setDetailColor(Color.WHITE);	//设置Banner的详情显示颜色
			bannerColorConfig.setNameColor(Color.WHITE);	//设置Banner的推广名称显示颜色
			bannerColorConfig.setRewardColor(Color.WHITE);	//设置Banner的奖励领取显示颜色
			//创建Banner并设置Banner刷新时间及切换动画
			OfferBanner banner= new OfferBanner(activity, 5000, OfferBanner.AnimationType.ANIMATION_PUSHLEFT,bannerColorConfig);
			// Full width, wrapped height, kept at the bottom. The banner rotates every 5000 ms
			// with a push-left animation.
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
			// Without a layout, the banner is added on top of the activity's whole content.
			if(linearLayout!=null)
				linearLayout.addView(banner,params);
			else
				activity.addContentView(banner, params);
		}
	}

	 /**
	  * Keeps every FenvatroActivity in creation order, until it is destroyed.
	  */
	 private static class MyApplication extends Application {  
		    private List<Activity> activityList = new LinkedList<Activity>();  
		    private static MyApplication instance;  
		  
		    // 单例模式获取唯一的MyApplication实例  
		    public static MyApplication getInstance() {  
		        if (null == instance) {  
		            instance = new MyApplication();  
		        }  
		        return instance;  
		    }  
		  
		    // 添加Activity到容器中  
		    public void addActivity(Activity activity) {  
		        activityList.add(activity);  
		    }  

		    public void removeActivity(Activity activity) {
		        activityList.remove(activity);
		    }
		  
		    // 遍历所有Activity并finish  
		    public void exit() {
		    	//点金退出
				if(OPEN_AD)
				DianJinPlatform.destroy();				
		        // DianJin is destroyed before the activities finish. System.exit(0) then ends the
		        // process.
		        for (Activity activity : activityList) {  
		            activity.finish();  
		        }  

		  
		      System.exit(0);  
		    }  
		  
		}  
}
