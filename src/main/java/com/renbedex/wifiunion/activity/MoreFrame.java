/*
 * Builds the "more" tab of the main screen as a fragment whose view is one cached MoveView,
 * holding a five-row menu and a login/logout button. Tapping a row opens one of five things: a
 * share popup, the Umeng feedback screen, a background version check, a WeChat-follow dialog, or
 * MoreFunctionActivity. The version check runs as an HttpTask on TaskExecutor and reports back
 * through notify. notify posts Runnables on a Handler owned by the view, which close the host's
 * progress dialog, show an error, or open the download dialog. Share buttons close the popup and
 * then pass a prepared message to the WeChat, Weibo or QQ SDK, or to a mail or SMS intent. The
 * host activity must be an OldMainActivity, because progress dialogs and the WeChat and Weibo API
 * objects are reached by casting getActivity().
 */
package com.renbedex.wifiunion.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.fb.FeedbackAgent;
import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.OldMainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.common.AppState;
import com.renbedex.wifiunion.task.HttpTask;
import com.renbedex.wifiunion.task.TaskExecutor;
import com.renbedex.wifiunion.util.ToastUtil;
import com.renbedex.wifiunion.view.MyFloatView;
import com.renbedex.wifiunion.view.ShareDialogLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreFrame extends Fragment {

	/**
	 * Kept across view re-creations so that onCreateView can hand back the same instance; it is
	 * null only until the first onCreateView.
	 */
	public MoveView rootView = null;
	/**
	 * Row labels in display order. A row's position also selects its action in onItemClick, so
	 * reordering this array makes labels point at the wrong actions.
	 */
	public final String strs[] = { "邀请好友", "意见反馈", "检测新版本",
			"关注官方微信", "关于WiFi联盟" };
	/**
	 * Used as the title of both the WeChat and the Weibo share message.
	 */
	String weixinTitle = "“WiFi联盟”——一款能够提供免费WiFi接入的安卓无线管理工具。";
	/**
	 * Opening sentence of the mail and SMS bodies, followed by description and the download link.
	 */
	String mailTitle = "亲~~~我正在使用“WiFi联盟“，一款能够提供免费WiFi接入的安卓无线管理工具。";
	String description = "通过分享网友的云端千万热点信息，可以实现随时随地安全免费上网、乐享无线生活。马上下载试试吧。";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		// A new MoveView is built only while rootView is null; every later call returns the
		// existing one with its state intact.
		if (rootView == null) {
			rootView = new MoveView(getActivity());
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The popup is dismissed so it does not outlive the view. The cached view is then detached
		// from its parent, because the next onCreateView returns the same instance and a view that
		// still has a parent cannot be added elsewhere. The cast assumes that parent is a
		// FrameLayout.
		if (rootView != null) {
			rootView.closeShareDialog();
			((FrameLayout) rootView.getParent()).removeView(rootView);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Redone on every resume because AppState.user can change while another activity, such as
		// LoginActivity, is in front.
		if (AppState.user != null) {
			rootView.login();
		} else {
			rootView.loginOut();
		}
	}

	/**
	 * Inflates the menu layout into itself and holds all UI, version-check and share logic; all
	 * three constructors funnel into init.
	 */
	public class MoveView extends RelativeLayout {
		public MoveView(Context context) {
			super(context);
			init(context);
		}

		public MoveView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}

		public MoveView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		/**
		 * These three fields stay null until createView first runs, and are reused by later calls.
		 */
		private MyFloatView myFV = null;
		private WindowManager wm = null;
		private WindowManager.LayoutParams wmParams = null;

		/**
		 * The first call builds MyFloatView and adds it as a TYPE_PHONE overlay. It is not
		 * focusable and not touch-modal, so touches outside it reach the windows behind. Later
		 * calls re-add the existing view only when it is not shown. The LayoutParams object comes
		 * from the application, so changes here affect every user of it.
		 */
		final void createView() {
			if (myFV == null) {
				myFV = new MyFloatView(getContext());
				wm = (WindowManager) RenbedexApplication.applicationContext
						.getSystemService(Context.WINDOW_SERVICE);
				wmParams = ((RenbedexApplication) RenbedexApplication.applicationContext)
						.getMywmParams();
				wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				wmParams.format = PixelFormat.RGBA_8888;
				wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				// 设置悬浮窗口位置和长宽数据
				wmParams.x = 0;
				// Integer arithmetic, e.g. screenHeight 1920 and statusBarHeight 75 give y =
				// 5760/10 - 75 = 501 and height = 3840/5 = 768. The result is a full-width band
				// starting about 30% down the screen and 40% of it tall.
				wmParams.y = AppState.screenHeight * 3 / 10 - AppState.statusBarHeight;
				wmParams.width = AppState.screenWidth;
				wmParams.height = AppState.screenHeight * 2 / 5;
				wm.addView(myFV, wmParams);
			} else if (!myFV.isShown()) {
				wm.addView(myFV, wmParams);
			}
		}

		public RelativeLayout mainLayout;
		OldMainActivity mainActivity;

		private void init(Context ctx) {
			// Because the attach flag is true, v is this view itself, so the lookups below search
			// the freshly inflated children.
			View v = LayoutInflater.from(ctx).inflate(R.layout.more_mainview,
					this, true);
			mainLayout = (RelativeLayout) v.findViewById(R.id.morelayout);

			tvPerson = (TextView) v.findViewById(R.id.tv_person);
			tvLogin = (TextView) v.findViewById(R.id.btn_login);

			// 构建列表数据并设置适配器
			List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

			// The bound 5 matches the length of strs; every row gets the same icon.
			for (int i = 0; i < 5; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("more_pic", R.drawable.more_listimage);
				map.put("more_text", strs[i]);
				listData.add(map);
			}

			list = (ListView) v.findViewById(R.id.list);
			// SimpleAdapter copies "more_pic" into the platform row's icon and "more_text" into
			// its text1, following the order of the two arrays.
			list.setAdapter(new SimpleAdapter(ctx, listData,
					android.R.layout.activity_list_item, new String[] {
							"more_pic", "more_text" }, new int[] {
							android.R.id.icon, android.R.id.text1 }));
			// Created once per view and captured by the listener, so taps on the feedback row
			// reuse the same agent.
			final FeedbackAgent agent = new FeedbackAgent(ctx);
			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long lid) {
					// position is the row index, which is also the index into strs.
					switch (position) {
					// 邀请好友
					case 0:
						showShareDialog();
						break;
					// 意见反馈
					case 1:
						agent.startFeedbackActivity();
						break;
					// 检测新版本
					case 2:
						checkServerVersion();
						break;
					// 关注微信
					case 3:
						AlertDialog dialog = new AlertDialog.Builder(
								MoreFrame.this.getActivity()).create();
						// The custom layout is set after show(), once the alert's own content is
						// installed, so that it replaces that content.
						dialog.show();
						dialog.setContentView(R.layout.weixinfollow_layout);
						Window w = dialog.getWindow();

						WindowManager.LayoutParams lp = w.getAttributes();
						lp.x = 0;
						// The dialog takes 4/5 of the screen in each direction, e.g. 1080x1920
						// becomes 864x1536. onWindowAttributesChanged then applies the edited
						// attributes.
						lp.width = AppState.screenWidth * 4 / 5;
						lp.height = AppState.screenHeight * 4 / 5;
						dialog.onWindowAttributesChanged(lp);
						w.setGravity(Gravity.CENTER);
						dialog.setCanceledOnTouchOutside(true);

						ImageView iv = (ImageView) w
								.findViewById(R.id.weixinimage);
						iv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Tapping the image starts a WeChat activity named by explicit
								// package and class, passing the weixin URI as data. The intent
								// resolves only where that activity exists.
								Intent intent = new Intent(Intent.ACTION_VIEW);
								Uri uri = Uri.parse("weixin://{"
										+ "\"type\":\"scanner\""
										+ "}");
								intent.setData(uri);
								intent.setClassName("com.tencent.mm",
										"com.tencent.mm.plugin.ext.ui.ExtDeviceWXLoginUI");
								MoreFrame.this.getActivity().startActivity(intent);
							}
						});

						break;
					// The last row opens the full settings screen.
					case 4:
						Intent intent = new Intent(MoreFrame.this.getActivity(),
								MoreFunctionActivity.class);
						MoreFrame.this.startActivity(intent);
						break;
					}
				}
			});

			// Sets the initial button state when the view is built; onResume repeats this check
			// later.
			if (AppState.user != null) {
				login();
			} else {
				loginOut();
			}

		}

		/**
		 * Posted with a delay, so the fragment may be detached by the time it runs; a null
		 * getActivity() makes it do nothing.
		 */
		Runnable netErrorRunnable = new Runnable() {
			@Override
			public void run() {
				if (MoreFrame.this.getActivity() == null) {
					return;
				}
				((OldMainActivity) MoreFrame.this.getActivity())
						.closeProgressDialog();
				ToastUtil.show(getContext().getString(R.string.neterror), 1000);
			}
		};

		/**
		 * Closes the progress dialog, then shows the download dialog; start() is called only after
		 * show().
		 */
		Runnable updateRunnable = new Runnable() {
			@Override
			public void run() {
				if (MoreFrame.this.getActivity() == null) {
					return;
				}
				((OldMainActivity) MoreFrame.this.getActivity())
						.closeProgressDialog();

				OldDownFileDialog dialog = new OldDownFileDialog(
						MoreFrame.this.getActivity());
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				dialog.start();
			}
		};

		Runnable closeProgressRunable = new Runnable() {
			@Override
			public void run() {
				if (MoreFrame.this.getActivity() == null) {
					return;
				}
				((OldMainActivity) MoreFrame.this.getActivity())
						.closeProgressDialog();
			}
		};

		/**
		 * Created on the thread that builds the view (the UI thread), so every posted Runnable
		 * runs there.
		 */
		Handler handler = new Handler();

		/**
		 * run() executes on TaskExecutor and posts the local versionnumber. notify then receives
		 * start, finish or disconnect codes and drives the progress dialog and the result
		 * handling.
		 */
		private void checkServerVersion() {
			TaskExecutor.getInstance().execute(new HttpTask(getContext()) {

				OldCheckVersionResult serverVersion;

				@Override
				public void notify(int taskCode, int current, int max) {
					if (taskCode == TASK_MESSAGE_START) {
						((OldMainActivity) MoreFrame.this.getActivity())
								.showProgressDialog("正在获取服务器信息...");
					} else if (taskCode == TASK_MESSAGE_FINISH) {
						handleResult();
					} else if (taskCode == TASK_MESSAGE_DISCONNECT) {
						// A dropped connection shows the network error after 200 ms.
						handler.postDelayed(netErrorRunnable, 200);
					}
				}

				// Checks are ordered. A cancelled task returns silently. A disconnect shows the
				// network error. A failed request toasts the task's error message and closes the
				// progress dialog after 1 s. Only after all three checks is the version compared.
				private void handleResult() {
					if (getHandleType() == HTTP_REQUEST_STATE_CANCEL) {
						return;
					}
					if (getHandleType() == HTTP_REQUEST_STATE_DISCONNECT) {
						handler.postDelayed(netErrorRunnable, 200);
						return;
					}
					if (!isSuccess()) {
						handler.postDelayed(closeProgressRunable, 1000);
						ToastUtil.show(getErrorMessage(), 1000);
						return;
					}

					try {
						serverVersion = (OldCheckVersionResult) getResultObject();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (getHandleType() == HTTP_REQUEST_STATE_DATA) {
						// E.g. server 12 against local 11 schedules the download dialog; server 11
						// against local 11 toasts the up-to-date message.
						if (serverVersion.getversionnumber() > AppState.versionnumber) {
							// Removing a pending callback first means two checks finishing within
							// the 1 s delay still open only one download dialog.
							handler.removeCallbacks(updateRunnable);
							handler.postDelayed(updateRunnable, 1000);
						} else {
							ToastUtil.show("已经是最新版本。", 1000);
							handler.postDelayed(closeProgressRunable, 1000);
						}
					}
				}

				@Override
				public Object run() {
					try {
						// Any exception while building or sending the request cancels the task and
						// makes run() return null.
						OldCheckLoginservice checkversion = QueryUtil
								.getCheckLoginservice(getContext());
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("versionnumber", AppState.versionnumber + "");
						Service service = new Service(getContext());
						return (OldCheckVersionResult) service.post(
								checkversion.getCheckVersionUrl(), map,
								OldCheckVersionResult.class);

					} catch (Exception e) {
						e.printStackTrace();
						this.cancel();
					}
					return null;
				}
			});
		}

		/**
		 * The popup is built once, on the first showShareDialog, and reused afterwards.
		 */
		private ShareDialogLayout shareDialog;
		PopupWindow pop;

		/**
		 * The first call wraps ShareDialogLayout in a full-screen, non-focusable PopupWindow and
		 * wires every button. Each button closes the popup before starting its share. Later calls
		 * only show the popup again.
		 */
		final void showShareDialog() {
			if (shareDialog == null) {
				shareDialog = new ShareDialogLayout(getContext());
				pop = new PopupWindow(shareDialog, AppState.screenWidth,
						AppState.screenHeight, false);
				pop.setOutsideTouchable(true);
				shareDialog.weixinFriendButton
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								closeShareDialog();
								sendToWeixin(SendMessageToWX.Req.WXSceneSession);
							}
						});
				shareDialog.weixinZoneButton
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								closeShareDialog();
								sendToWeixin(SendMessageToWX.Req.WXSceneTimeline);
							}
						});
				shareDialog.cancelButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						closeShareDialog();
					}
				});

				shareDialog.weiboButton
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeShareDialog();
								sendToWeiBo();
							}
						});

				shareDialog.mailButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						closeShareDialog();
						sendMail();
					}
				});
				shareDialog.qqButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						closeShareDialog();
						shareToQQ();
					}
				});

				shareDialog.kongjianButton
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeShareDialog();
								shareToQzone();
							}
						});

				shareDialog.duanxinButton
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeShareDialog();
								sendSms();
							}
						});
			}
			// Shown at the bottom centre of the window that holds mainLayout.
			pop.showAtLocation(mainLayout, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
		}

		/**
		 * Returns true only when a showing popup was dismissed, and false when none was created or
		 * it was already hidden.
		 */
		public boolean closeShareDialog() {
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
				return true;
			} else {
				return false;
			}
		}

		public TextView tvPerson;
		public TextView tvLogin;
		public ListView list;

		/**
		 * Hides the greeting; the button then opens LoginActivity.
		 */
		final void loginOut() {
			tvPerson.setVisibility(View.GONE);
			tvLogin.setBackgroundResource(R.drawable.more_login);
			tvLogin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getContext(),
							LoginActivity.class);
					getContext().startActivity(intent);
				}
			});
		}

		/**
		 * Shows a greeting with the username. The button clears AppState.user and switches this
		 * view to the logged-out state; no request is sent here.
		 */
		final void login() {
			tvPerson.setVisibility(View.VISIBLE);
			tvPerson.setText(AppState.user.getUsername() + ",您好！");
			tvLogin.setBackgroundResource(R.drawable.more_loginout);
			tvLogin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AppState.user = null;
					loginOut();
				}
			});
		}

		/**
		 * Three consecutive constants with the values 0, 1 and 2.
		 */
		private static final int MMAlertSelect1 = 0;
		private static final int MMAlertSelect2 = MMAlertSelect1 + 1;
		private static final int MMAlertSelect3 = MMAlertSelect2 + 1;

		private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
		private Tencent mTencent;

		/**
		 * The Tencent instance is created lazily with the application context and shared with
		 * shareToQQ. Qzone receives imageUrl as a string list, while QQ receives it as a single
		 * string.
		 */
		final void shareToQzone() {
			if (mTencent == null) {
				mTencent = Tencent.createInstance(QQ_APP_ID, getContext()
						.getApplicationContext());
			}
			final Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("title", "WiFi联盟");
			bundle.putString("summary",
					"一款能够提供免费WiFi接入的安卓无线管理工具。");
			bundle.putString("targetUrl",
					"http://share-host.example/app/download.jsp");
			final ArrayList<String> imgs = new ArrayList<String>();
			imgs.add("http://share-host.example/images/ic_launcher.png");
			bundle.putStringArrayList("imageUrl", imgs);
			bundle.putString("appName", "WiFi联盟");
			mTencent.shareToQzone(MoreFrame.this.getActivity(), bundle,
					new QQShareListener());
		}

		/**
		 * Uses the same bundle keys as shareToQzone, except that imageUrl is one string rather
		 * than a list.
		 */
		final void shareToQQ() {
			if (mTencent == null) {
				mTencent = Tencent.createInstance(QQ_APP_ID, getContext()
						.getApplicationContext());
			}
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", "WiFi联盟");
			params.putString("summary",
					"一款能够提供免费WiFi接入的安卓无线管理工具。");
			params.putString("targetUrl",
					"http://share-host.example/app/download.jsp");
			params.putString("imageUrl",
					"http://share-host.example/images/ic_launcher.png");
			params.putString("appName", "WiFi联盟");
			mTencent.shareToQQ(MoreFrame.this.getActivity(), params,
					new QQShareListener());
		}

		// QQ 与 QQ 空间分享共用的回调
		private class QQShareListener implements IUiListener {
			/**
			 * All three callbacks are empty, so the outcome of a QQ or Qzone share is ignored.
			 */
			@Override
			public void onComplete(Object arg0) {

			}

			@Override
			public void onError(UiError arg0) {

			}

			@Override
			public void onCancel() {

			}
		}

		final void sendMail() {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_EMAIL, ""); // 接收人
			intent.putExtra(Intent.EXTRA_CC, ""); // 抄送人
			intent.putExtra(Intent.EXTRA_BCC, ""); // 密送人
			intent.putExtra(Intent.EXTRA_SUBJECT, "WiFi联盟"); // 主题
			// The body is mailTitle, then description, then the download link.
			intent.putExtra(Intent.EXTRA_TEXT, mailTitle + description
					+ "下载地址:" + "http://share-host.example/app/download.jsp"); // 正文

			intent.setType("text/html");
			this.getContext().startActivity(intent);
		}

		/**
		 * Only non-tablets open the SMS composer with the same text as the mail body. A device
		 * whose screen is at least xlarge gets a toast instead. Any exception, such as no matching
		 * SMS app, is caught and gives the same toast.
		 */
		final void sendSms() {
			try {
				if (!isTabletDevice()) {
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.putExtra("sms_body", mailTitle + description
							+ "下载地址:"
							+ "http://share-host.example/app/download.jsp");
					sendIntent.setType("vnd.android-dir/mms-sms");
					this.getContext().startActivity(sendIntent);
				} else {
					ToastUtil.show("短信功能不支持", 1000);
				}
			} catch (Exception e) {
				ToastUtil.show("短信功能不支持", 1000);
				e.printStackTrace();
			}
		}

		/**
		 * type selects the WeChat scene, either a chat session or the timeline, as the two share
		 * buttons pass. When WeChat is not installed, only a toast is shown and nothing is sent.
		 */
		final void sendToWeixin(int type) {
			if (!((OldMainActivity) MoreFrame.this.getActivity()).wxApi
					.isWXAppInstalled()) {
				ToastUtil.show("请先安装微信！", 1000);
			} else {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://share-host.example/app/download.jsp";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = weixinTitle;
				msg.description = description;
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				msg.thumbData = Util.bmpToByteArray(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction tag is "webpage" followed by the current milliseconds, giving
				// each request its own tag.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// 分享到信息（微信）
				// SendMessageToWX.Req.WXSceneSession
				// 分享到朋友圈
				// SendMessageToWX.Req.WXSceneTimeline
				req.scene = type;
				((OldMainActivity) MoreFrame.this.getActivity()).wxApi
						.sendReq(req);
			}
		}

		private String buildTransaction(final String type) {
			// A null type yields just the millisecond count as a string.
			return (type == null) ? String.valueOf(System.currentTimeMillis())
					: type + System.currentTimeMillis();
		}

		final void sendToWeiBo() {
			// When the Weibo app is missing, a download listener with an empty cancel callback is
			// registered. The message is still built and sent below in either case.
			if (!((OldMainActivity) MoreFrame.this.getActivity()).weiboApi
					.isWeiboAppInstalled()) {
				((OldMainActivity) MoreFrame.this.getActivity()).weiboApi
						.registerWeiboDownloadListener(new IWeiboDownloadListener() {
							@Override
							public void onCancel() {

							}
						});
			}
			// 1. 初始化微博的分享消息
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

			WebpageObject mediaObject = new WebpageObject();
			// Each share gets a fresh GUID as its identifier.
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = weixinTitle;
			mediaObject.description = description;

			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			mediaObject.setThumbImage(thumb);
			mediaObject.actionUrl = "http://share-host.example/app/download.jsp";
			mediaObject.defaultText = "WiFi联盟";
			weiboMessage.mediaObject = mediaObject;

			// 2. 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

			// The current milliseconds serve as the request's transaction tag.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;

			((OldMainActivity) MoreFrame.this.getActivity()).weiboApi
					.sendRequest(request);
		}

		/**
		 * On API 11 and above, calls Configuration.isLayoutSizeAtLeast by reflection with the
		 * xlarge size. Below API 11, or if the reflective call throws, returns false, so the
		 * device is treated as a phone.
		 */
		private boolean isTabletDevice() {
			if (android.os.Build.VERSION.SDK_INT >= 11) { // honeycomb
				// isLayoutSizeAtLeast is only available since API 11,
				// so it is called through reflection
				Configuration con = getResources().getConfiguration();
				try {
					Method mIsLayoutSizeAtLeast = con.getClass().getMethod(
							"isLayoutSizeAtLeast", int.class);
					boolean r = (Boolean) mIsLayoutSizeAtLeast.invoke(con,
							Configuration.SCREENLAYOUT_SIZE_XLARGE);
					return r;
				} catch (Exception x) {
					x.printStackTrace();
				}
			}
			return false;
		}
	}

}
