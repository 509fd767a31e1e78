/*
 * Shows how to call the DianJinPlatform API from a single activity. onCreate initializes the
 * platform with an app id and key, registers an activation listener and an offer-wall state
 * listener, then builds the layout. It adds a banner and wires three buttons: offer wall, balance
 * and consume. Every platform callback reports its result as a toast, except the balance value,
 * which goes into a text view. onDestroy calls DianJinPlatform.destroy, and the Back key asks for
 * confirmation before ending the process.
 */
package com.nd.dianjin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.c2012070516907.R;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.utility.BannerColorConfig;
import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinDemo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This comes before every other DianJinPlatform call in the class; 1023 and the key string
		// are passed through as given.
		DianJinPlatform.initialize(this, 1023, "YOUR_APP_KEY");

		// 实现应用激活接口
		DianJinPlatform.setAppActivatedListener(new AppActivatedListener() {
			@Override
			public void onAppActivatedResponse(int errorCode, Float awardTotal) {
				// Only 7 and 8 are treated as answers: 7 shows awardTotal, 8 shows zero, and any
				// other code shows ERROR.
				switch (errorCode) {
				case 7:
					Toast.makeText(DianJinDemo.this, "奖励M币:" + awardTotal, Toast.LENGTH_SHORT).show();
					break;

				case 8:
					Toast.makeText(DianJinDemo.this, "奖励M币:0", Toast.LENGTH_SHORT).show();
					break;

				default:
					Toast.makeText(DianJinDemo.this, "奖励M币:ERROR", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		
		// The layout must be set before the findViewById calls below, since they look up views in
		// this content.
		setContentView(R.layout.about_dialog);

		// Banner示例
		LinearLayout banner = (LinearLayout) this.findViewById(R.color.black3);
		// Name, detail and reward text are all white, drawn on a blue background.
		BannerColorConfig bannerColorConfig = new BannerColorConfig();
		bannerColorConfig.setBackgroundColor(Color.BLUE);
		bannerColorConfig.setDetailColor(Color.WHITE);
		bannerColorConfig.setNameColor(Color.WHITE);
		bannerColorConfig.setRewardColor(Color.WHITE);

		OfferBanner offerBanner = new OfferBanner(this, 10000, OfferBanner.AnimationType.ANIMATION_PUSHLEFT, bannerColorConfig);
		banner.addView(offerBanner);
		
		// This is final so that the balance callback can write into it later.
		final TextView showMsg = (TextView) this.findViewById(R.color.black5);
		
		// 调出推广墙
		Button offerwall = (Button) this.findViewById(R.color.blue);
		offerwall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DianJinPlatform.showOfferWall(DianJinDemo.this, DianJinPlatform.Oriention.SENSOR);
			}
		});
		DianJinPlatform.setOfferWallStateListener(new OfferWallStateListener() {
			@Override
			public void onOfferWallState(int flag) {
				// Flags other than 1 and 0 are ignored without a toast.
				switch (flag) {
				case 1:
					Toast.makeText(DianJinDemo.this, "推广墙开始", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Toast.makeText(DianJinDemo.this, "推广墙结束", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		// 获取余额接口
		Button getMoney = (Button) this.findViewById(R.color.orange);
		getMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DianJinPlatform.getBalance(DianJinDemo.this, new WebServiceListener<Float>() {
					@Override
					public void onResponse(int flag, Float t) {
						// -1 gives a failure toast, and 0 writes the balance into showMsg, where
						// it stays visible; any other flag is shown with its code.
						switch (flag) {
						case -1:
							Toast.makeText(DianJinDemo.this, "获取余额失败", Toast.LENGTH_SHORT).show();
							break;
						case 0:
							showMsg.setText("当前余额：" + t);
							break;
						default:
							Toast.makeText(DianJinDemo.this, "未知错误，错误码为:" + flag, Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});
			}
		});

		// 消耗接口
		final EditText money = (EditText) this.findViewById(R.color.color1);
		Button consume = (Button) this.findViewById(R.color.color3);
		consume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String originMoneyData = String.valueOf(money.getText());
				// An empty field and text that is no number, such as ".", are rejected here.
				if (originMoneyData.equals("")) {
					Toast.makeText(DianJinDemo.this, "消费金额或者消费act为空", Toast.LENGTH_SHORT).show();
				} else {
					float moneyTotal;
					try {
						// For example, "12.5" gives 12.5f and " 3 " gives 3.0f, since
						// Float.parseFloat trims whitespace; "abc" throws, and the return below
						// ends the click without calling consume.
						moneyTotal = Float.parseFloat(originMoneyData);
					} catch (NumberFormatException e) {
						Toast.makeText(DianJinDemo.this, "消费金额无效", Toast.LENGTH_SHORT).show();
						return;
					}
					DianJinPlatform.consume(DianJinDemo.this, moneyTotal, new WebServiceListener<Integer>() {
						@Override
						public void onResponse(int flag, Integer t) {
							// 0 is success, and t is shown as the action number; 6001 to 6006 each
							// map to one failure message, and any other code is shown raw.
							switch (flag) {
							case 6001:
								Toast.makeText(DianJinDemo.this, "支付请求失败", Toast.LENGTH_SHORT).show();
								break;
							case 6002:
								Toast.makeText(DianJinDemo.this, "余额不足", Toast.LENGTH_SHORT).show();
								break;
							case 6003:
								Toast.makeText(DianJinDemo.this, "账号不存在", Toast.LENGTH_SHORT).show();
								break;
							case 6004:
								Toast.makeText(DianJinDemo.this, "订单号重复", Toast.LENGTH_SHORT).show();
								break;
							case 6005:
								Toast.makeText(DianJinDemo.this, "一次性交易金额超过最大限定金额", Toast.LENGTH_SHORT).show();
								break;
							case 6006:
								Toast.makeText(DianJinDemo.this, "不存在该类型的消费动作ID", Toast.LENGTH_SHORT).show();
								break;
							case 0:
								Toast.makeText(DianJinDemo.this, "消费成功消费动作号为:" + t, Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(DianJinDemo.this, "未知错误，错误码为:" + flag, Toast.LENGTH_SHORT).show();
								break;
							}
						}
					});
				}
			}
		});
	}

	/**
	 * The Back key only opens a confirmation dialog; other keys, such as volume, go on to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// setCancelable(false) means the dialog closes only through one of its two buttons.
			new AlertDialog.Builder(this).setTitle("点金Demo").setMessage("是否确认退出点金Demo?").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							DianJinDemo.this.finish();
							// The process is ended by its own pid right after finish is requested.
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
		}
		// Returning true for Back consumes the key event, so the activity stays open until the
		// dialog is answered; other keys return the superclass result.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The platform is torn down before the superclass's onDestroy runs.
		DianJinPlatform.destroy();
		super.onDestroy();
	}
}
