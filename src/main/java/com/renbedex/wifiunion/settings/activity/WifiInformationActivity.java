/*
 * Activity that shows the details of one Wi-Fi network, passed as a serialized WifiInfoModel under
 * the "CKICK_WIFI" extra. onCreate maps the model's fields and the shared AppConfig location to
 * text views, picking labels from netType, wifiLevel and wifiSecurityType. For netType 2 and 3 it
 * starts MerchantLoadRunnable on ExecutorHelper. downLoadImage fetches the merchant image and QR
 * code into ImageLoader2's cache under URL-hash names. The handler and refreshImageRunnable give
 * background work a way back to the UI thread.
 */
package com.renbedex.wifiunion.settings.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.ImageLoader2;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.model.Merchant;
import com.renbedex.wifiunion.model.WifiInfoModel;

import java.io.File;

public class WifiInformationActivity extends Activity {

	private TopBar top;

	private TextView ssidText;
	private TextView macnametext;
	private TextView nicknameText;
	private TextView typenameText;
	private TextView signalText;
	private TextView securityText;
	private TextView placeText;
	private TextView locationText;
	
	private View dotteLineView;

	private RelativeLayout wifiinfoBannercontainer;

	/**
	 * Read from the intent in onCreate and dereferenced there without a null check, so launching
	 * without the extra fails.
	 */
	WifiInfoModel clickWifi;
	/**
	 * When null, downLoadImage starts nothing and returns false.
	 */
	Merchant merchant;

	/**
	 * Created with the activity, so runnables posted to it run on the thread that constructed the
	 * activity.
	 */
	Handler handler = new Handler();

	Runnable refreshImageRunnable = new MerchantInfoRefreshRunnable(this);

