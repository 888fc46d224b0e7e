/*
 * Shows a list of seven share channels and sends an invitation message with the app's title,
 * description and download link to whichever channel is picked: WeChat friend or moments, QQ
 * friend, QQ zone, Weibo, SMS or e-mail. init builds the list from the parallel arrays strs and
 * logo, and InviteItemClickListener receives the row clicks. Each channel method builds its own
 * payload from the shared text fields weixinTitle, mailTitle, description and indexUrl. QQ and
 * Qzone shares report back through ShareListener. A completed Qzone share can then trigger a
 * one-time "QQ" invite record through WifiApi.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.message.PushAgent;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.WifiApi;
import com.renbedex.wifiunion.comm.AppConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvitefriendActivity extends BaseSwipeBackActivity {
	/**
	 * Row labels, kept index-aligned with logo: entry i of both arrays describes list row i.
	 */
	public String[] strs=new String[]{"微信好友","微信朋友圈","QQ好友",
									   "QQ空间","新浪微博","手机短信","邮件"};
	public int[] logo=new int[]{R.drawable.wechat,R.drawable.wechatgroup,R.drawable.qqfriend,
								 R.drawable.qqzone,R.drawable.sinaweibo,R.drawable.shoujimessage,
								 R.drawable.email};
	private String weixinTitle="“WiFi联盟”——免费WiFi连接神器。";
	private String mailTitle= "亲~~~我正在使用“WiFi联盟“，一款能够提供免费WiFi接入的安卓无线管理工具。";
	private String description = "通过分享网友的云端千万热点信息，可以实现随时随地安全免费上网、乐享无线生活。马上下载试试吧。";
	private String indexUrl="http://pre.im/35cf";
	private TopBar mtopbar;
	private ListView list;
	public static final String QQ_APP_ID="YOUR_QQ_APP_ID";
	private Tencent mTencent;
	
	public IWeiboShareAPI mWeiboShareAPI;
	
	
	/**
	 * Callback for Tencent share results; shareChannel tells it whether the share was "QQShare" or
	 * "QzoneShare".
	 */
	final class ShareListener implements IUiListener {

		private String shareChannel;
		public ShareListener(String shareChannel) {
			this.shareChannel = shareChannel;
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
			// Only a completed Qzone share records the invite, and only while PreferenceUtil says
			// "QQ" is not yet invited, so repeated shares send at most one invite request until
			// that flag is set. A completed QQ-friend share never reaches this call.
			if(!PreferenceUtil.isInvited("QQ")&&"QzoneShare".equals(shareChannel)){
				WifiApi.inviteAsync("QQ", new InviteAfterShareListener(this));
			}
		}

		@Override
		public void onError(UiError e) {
		}
	}
	
	private String buildTransaction(final String type) {
        // The id is the type followed by the current millisecond count, e.g. "webpage" plus the
        // time; with a null type it is the bare millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	/**
	 * Reports true only on API 11+ when the reflective isLayoutSizeAtLeast call says the screen is
	 * at least extra-large. Any reflection failure is logged and treated as "not a tablet".
	 */
	private boolean isTabletDevice() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // honeycomb
			// 测试屏幕尺寸
			final Configuration configuration = getResources().getConfiguration();
			try {
				@SuppressWarnings("all")
				final Method isLayoutSizeAtLeastMethod = configuration.getClass().getMethod("isLayoutSizeAtLeast", int.class);
				return (Boolean) isLayoutSizeAtLeastMethod.invoke(configuration, 0x00000004); // Configuration.SCREENLAYOUT_SIZE_XLARGE
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
     * 发送邮件
     */
    final void sendMail(){
    	try {
    	    
    		final Intent intent = new Intent(Intent.ACTION_SEND);
    		// Recipient, CC and BCC are left empty, so the user picks the addresses in the mail
    		// app.
    		intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
    		intent.putExtra(android.content.Intent.EXTRA_CC, "");
    		intent.putExtra(android.content.Intent.EXTRA_BCC, "");
    		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "WiFi联盟");
    	    // The body joins the intro line, the description and the download link with no
    	    // separators between the first two.
    	    intent.putExtra(android.content.Intent.EXTRA_TEXT, mailTitle+description+"下载地址:"+indexUrl);
    	    intent.setType("text/html");
    	    startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	 /**
     * 发送信息
     */
    final void sendSms(){
    	try {
			boolean isTabletDevice = isTabletDevice();
			// Tablets get a toast instead of the SMS composer. The catch below shows the same
			// toast when no activity can handle the intent.
			if (!isTabletDevice) {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", mailTitle+description+"下载地址:"+indexUrl);
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
			} else {
				ToastUtil.show("短信功能不支持", 1000);
			}
		} catch (Exception e) {
			ToastUtil.show("短信功能不支持", 1000);
			e.printStackTrace();
		}
    	
    }
    

    //发送到新浪微博
    final void sendToWeiBo() {
    	// A new Weibo API object is created and registered on every share, and it replaces the
    	// previous one in mWeiboShareAPI.
    	mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

		mWeiboShareAPI.registerApp();
		// When the Weibo app is missing, a download listener is registered, but the request below
		// is still built and sent.
		if(!mWeiboShareAPI.isWeiboAppInstalled()) {
 			mWeiboShareAPI.registerWeiboDownloadListener(new WeiboDownloadListener(this));
 		}
		
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		WebpageObject mediaObject = new WebpageObject();
		// Each share gets a fresh GUID as the web object's identity.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = weixinTitle;
		mediaObject.description = description;
		
		// 设置缩略图
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iconforweixin);
		mediaObject.setThumbImage(bitmap);
		
		mediaObject.actionUrl = indexUrl; // 设置点击多媒体内容后跳转的链接
		mediaObject.defaultText = "WiFi联盟";
		weiboMessage.mediaObject = mediaObject;
		
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The transaction id is the plain millisecond count, with no type prefix, unlike the
        // WeChat path.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(request);
    }
    
    
    /**
     * scene is passed straight through to SendMessageToWX.Req; 1 is treated here as moments and
     * anything else as a friend chat.
     */
    final void sendToWeixin(int scene) {
    	// Without WeChat installed, the method only shows a toast and sends nothing.
    	if(RenbedexApplication.weixinApi.isWXAppInstalled()==false){
    		ToastUtil.show("请先安装微信！",0);
		}else{
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = indexUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if(scene==1){
			
			msg.title = weixinTitle;
			msg.description = description;
			// AppConfig.status records which WeChat target was used, "1" for moments and "0" for
			// friend. Title and description are the same in both branches.
			AppConfig.status="1";//分享到朋友圈
		}else{
			AppConfig.status="0";//分享到好友
			msg.title = weixinTitle;
			msg.description = description;
		}
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.iconforweixin);
		// The thumbnail goes to WeChat as a byte array made from the decoded launcher-style icon.
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		RenbedexApplication.weixinApi.sendReq(req);
		}
		
	}
   
    final void shareToQQ() {
    	// The Tencent instance is created lazily and shared by shareToQQ and shareToQzone.
    	if (null == mTencent) {
            mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        }
        final Bundle params = new Bundle();
        // Unlike shareToQzone, this sends a single image URL string and targets the download link
        // indexUrl.
        params.putInt("req_type", 1);
        params.putString("title", "WiFi联盟");
        //摘要
        params.putString("summary", "一款能够提供免费WiFi接入的安卓无线管理工具。");
        //内容地址
        params.putString("targetUrl", indexUrl);
        //分享的图片URL
        params.putString("imageUrl", "http://api.share-app.example/images/ic_launcher.png");
        params.putString("appName", "WiFi联盟");

        mTencent.shareToQQ(InvitefriendActivity.this, params, new ShareListener("QQShare"));
    }
    
    final void shareToQzone() {
    	if (null == mTencent) {
            mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        }
    	
    	final Bundle params = new Bundle();
    	//类型。
        params.putInt("req_type", 1);
        //标题。
        params.putString("title", "WiFi联盟");
        //摘要。
        params.putString("summary",  "一款能够提供免费WiFi接入的安卓无线管理工具。");
        //内容地址，点击消息后跳转到的地址。
        params.putString("targetUrl",  "http://share-app.example/");
        //分享的图片URL。
        final ArrayList<String> imageUrls = new ArrayList<String>();
        // Qzone takes its image as a string list under the same "imageUrl" key.
        imageUrls.add("http://api.share-app.example/images/ic_launcher.png");
        params.putStringArrayList("imageUrl", imageUrls );
        //请求分享的应用名称。
        params.putString("appName", "WiFi联盟");

        mTencent.shareToQzone(InvitefriendActivity.this, params, new ShareListener("QzoneShare"));
    }

	public void init(){
		mtopbar=(TopBar) findViewById(R.id.personinvitefriend_main_top);
		mtopbar.leftButton.setImageResource(R.drawable.back);
		mtopbar.titleText.setText(R.string.invitefriends);
		mtopbar.leftButton.setOnClickListener(new InviteBackListener(this));
		List<Map<String,Object>> listItem=new ArrayList<Map<String,Object>>();
		// The bound 7 must match the length of both strs and logo; a longer loop would run past
		// the arrays.
		for( int i=0;i<7;i++){
		    Map<String,Object> map=new HashMap<String,Object>();
		    map.put("invitefriend_pic", R.drawable.icon_arrow_right);
		    map.put("invitefriend_logo", logo[i]);
		    map.put("invitefriend_text", strs[i]);
		    listItem.add(map);
		}
		   // SimpleAdapter binds the three map keys to the three view ids by position in the two
		   // arrays.
		   SimpleAdapter mSimpleAdapter = new SimpleAdapter(getBaseContext(), listItem,R.layout.personinvitefriedn_list_item,new String[] {"invitefriend_pic","invitefriend_logo","invitefriend_text"}, new int[]{R.id.personinvitefriend__pic,R.id.personinvitefriend_imageView,R.id.personinvitefriend__text});
		   list =(ListView) findViewById(R.id.personinvitefriend_list);
		   list.setAdapter(mSimpleAdapter);
		   
		   // The clicked row position decides the channel; it follows the order of strs.
		   list.setOnItemClickListener(new InviteItemClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The layout must be set before init, because init looks up its views with findViewById.
		setContentView(R.layout.person_invitefriend);
		init();
		PushAgent.getInstance(this).onAppStart();
	}
	
}
