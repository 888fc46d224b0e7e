/*
 * Shows one article URL, passed in the detailurl extra, in a full-screen WebView. onCreate
 * rewrites the URL with a tracking parameter, tunes the WebView and its user agent, and, when a
 * network is available, installs clients that inject scripts on every progress update and page
 * finish. Those scripts copy page HTML to the InJavaScriptLocalObj bridge, which fills content,
 * imgUrl and charset, while onReceivedTitle fills title. The top bar's share button later reads
 * all four fields, and refresh() and the error layout cover missing connectivity.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.ui.DialogListView;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.LogUtil;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.ShareHelper;
import com.renbedex.wifiunion.R;
import com.renbedex.base.util.ImageLoader2;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.discover.MeituActivity;
import com.renbedex.wifiunion.wifi.list.MenuItemAdapter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsDetailActivity extends BaseSwipeBackActivity {

	private LinearLayout errorLayout;
	private Button refreshBtn;
	WebView myWebView;
	private TopBar mtopbar;
	/**
	 * Overwritten in onCreate by the intent extra; refresh() and the share button read the
	 * rewritten value.
	 */
	String detailurl = "http://toutiao.eastday.com/?qid=wifiunion";
	/**
	 * Share title until onReceivedTitle replaces it with the cleaned page title.
	 */
	String title = "WiFi联盟内容分享";
	/**
	 * Plain article text, filled by showSource and sent as the share description.
	 */
	String content = "";
	/**
	 * Share thumbnail, replaced by the first image URL found in the extracted HTML.
	 */
	String imgUrl = "http://api.share.example/images/ic_launcher.png";

	/**
	 * Set when the incoming URL carried fr=meinv; it switches extraction to the whole body and
	 * sharing to the raw URL.
	 */
	boolean isFromMeinv = false;

	private String useragent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		detailurl = getIntent().getStringExtra("detailurl");
		// Only URLs that already have a query string are rewritten: "a?x=1" becomes
		// "a?x=1&qid=wifiunion" and "a?fr=meinv" becomes "a?qid=wifiunion" with the flag set,
		// while a URL without "?" is loaded unchanged.
		if (detailurl.indexOf("?") != -1) {
			if (detailurl.contains("fr=meinv")) {
				detailurl = detailurl.replace("fr=meinv", "qid=wifiunion");
				isFromMeinv = true;
			} else
				detailurl += "&qid=wifiunion";
		}

		super.onCreate(savedInstanceState);
		// Records an analytics event each time the page opens.
		MobclickAgent.onEvent(this, "game_detail");
		setContentView(R.layout.content_news_weblayout);

		errorLayout = (LinearLayout) findViewById(R.id.main_webview_error);
		refreshBtn = (Button) findViewById(R.id.main_error_refresh);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});

		myWebView = (WebView) findViewById(R.id.webview);
		myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 提高渲染的优先级
		myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 设置启用javascript
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setBlockNetworkImage(false);
		myWebView.getSettings().setDomStorageEnabled(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		myWebView.getSettings().setSavePassword(false);// 不保存密码
		myWebView.getSettings().setSaveFormData(true);// 保存表单数据，下次输入的网址会有提示信息
		myWebView.getSettings().setLoadsImagesAutomatically(true);// 显示图片信息

		myWebView.getSettings().setSupportZoom(false);
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setBuiltInZoomControls(false);

		WebSettings webSettings = myWebView.getSettings();
		// keep the original user agent so finish() can restore it
		useragent = webSettings.getUserAgentString();
		// Every Android or android substring is removed and a marker appended, e.g. "Mozilla/5.0
		// (Linux; Android 9)" becomes "Mozilla/5.0 (Linux;  9) wifiunion"; agents containing
		// neither spelling keep their original value.
		if (useragent.indexOf("Android") != -1
				|| useragent.indexOf("android") != -1) {
			String newAgent = useragent.replace("Android", "").replace("android", "");
			newAgent = newAgent + " wifiunion";
			webSettings.setUserAgentString(newAgent);
		}

		mtopbar = (TopBar) findViewById(R.id.potalauth_main_top);

		// Must follow the mtopbar lookup, since init() uses it straight away.
		init();

		// The clients, the JS bridge and the long-click listener below are installed only on this
		// branch; when offline the page stays on the error layout until refresh() is tapped.
		if (!NetworkUtil.isNetworkAvailable()) {
			errorLayout.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
		} else {
			errorLayout.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			myWebView.requestFocus();

			// The name local_obj must match window.local_obj in the injected scripts, which call
			// back into InJavaScriptLocalObj.
			myWebView.addJavascriptInterface(new InJavaScriptLocalObj(),
					"local_obj");

			myWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Declares a page-global content variable so the extraction script and the
					// following bridge call, sent as separate loadUrl calls, share the same value.
					view.loadUrl("javascript:var content = '';");

					// Normal articles copy only the element with id content; meinv pages copy the
					// whole body.
					if (!isFromMeinv) {
						view.loadUrl("javascript:"
								+ "(function(){"
								+ "var classobj= new Array();"
								+ "var classint=0;"
								+ "var tag=document.getElementById(\"content\");"
								+ "content=tag.innerHTML;" + "})()");
						view.loadUrl("javascript:"
								+ "window.local_obj.showSource(content);");
					} else {
						view.loadUrl("javascript:"
								+ "(function(){"
								+ "var classobj= new Array();"
								+ "var classint=0;"
								+ "var tag=document.body;"
								+ "content=tag.innerHTML;" + "})()");
						view.loadUrl("javascript:"
								+ "window.local_obj.showSource(content);");
					}
					// Reveals the WebView 500 ms later through the activity's handler.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							myWebView.setVisibility(View.VISIBLE);
						}
					}, 500);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {

					LogUtil.log("onReceivedError is called", 0);

					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}
			});
			myWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					// Runs on every progress update, so the globals are reset and the ad hiding,
					// extraction and bridge calls repeat while the page loads.
					view.loadUrl("javascript:var content = '';");
					view.loadUrl("javascript:var charset = '';");

					hideAdvertise();

					if (!isFromMeinv) {
						view.loadUrl("javascript:"
								+ "(function(){"
								+ "var classobj= new Array();"
								+ "var classint=0;"
								+ "var tag=document.getElementById(\"content\");"
								+ "content=tag.innerHTML;" + "})()");
						view.loadUrl("javascript:"
								+ "window.local_obj.showSource(content);");

						// From half progress on, the innerHTML of document.all(0) is passed to
						// getCharset, which keeps only the first charset it recognises.
						if (newProgress >= 50) {
							view.loadUrl("javascript:"
									+ "(function(){"
									+ "var classobj= new Array();"
									+ "var classint=0;"
									+ "var tag=document.all(0);"
									+ "charset=tag.innerHTML;" + "})()");
							view.loadUrl("javascript:window.local_obj."
									+ "getCharset(charset);");
						}

					} else {
						view.loadUrl("javascript:"
								+ "(function(){"
								+ "var classobj= new Array();"
								+ "var classint=0;"
								+ "var tag=document.body;"
								+ "content=tag.innerHTML;" + "})()");
						view.loadUrl("javascript:"
								+ "window.local_obj.showSource(content);");
					}
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							myWebView.setVisibility(View.VISIBLE);
						}
					}, 500);
				}

				@Override
				public void onReceivedTitle(WebView view, String title0) {
					super.onReceivedTitle(view, title0);

					// Strips the two site suffixes and then a trailing two-character 新闻, e.g.
					// "abc新闻" becomes "abc".
					title = title0.replace("_东方头条新闻", "");
					title = title.replace("_东方头条", "");

					if (title.endsWith("新闻")) {
						title = title.substring(0, title.length() - 2);
					}
				}
			});
			myWebView.loadUrl(detailurl);

			myWebView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					final WebView.HitTestResult hitTestResult = myWebView
							.getHitTestResult();
					// 如果是图像类型或者是带有图片链接的类型
					if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
							|| hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
							|| hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
						// 弹出保存图片的对话框
						showLongClickDialog(hitTestResult.getExtra().toString());
					}
					// Only image hits open the save dialog, with getExtra() holding the image URL;
					// returning false leaves the long press unconsumed, so the WebView's default
					// handling still runs.
					return false;
				}
			});
		}
	}

	final class InJavaScriptLocalObj {

		@JavascriptInterface
		public final void showSource(String html) {

			// The first image found becomes the share thumbnail; when there is none, the previous
			// imgUrl stays.
			List<String> imgUrls = ShareHelper.getImageUrls(html);

			if (imgUrls.size() > 0) {
				imgUrl = imgUrls.get(0);
			}

			String newString = html.replaceAll("</?[^<]+>", ""); // 剔除所有HTML标签
			// 方法参数为正则表达式,把所有HTML标签替换为""，即去掉了所有HTML标签.
			newString = newString.trim();

			// The pattern removes every whitespace character, including those between words, so "a
			// b\n c" becomes "abc".
			newString = newString.replaceAll("\\s*|\t", "");

			content = newString;

			// Strips these three entity names from the text that remains once tags are removed.
			content = content.replace("&nbsp", "");
			content = content.replace("&amp", "");
			content = content.replace("&quot", "");
		}

		@JavascriptInterface
		public final void getCharset(String html) {
			// Acts only while no charset is known, so the first recognised value sticks across
			// repeated progress calls; an unrecognised match leaves it null and a later call tries
			// again.
			if (charset == null) {

				// m.group() is the first "charset=" plus the rest of its line, because . stops at
				// a line break; e.g. 'charset="UTF-8" />' is passed on whole.
				String pattern = "charset=.*";

				// 创建 Pattern 对象
				Pattern r = Pattern.compile(pattern);

				// 现在创建 matcher 对象
				Matcher m = r.matcher(html);
				if (m.find()) {
					getCharSetFromHtml(m.group());
				}
			}
		}
	}

	/**
	 * Canonical charset name or null; the share link falls back to utf-8 while it is null.
	 */
	String charset = null;

	private void getCharSetFromHtml(String cs) {

		charset = cs;
		// The tests run in this order on the raw match, and only all-lower or all-upper spellings
		// count: 'charset="UTF-8" />' becomes "utf-8", while "Utf-8" matches nothing and yields
		// null.
		if (charset.contains("utf-8") || charset.contains("UTF-8")) {
			charset = "utf-8";
		} else if (charset.contains("gbk") || charset.contains("GBK")) {
			charset = "gbk";
		} else if (charset.contains("gb2312") || charset.contains("GB2312")) {
			charset = "gb2312";
		} else if (charset.contains("utf-16") || charset.contains("UTF-16")) {
			charset = "utf-16";
		} else if (charset.contains("big5") || charset.contains("BIG5")) {
			charset = "big5";
		} else if (charset.contains("gb18030") || charset.contains("GB18030")) {
			charset = "gb18030";
		} else if (charset.contains("iso 8859-1")
				|| charset.contains("ISO 8859-1")) {
			charset = "iso 8859-1";
		} else {
			charset = null;
		}

	}

	/**
	 * Offers a two-item menu for a long-pressed image: download or cancel.
	 */
	final void showLongClickDialog(final String url) {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		DialogListView dialog_view = new DialogListView(this);
		MenuItemAdapter itemAdapter = new MenuItemAdapter(
				this, new int[] {
				R.string.news_detail_pic_download, R.string.cancel });
		dialog_view.listView.setAdapter(itemAdapter);
		dialog_view.titleText.setText("提示");
		dialog_view.listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tag on the row's first TextView holds a string resource id, which
						// the switch compares with the two ids given to the adapter.
						TextView txt = (TextView) ((RelativeLayout) view)
								.getChildAt(0);
						int index = (Integer) txt.getTag();
						switch (index) {
							// Every branch dismisses the dialog; only the download item also
							// starts MeituActivity.SaveImage with the image URL.
							case R.string.news_detail_pic_download:

								new MeituActivity.SaveImage(url).execute();
								dialog.dismiss();
								break;
							case R.string.cancel:
								dialog.dismiss();
								break;
							default:
								dialog.dismiss();
								break;
						}
					}
				});
		dialog.setContentView(dialog_view);
		dialog.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 用webview本身的返回功能,不finish()掉整个activity
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {
			// Both the down and up events of the back key are consumed, but only the down event
			// navigates, so one press goes back exactly one page.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				myWebView.goBack();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it
	 * change views on that thread.
	 */
	Handler handler = new Handler();

	/**
	 * Entry point used by list cards and by in-page link clicks; the URL travels in the detailurl
	 * extra that onCreate reads, and the caller's Activity starts the page.
	 */
	public static void toNewsDetailActivity(String url, Activity context) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("detailurl", url);
		context.startActivity(intent);
	}

	public void init() {
		// Wires the top bar: back closes the page, and share sends the current title, content and
		// image.
		mtopbar.leftButton.setImageResource(R.drawable.back);
		mtopbar.titleText.setText("热点资讯");
		mtopbar.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mtopbar.rightButton.setImageResource(R.drawable.share_topright);
		mtopbar.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sharedUrl = "http://api.share.example/advertisement/advertisement.action?url="
						+ detailurl + "&appname=" + AppConfig.packageName;

				try {
					sharedUrl = URLEncoder.encode(detailurl, "UTF-8");

					sharedUrl = "http://api.share.example/advertisement/advertisement.action?url="
							+ sharedUrl + "&appname=" + AppConfig.packageName;

					if (!isFromMeinv) {
						sharedUrl += "&charset="
								+ (charset == null ? "utf-8" : charset);
					} else {
						sharedUrl = detailurl;
					}

					ShareHelper.share(myWebView, sharedUrl, title, content, imgUrl);

				} catch (UnsupportedEncodingException e) {
					// If UTF-8 encoding is unavailable, the raw page URL is shared instead.
					ShareHelper.share(myWebView, detailurl, title, content, imgUrl);

					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Reloads detailurl when a network is available; otherwise keeps the error layout showing.
	 */
	protected void refresh() {
		if (!NetworkUtil.isNetworkAvailable()) {
			errorLayout.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
		} else {
			errorLayout.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			myWebView.loadUrl(detailurl);
		}
	}

	/**
	 * Called on every progress update. When a session tag is set and its cache file exists, each
	 * line of the file goes to loadUrl and the defaults are skipped; a missing tag or file, or a
	 * read error, falls through to the two default scripts.
	 */
	protected void hideAdvertise() {
		if (!TextUtils.isEmpty(AppConfig.sessionTag)) {
			// The path is cacheDir with the tag's hashCode appended directly; no separator is
			// added here.
			final File newsConfigCache = new File(ImageLoader2.cacheDir
					+ AppConfig.sessionTag.hashCode());
			if (newsConfigCache.exists()) {
				try {
					final FileInputStream fin = new FileInputStream(
							newsConfigCache);
					final DataInputStream din = new DataInputStream(fin);
					try {
						String line = null;
						while ((line = din.readLine()) != null) {
							myWebView.loadUrl(line);
						}
					} finally {
						// Closing the DataInputStream also closes the FileInputStream it wraps.
						din.close();
					}
					// a cached rule file takes the place of the default scripts below
					return;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Hides every element with each of these two class names by setting its display to none.
		myWebView
				.loadUrl("javascript:(function(){"
						+ "var classobj= new Array();"
						+ "var classint=0;"
						+ "var tags=document.getElementsByClassName(\"baiduimageplusm-title-img-only\");"
						+ "for(var i in tags){"
						+ "tags[i].style.display = \"none\";" + "}" + "})()");

		myWebView
				.loadUrl("javascript:(function(){"
						+ "var classobj= new Array();"
						+ "var classint=0;"
						+ "var tags=document.getElementsByClassName(\"baiduimageplusm-icon-only\");"
						+ "for(var i in tags){"
						+ "tags[i].style.display = \"none\";" + "}" + "})()");
	}

	@Override
	public void finish() {
		super.finish();
		// The null check covers a finish() that runs before onCreate has found the WebView.
		if (myWebView != null) {
			myWebView.getSettings().setUserAgentString(useragent);
		}
		// Releases the shared DialogHelper instance when one exists.
		if (DialogHelper.getInstance() != null) {
			DialogHelper.getInstance().release();
		}
	}
}
