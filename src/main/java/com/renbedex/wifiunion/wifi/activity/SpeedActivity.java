/*
 * Runs a short download-speed test on the network passed in the intent. Pressing start has
 * NetWorkSpeedInfo begin reading, and the handler then samples its speed once a second, printing
 * it and turning the dial. A background thread ends the read after about four seconds and shows
 * the average. The handler, the click listener and that thread share numberTotal, falg, list and
 * begin. The start button resets all of these except begin, so the dial always moves on from its
 * last angle.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.WifiConnectionManager;
import com.renbedex.wifiunion.model.NetWorkSpeedInfo;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.base.ui.TopBar;

import java.util.ArrayList;
import java.util.List;

public class SpeedActivity extends Activity {
	private RelativeLayout speedBannercontainer;
	private TopBar top;
	Button startButton;
	Button b;
	String url = "http://gdown.baidu.com/data/wisegame/0f7c3a3d767f4659/WiFilianmeng_16.apk";
	byte[] imageData = null;
	NetWorkSpeedInfo netWorkSpeedInfo = null;
	TextView nowSpeed;
	TextView avlSpeed;
	/**
	 * Message codes for the handler: a speed sample, and the end of the test, which reads the
	 * downloaded amount into tem.
	 */
	private final int UPDATE_SPEED = 1;
	private final int UPDATE_DNOE = 0;
	private ImageView imageView;
	private WifiInfoModel clickWifi;

	/**
	 * wifi名称
	 */
	private TextView wifiNameText;
	/**
	 * wifi图片
	 */
	private ImageView wifiImage;

	private long begin = 0;
	long tem = 0;
	/**
	 * Count of non-zero samples in the current test, used as the divisor for the average.
	 */
	long falg = 0;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_SPEED:
				// The update reposts itself before reading, so the dial and the current-speed text
				// refresh once a second until the test ends.
				this.sendEmptyMessageDelayed(UPDATE_SPEED, 1000);
				double temSpeeds = netWorkSpeedInfo.getSpeed();
				nowSpeed.setText(String.format("%.2f", temSpeeds) + "kb/s");
				startAnimation(temSpeeds);
				// Zero readings are shown and drive the dial but are left out of the average, so
				// samples 0, 100 and 150 average to 125 rather than 83.
				if (temSpeeds != 0.0f) {
					falg++;
					numberTotal = numberTotal + (long) temSpeeds;
					list.add((long)temSpeeds);
				}
				break;
			case UPDATE_DNOE:
				// Arrives after the sampling loop is stopped and stores the downloaded total from
				// NetWorkSpeedInfo in tem.
				tem = netWorkSpeedInfo.getDownNUm();
				break;
			}
		}

	};

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade, R.anim.hold);	
	}
	/**
	 * 表盘动画
	 * @param speed
	 */

	protected void startAnimation(double speed) {
		// The needle pivots on the image's bottom-right corner and turns from the previous angle
		// to the new one over one second, matching the sampling interval.
		AnimationSet animationSet = new AnimationSet(true);
		int duShu = getDuShu(speed);
		RotateAnimation rotate = new RotateAnimation(begin, duShu,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		rotate.setDuration(1000);
		animationSet.addAnimation(rotate);
		imageView.startAnimation(animationSet);
		begin = duShu;
	}
	
	
	/**
	 * 根据速度计算表盘指针角度
	 * @param speed
	 * @return
	 */
	public int getDuShu(double speed) {
		int n = 0;
		// Worked angles: 100 kb/s gives (int)(100 / 128 * 30) = 23; 128 and 256 stay in the first
		// two branches and give 30 and 60. Further on, 300 gives 35 + 30 = 65, 600 gives 35 + 60 =
		// 95 and 2048 gives 120 + 15 = 135. Anything above 5120 pins the dial at 180.
		if (speed >= 0.0 && speed <= 128.0) {
			n = (int) (speed / 128 * 30);
		} else if (speed >= 128.0 && speed <= 256.0) {
			n = (int) (speed / 128.0 * 30);
		} else if (speed > 256.0 && speed <= 512.0) {
			n = (int) (speed / 256.0 * 30) + 30;
		} else if (speed > 512.0 && speed <= 1024.0) {
			n = (int) (speed / 512.0 * 30) + 60;
		} else if (speed > 1024.0 && speed <= 5 * 1024) {
			n = 120 + (int) (((speed - 1024.0) / 4096.0) * 60);
		} else {
			n = 180;
		}

		return n;
	}

	List list = new ArrayList();
	long numberTotal = 0;
	
	class StartSpeedClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// The button stays disabled until the timer thread finishes, so a second test cannot
			// start over this one, and the sums are reset so the average covers only this run.
			startButton.setEnabled(false);
			numberTotal = 0;
			falg = 0;
			list.clear();
			netWorkSpeedInfo.startRead(url);
			// This first message starts the sampling loop at once.
			handler.sendEmptyMessage(UPDATE_SPEED);
			nowSpeed.setTextColor(Color.parseColor("#35E900"));
			avlSpeed.setTextColor(Color.parseColor("#35E900"));
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The counter reaches 5 on the fifth pass, after four one-second sleeps, so
					// the read is stopped about four seconds after the start.
					int futureCount = 0;
					while (true) {
						futureCount++;
						while (futureCount == 5) {
							futureCount = 0;
							netWorkSpeedInfo.StopRead();
							SpeedActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Removing pending UPDATE_SPEED messages ends the
									// self-reposting loop before the result is written. The
									// average is an integer division, so a total of 251 over 2
									// samples shows 125.00, and a run with no non-zero samples
									// shows 0.00.
									handler.removeMessages(UPDATE_SPEED);
									handler.sendEmptyMessage(UPDATE_DNOE);
									avlSpeed.setText(String.format("%.2f",
											(double) (falg == 0 ? 0 : numberTotal / falg))
											+ "kb/s");
									startButton.setEnabled(true);
								}
							});
							return;
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							// An interrupted sleep is only logged; the loop keeps counting.
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_speed_wifi);
		clickWifi = (WifiInfoModel) getIntent().
				getSerializableExtra("CKICK_WIFI");
		top = (TopBar) findViewById(R.id.speed_top);
		top.leftButton.setImageResource(R.drawable.icon_top_back);
		top.titleText.setText(R.string.wifi_speed);
		top.leftButton.setOnClickListener(new SpeedBackClickListener());
		speedBannercontainer = (RelativeLayout) findViewById(R.id.speed_bannercontainer);
		wifiNameText = (TextView) findViewById(R.id.speed_wifi_name);
		wifiNameText.setText(clickWifi.ssid);
		wifiImage = (ImageView) findViewById(R.id.speed_wifi_image);
		if (clickWifi.wifiSecurityType == 0 ) {
			int wifiImageResource = this.getUnLockWifiImage(clickWifi);
			wifiImage.setImageResource(wifiImageResource);
		}else {
			int wifiImageResource = this.getLockWifiImage(clickWifi);
			wifiImage.setImageResource(wifiImageResource);
		}
		imageView = (ImageView) findViewById(R.id.speed_image);
		startButton = (Button) findViewById(R.id.start_button);
		netWorkSpeedInfo = new NetWorkSpeedInfo();
		nowSpeed = (TextView) findViewById(R.id.now_speed);
		avlSpeed = (TextView) findViewById(R.id.avl_speed);
		startButton.setOnClickListener(new StartSpeedClickListener());
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();	
	}
	
	/**
	 * wifi的图片--加锁: the unlock icon when the system holds a configuration for the ssid.
	 * @param input
	 * @return
	 */
	private int getLockWifiImage(WifiInfoModel input){
		// The lookup runs once before the switch. Bands follow wifiLevel / 20, with 0–39 sharing
		// the level-1 icon and 80 and above the level-4 icon; level 70, for example, gives case 3.
		boolean saved = WifiConnectionManager.getInstance().findConfiguration(input.ssid) != null;
		switch (input.wifiLevel / 20) {
		case 0:
		case 1:
			return saved ? R.drawable.unlock_logo_level_1 : R.drawable.lock_logo_level_1;
		case 2:
			return saved ? R.drawable.unlock_logo_level_2 : R.drawable.lock_logo_level_2;
		case 3:
			return saved ? R.drawable.unlock_logo_level_3 : R.drawable.lock_logo_level_3;
		default:
			return saved ? R.drawable.unlock_logo_level_4 : R.drawable.lock_logo_level_4;
		}
	}
	
	/**
	 * wifi的图片--不加锁
	 * @param input
	 * @return
	 */
	private int getUnLockWifiImage(WifiInfoModel input){
		// Comparing from the constant side lets a null wifiStatus count as not connected instead
		// of throwing.
		boolean connected = "已连接".equals(input.wifiStatus);
		switch (input.wifiLevel / 20) {
		case 0:
		case 1:
			return connected ? R.drawable.wifi_connect_1 : R.drawable.wifi_1;
		case 2:
			return connected ? R.drawable.wifi_connect_2 : R.drawable.wifi_2;
		case 3:
			return connected ? R.drawable.wifi_connect_3 : R.drawable.wifi_3;
		default:
			return connected ? R.drawable.wifi_connect_4 : R.drawable.wifi_4;
		}
	}
	
	class SpeedBackClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			SpeedActivity.this.finish();
		}
		
	}
	
}