	// returns whether a download of a not yet cached image was started
	final boolean downLoadImage() {
		boolean isDown = false;
		// Any exception is printed and swallowed; isDown then reflects only the downloads reached
		// before the failure.
		try {
			ImageLoader2 loader = new ImageLoader2();
			if (merchant != null) {

				if (merchant.getImgurl() != null) {
					// The cache file name is the decimal hashCode of the URL. For example,
					// "a".hashCode() is 97, so the file is cacheDir + "97". downLoadImg
					// uses the same name, so later checks find the file.
					String fileName = String.valueOf(merchant.getImgurl()
							.hashCode());
					File file=new File(ImageLoader2.cacheDir + fileName);
					if (!file.exists()) {
						downLoadImg(loader, merchant.getImgurl());
						// Set after the call regardless of the download's own result; for example,
						// a cached image plus an uncached QR code still returns true.
						isDown = true;
					}
				}

				if (merchant.getQrcodeurl() != null) {
					String fileName = String.valueOf(merchant.getQrcodeurl()
							.hashCode());
					File file=new File(ImageLoader2.cacheDir + fileName);
					if (!file.exists()) {
						downLoadImg(loader, merchant.getQrcodeurl());
						isDown = true;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDown;
	}

	/**
	 * Delegates to the static ImageLoader2.downloadImage with the URL's hashCode as the file name,
	 * matching the cache lookup in downLoadImage, and returns its result.
	 */
	private boolean downLoadImg(ImageLoader2 loader, String url) {
		boolean isDown;
		isDown = ImageLoader2.downloadImage(url, String.valueOf(url
				.hashCode()));
		return isDown;
	}

	/**
	 * Queues the same MerchantLoadRunnable that onCreate starts for netType 2 and 3.
	 */
	private void getAuthWifiImage() {
		Runnable run = new MerchantLoadRunnable(this);
		ExecutorHelper.executeTask(run);
	}

	TextView bottomTextView;
	TextView companyTextView;
	RelativeLayout relative;

	TextView thankTextView;
	ImageView qrCodeImageView;

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the hold and push-down animations apply to this activity's
		// exit.
		this.overridePendingTransition(R.anim.hold, R.anim.push_down_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_wifi_info);
		clickWifi = (WifiInfoModel)this.getIntent().getSerializableExtra(
				"CKICK_WIFI");
		
		top = (TopBar) this.findViewById(R.id.wifiinfo_topbar);
		top.leftButton.setImageResource(R.drawable.back_selector);
		top.titleText.setText(getString(R.string.baseinfo));
		top.leftButton.setOnClickListener(new FinishClickListener(this));
		
		ssidText= (TextView) this.findViewById(R.id.ssidText);
		nicknameText= (TextView) this.findViewById(R.id.nicknameText);
		macnametext= (TextView) this.findViewById(R.id.macnametext);
		typenameText= (TextView) this.findViewById(R.id.typenameText);
		signalText= (TextView) this.findViewById(R.id.signalText);
		securityText= (TextView) this.findViewById(R.id.securityText);
		placeText= (TextView) this.findViewById(R.id.placeText);
		locationText= (TextView) this.findViewById(R.id.locationText);
		
		dotteLineView=findViewById(R.id.dotteLineView);
		thankTextView=(TextView) this.findViewById(R.id.thankTextView);
		relative=(RelativeLayout) this.findViewById(R.id.relative);
		qrCodeImageView= (ImageView) this.findViewById(R.id.qrCodeImageView);
		bottomTextView=(TextView) this.findViewById(R.id.bottomTextView);
		companyTextView=(TextView)this.findViewById(R.id.companyTextView);
		// netType 0 hides the whole thanks section. The relative, bottom and company views stay
		// hidden for every type here. Only types 2 and 3 start the MerchantLoadRunnable on the
		// executor.
		if(clickWifi.netType==0){
			dotteLineView.setVisibility(View.GONE);
			thankTextView.setVisibility(View.GONE);
			relative.setVisibility(View.GONE);
			bottomTextView.setVisibility(View.GONE);
			companyTextView.setVisibility(View.GONE);
		}else{
			dotteLineView.setVisibility(View.VISIBLE);
			thankTextView.setVisibility(View.VISIBLE);
			relative.setVisibility(View.GONE);
			bottomTextView.setVisibility(View.GONE);
			companyTextView.setVisibility(View.GONE);
			if(clickWifi.netType==1){
				thankTextView.setText("盟友提供的开放WiFi资源");
				
			}else if(clickWifi.netType==2){
				thankTextView.setText("盟友提供的开放WiFi资源");
				
				Runnable qrImageTask = new MerchantLoadRunnable(this);
				ExecutorHelper.executeTask(qrImageTask);
				
			}else if(clickWifi.netType==3){
				thankTextView.setText("WiFi联盟自建WiFi资源");
				
				Runnable qrImageTask = new MerchantLoadRunnable(this);
				ExecutorHelper.executeTask(qrImageTask);
				
			}else if(clickWifi.netType==4){
				thankTextView.setText("WiFi联盟提供免费上网账号");
				
			}else if(clickWifi.netType==5){
				thankTextView.setText("WiFi联盟提供免费上网账号");
				
				
			}else if(clickWifi.netType==6){
				thankTextView.setText("WiFi联盟提供免费上网账号");
				
				
			}
			
			
		}
		
		ssidText.setText(clickWifi.ssid);
		macnametext.setText(clickWifi.routeMac);
		
		// Any netType other than 0 shows the model's description instead of the fixed text.
		if(clickWifi.netType==0){
			nicknameText.setText( "已解锁");
		}else{
			nicknameText.setText(clickWifi.description);
		}
		
		// Any value other than 0 or 1, including negatives, gets the member label.
		if(clickWifi.netType==0){
			typenameText.setText( "周边普通");
		}else if(clickWifi.netType==1){
			typenameText.setText( "用户共享");
		}else {
			typenameText.setText( "WiFi联盟认证成员");
		}
		
		// Buckets the level by 20: 65 / 20 = 3 gives the middle label; 0 to 39 share the weakest
		// label because case 0 falls into case 1, and 120 or more reaches the default, which
		// matches case 5.
		switch (clickWifi.wifiLevel / 20) {
		case 0:

		case 1:
			signalText.setText( "极弱");
			break;
		case 2:
			signalText.setText( "弱");
			break;
		case 3:
			signalText.setText( "一般");
			break;
		case 4:
			signalText.setText( "强");
			break;
		case 5:
			signalText.setText( "极强");
			break;
		default:
			signalText.setText("极强");
			break;
		}
		
		// Codes 0 to 3 map to fixed labels; any other code shows the unknown-encryption text.
		switch (clickWifi.wifiSecurityType) {
		case 0:
			securityText.setText("未加密");
			break;
		case 1:
			securityText.setText("WEP");
			break;
		case 2:
			securityText.setText("PSK");
			break;
		case 3:
			securityText.setText("EAP");
			break;
		default:
			securityText.setText("未知的加密方式");
			break;
		}
		
		// The literal string "null" is treated like a missing or empty place type.
		if(clickWifi.placeType==null||clickWifi.placeType.equals("")||clickWifi.placeType.equals("null")){
			this.placeText.setText("");
		}else{
			this.placeText.setText(clickWifi.placeType);
		}
		
		// The address comes from the shared AppConfig location. It shows empty when there is no
		// location or no address.
		if(AppConfig.location==null||AppConfig.location.getAddrStr()==null||AppConfig.location.getAddrStr().equals("")){
			this.locationText.setText("");
		}else{
			this.locationText.setText(AppConfig.location.getAddrStr());
		}
		
		
		PushAgent.getInstance(this).onAppStart();
		wifiinfoBannercontainer=(RelativeLayout) findViewById(R.id.wifiinfo_banner_container);
		
	}
	
	
	

}
