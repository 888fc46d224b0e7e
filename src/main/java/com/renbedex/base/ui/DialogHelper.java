/*
 * Keeps one shared set of reusable dialogs for Wi-Fi connection flows, each held in its own field
 * on a lazily created singleton and built from DialogPwdin. Every pop method follows the same
 * order: create the dialog if its field is null (some also when ctx changed), then show it so its
 * onCreate binds the title, buttons and center area. It then sets the title, button backgrounds
 * and listeners, clears the center area and adds fresh content. Results go back through
 * DialogConfermListener or a WebView JsResult; most fields have a matching dismiss method, and
 * release drops the references so later calls rebuild with a new Context.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.model.WifiInfoModel;

/**
 * 对话框帮助类
 *
 */
public class DialogHelper {

	/**
	 * 确认回调 , 注意参数
	 *
	 */
	public interface DialogConfermListener {

		/**
		 * 确认
		 */
		public abstract boolean onConferm(String msg);

		/**
		 * The two-argument form is called only by the password dialog's confirm button, with the
		 * typed text and the save-password checkbox state. Its return value drives the red error
		 * line: true hides it, false shows it, and the dialog stays open either way. The
		 * one-argument form is called with an empty string by the alert-style dialogs, which
		 * ignore its result.
		 */
		public abstract boolean onConferm(String msg, boolean flag);

		/**
		 * 取消
		 */
		public abstract void onCancle();
	}

	/**
	 * Single shared instance created by getInstance; it is public and static, so every caller sees
	 * the same dialog fields and therefore the same dialog objects.
	 */
	public static DialogHelper helper;

	/**
	 * Flipped by the eye icon in the password dialog; as an instance field it keeps its value
	 * across popPwdInputDialog calls rather than resetting for each dialog.
	 */
	Boolean show = true; // true不需加密 false需要密码预览
	/**
	 * Shared by popPwdInputDialog and popNewPwdInputDialog, so the later of the two calls decides
	 * its title, buttons and center content.
	 */
	DialogPwdin aialogPwdin = null; // 密码对话框
	private DialogPwdin aialogNewPwdin = null;

	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static DialogHelper getInstance() { // 单利
		if (helper == null) {
			helper = new DialogHelper();
		}
		return helper;
	}

	/**
	 * Creates the password dialog only when none exists; an existing one is kept even if ctx
	 * differs.
	 */
	private void initDialogPwdin(Context ctx) {
		if (aialogPwdin == null) {
			aialogPwdin = new DialogPwdin(ctx);
		}
	}

	/**
	 * Expects aialogPwdin to be set already, and skips show() when it is already visible.
	 */
	private void showDialogPwdin() {
		if (!aialogPwdin.isShowing())
			aialogPwdin.show();
	}

	/**
	 * 隐藏密码对话框 (its dismiss listener still reports onCancle)
	 */
	public void dismissPwdInputDialog() {
		if (aialogPwdin != null && aialogPwdin.isShowing())
			aialogPwdin.dismiss();
	}

	/**
	 * Progress dialog for sync messages; it is made non-cancelable when showSynchroDialog creates
	 * it.
	 */
	private MyProgressDialog proDialog;

	/**
	 * 关闭同步对话框
	 */
	public void closeSynchroDialog() {
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.dismiss();
		}

	}

	/**
	 * 更新同步对话框
	 *
	 * @param doingText
	 * @param ctx
	 */
	public void showSynchroDialog(String doingText, Context ctx) {
		// Created once and made non-cancelable, so the back key cannot close it;
		// closeSynchroDialog is how this class removes it.
		if (proDialog == null) {

			proDialog = new MyProgressDialog(ctx);
			proDialog.setCancelable(false);
		}
		if (!proDialog.isShowing()) {
			proDialog.show();
		}
		// Runs on every call, so repeated calls while the dialog is up only replace the message
		// (for example, one text per sync step) without showing it again.
		proDialog.loadingDialogText.setText(doingText);
	}

	/**
	 * 弹出密码对话框 (供加密wifi使用)
	 *
	 * @param info
	 *            当前点击的wifi对象
	 * @param ctx
	 * @param conferm
	 */
	public void popPwdInputDialog(WifiInfoModel info, boolean showRightText,
								  Context ctx, final DialogConfermListener conferm) {
		// One dialog is reused for every Wi-Fi network; an existing instance is kept even if ctx
		// differs.
		if (aialogPwdin == null) { // 显示输入密码对话框
			aialogPwdin = new DialogPwdin(ctx);
		}

		// show() must come before any access to the title, buttons or center area: DialogPwdin
		// binds those views in onCreate, which runs on its first show, and until then they are
		// null.
		if (!aialogPwdin.isShowing())
			aialogPwdin.show();
		// The first title line is fixed; the second shows the tapped network's ssid.
		aialogPwdin.setDialogTitle("请输入密码", info.ssid);

		// 内容view
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Fresh content is inflated on each call; with a null parent the layout's root params are
		// not used, and addCenterView supplies the params later.
		View conetnetView = inflater.inflate(R.layout.editview_pass, null);

		/** 输入密码 */
		final EditText inputPwd = (EditText) conetnetView
				.findViewById(R.id.pwd_input);
		// The error line is built in code and added as a second child below the inflated content.
		final TextView onePwdErrorTv = new TextView(ctx);
		/** 保存密码 */
		final CheckBox cbSave = (CheckBox) conetnetView
				.findViewById(R.id.cb_remini_input_pwd);
		/** 挖掘密码 */
		final TextView pwdLearn = (TextView) conetnetView
				.findViewById(R.id.pwd_learn_tv);
		// Html.fromHtml turns the two font tags into two differently colored spans within one
		// TextView.
		pwdLearn.setText(Html
				.fromHtml("<font color=#6bc23f>不知道密码？</font> <font color=#f66c0e>挖掘一下></font>"));
		// Tapping this text only dismisses the dialog, which in turn fires the dismiss listener
		// set below and reports onCancle.
		pwdLearn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏对话框
				if (aialogPwdin != null && aialogPwdin.isShowing()) {
					aialogPwdin.dismiss();
				}
			}
		});
		final ImageView pwdEyes = (ImageView) conetnetView
				.findViewById(R.id.pwd_eye_iv);
		pwdEyes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips show: true masks the text and unselects the icon, while false
				// reveals it and selects the icon. The cursor is moved to the end so typing
				// continues after the existing characters.
				if (show) {
					inputPwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					inputPwd.requestFocus();
					inputPwd.setSelection(inputPwd.getText().length());
					LayoutParams layoutParams = new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT);
					conetnetView.setLayoutParams(layoutParams);
					layoutParams.gravity = Gravity.CENTER;
					pwdEyes.setSelected(false);
					show = false;
				} else {
					inputPwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					inputPwd.requestFocus();
					inputPwd.setSelection(inputPwd.getText().length());
					LayoutParams layoutParams = new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT);
					conetnetView.setLayoutParams(layoutParams);
					layoutParams.gravity = Gravity.CENTER;
					pwdEyes.setSelected(true);
					show = true;
				}
			}
		});

		onePwdErrorTv.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		onePwdErrorTv.setText(ctx.getText(R.string.dialog_pwd_error));
		onePwdErrorTv.setTextColor(Color.RED);
		// The caller sets the error line's starting state, for example true when reopening after a
		// failed attempt; after that it follows the confirm result.
		if (showRightText) {
			onePwdErrorTv.setVisibility(View.VISIBLE);
		} else {
			onePwdErrorTv.setVisibility(View.GONE);
		}

		// In this dialog family the left button is the confirm action and the right button closes.
		aialogPwdin.leftButton.setBackgroundResource(R.drawable.btn_style_gray);
		/** 确定 */
		aialogPwdin.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is not dismissed here: a wrong password with onConferm returning
				// false shows the red line and leaves the input in place for another try.
				boolean rtn = conferm.onConferm(inputPwd.getText().toString(),
						cbSave.isChecked());
				onePwdErrorTv.setVisibility(rtn ? View.GONE : View.VISIBLE);
			}
		});
		aialogPwdin.rightButton
				.setBackgroundResource(R.drawable.btn_superlarge_blue);
		aialogPwdin.rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing through the right button also fires the dismiss listener below, so
				// onCancle is reported.
				if (aialogPwdin != null && aialogPwdin.isShowing()) {
					aialogPwdin.dismiss();
				}
			}
		});
		// Any dismiss fires this, whether it comes from the link, the right button,
		// dismissPwdInputDialog or a callback. Each call replaces the previous listener, so only
		// the latest conferm receives onCancle.
		aialogPwdin.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				conferm.onCancle();
			}
		});

		inputPwd.setInputType(129);
		// The dialog is reused, so old content is cleared first; without this, each call would
		// stack another input field and error line.
		aialogPwdin.getCenterView().removeAllViews();
		aialogPwdin.addCenterView(conetnetView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// FILL_PARENT is the older name of MATCH_PARENT, so both children span the full width.
		aialogPwdin.addCenterView(onePwdErrorTv,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

	}

	/**
	 * 输入新密码对话框 （供加密wifi使用）
	 *
	 * @param wifiSsid
	 *            当前点击的wifi名称
	 * @param ctx
	 * @param conferm
	 */
	public void popNewPwdInputDialog(String wifiSsid, boolean showRightText,
									 Context ctx, final DialogConfermListener conferm) {
		// Shares aialogPwdin with popPwdInputDialog, so the same on-screen dialog is reused and
		// reconfigured.
		if (aialogPwdin == null) { // 显示输入密码对话框
			aialogPwdin = new DialogPwdin(ctx);
		}

		if (!aialogPwdin.isShowing())
			aialogPwdin.show();
		aialogPwdin.setDialogTitle("请输入密码", wifiSsid);

		aialogPwdin.leftButton.setBackgroundResource(R.drawable.btn_style_gray);
		/** 确定 */
		aialogPwdin.leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		aialogPwdin.rightButton
				.setBackgroundResource(R.drawable.btn_superlarge_blue);
		aialogPwdin.rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (aialogPwdin != null && aialogPwdin.isShowing()) {
					aialogPwdin.dismiss();
				}
			}
		});
		// The center area is cleared and nothing is added, leaving only the title and buttons. A
		// dismiss listener set by an earlier popPwdInputDialog call is not replaced here and keeps
		// reporting to that call's conferm.
		aialogPwdin.getCenterView().removeAllViews();
	}

	/**
	 * 弹出无效wifi对话框 （供已连接wifi使用）
	 */
	public DialogPwdin invalidWifiDialog;

	/**
	 * Template for the alert dialogs below: reuse or create the field's dialog, show it and set
	 * the alert title. The gray left button dismisses and calls onConferm(""), the blue right
	 * button only dismisses, and a cancel listener calls onCancle. The message comes from a string
	 * resource.
	 */
	public void popInvalidWifiDialog(Context ctx,
									 final DialogConfermListener conferm) {
		// Reused whatever ctx is passed, unlike popDeleteWifiDialog, which rebuilds on a different
		// Context.
		if (invalidWifiDialog == null) {
			invalidWifiDialog = new DialogPwdin(ctx);
		}
		if (!invalidWifiDialog.isShowing())
			invalidWifiDialog.show();

		// Passing null leaves the second title line untouched, because setDialogTitle skips null
		// values.
		invalidWifiDialog.setDialogTitle(ctx.getResources().getString(
				R.string.alert), null);

		TextView deleteText = new TextView(ctx);
		deleteText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		deleteText.setText(ctx.getText(R.string.invalid_wifi_message));
		deleteText.setVisibility(View.VISIBLE);
		deleteText.setTextSize(16);
		invalidWifiDialog.leftButton
				.setBackgroundResource(R.drawable.btn_style_gray);
		/** 确定 */
		invalidWifiDialog.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (invalidWifiDialog != null && invalidWifiDialog.isShowing()) {
					invalidWifiDialog.dismiss();
				}
				// Dismissing before the callback lets the callback reopen this dialog through
				// popInvalidWifiDialog and have it shown again.
				conferm.onConferm("");
			}
		});

		invalidWifiDialog.rightButton
				.setBackgroundResource(R.drawable.btn_superlarge_blue);
		// dismiss() does not fire an OnCancelListener, so this button closes the dialog without
		// calling conferm at all.
		invalidWifiDialog.rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (invalidWifiDialog != null && invalidWifiDialog.isShowing()) {
					invalidWifiDialog.dismiss();
				}

			}
		});
		// Fires on cancellation, such as the back key, and not on the dismiss() calls above, so
		// onCancle reports only that path.
		invalidWifiDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				conferm.onCancle();

			}
		});
		// Clears the previous message view before adding a new one, since the same dialog is
		// reused.
		invalidWifiDialog.getCenterView().removeAllViews();
		invalidWifiDialog.addCenterView(deleteText,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 隐藏无效Wifi对话框
	 */
	public void dismissInvalidWifiDialog() {
		if (invalidWifiDialog != null && invalidWifiDialog.isShowing())
			invalidWifiDialog.dismiss();
	}

	/**
	 * 弹出删除wifi对话框 （供已连接wifi使用）
	 */
	public DialogPwdin deleteWifiDialog;

	/**
	 * Same layout and callbacks as popInvalidWifiDialog, with its own dialog field.
	 */
	public void popDeleteWifiDialog(Context ctx,
									final DialogConfermListener conferm) {
		if (deleteWifiDialog == null) {
			deleteWifiDialog = new DialogPwdin(ctx);
		} else {
			// Compares Context references: a call from a different Context, such as another
			// activity, builds a new dialog, and the old reference is replaced without being
			// dismissed.
			if (deleteWifiDialog.getContext() != ctx) {
				deleteWifiDialog = new DialogPwdin(ctx);
			}
		}
		if (!deleteWifiDialog.isShowing())
			deleteWifiDialog.show();

		deleteWifiDialog.setDialogTitle(ctx.getResources().getString(
				R.string.alert), null);

		TextView deleteText = new TextView(ctx);
		deleteText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		deleteText.setText(ctx.getText(R.string.del_wifi_message));
		deleteText.setVisibility(View.VISIBLE);
		deleteText.setTextSize(16);
		deleteWifiDialog.leftButton
				.setBackgroundResource(R.drawable.btn_style_gray);
		/** 确定 */
		deleteWifiDialog.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deleteWifiDialog != null && deleteWifiDialog.isShowing()) {
					deleteWifiDialog.dismiss();
				}
				conferm.onConferm("");
			}
		});

		deleteWifiDialog.rightButton
				.setBackgroundResource(R.drawable.btn_superlarge_blue);
		deleteWifiDialog.rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deleteWifiDialog != null && deleteWifiDialog.isShowing()) {
					deleteWifiDialog.dismiss();
				}

			}
		});
		deleteWifiDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				conferm.onCancle();

			}
		});
		deleteWifiDialog.getCenterView().removeAllViews();
		deleteWifiDialog.addCenterView(deleteText,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 隐藏删除Wifi对话框
	 */
	public void dismissDeleteWifiDialog() {
		if (deleteWifiDialog != null && deleteWifiDialog.isShowing())
			deleteWifiDialog.dismiss();
	}

	/**
	 * Shared by popNetDialog and both popLoginDialog overloads, so whichever ran last sets the
	 * message and the conferm that receives clicks.
	 */
	DialogPwdin netDialog; // 不能联网提示

	/**
	 * Same flow as popInvalidWifiDialog, with the network message text.
	 */
	public void popNetDialog(Context ctx, final DialogConfermListener conferm) {
		if (netDialog == null) {
			netDialog = new DialogPwdin(ctx);
		}
		if (!netDialog.isShowing())
			netDialog.show();
		netDialog.setDialogTitle(
				ctx.getResources().getString(R.string.alert), null);

		TextView deleteText = new TextView(ctx);
		deleteText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		deleteText.setText(ctx.getText(R.string.net_message));
		deleteText.setVisibility(View.VISIBLE);
		deleteText.setTextSize(16);
		netDialog.leftButton.setBackgroundResource(R.drawable.btn_style_gray);
		/** 确定 */
		netDialog.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (netDialog != null && netDialog.isShowing()) {
					netDialog.dismiss();
				}
				conferm.onConferm("");
			}
		});

		netDialog.rightButton
				.setBackgroundResource(R.drawable.btn_superlarge_blue);
		netDialog.rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (netDialog != null && netDialog.isShowing()) {
					netDialog.dismiss();
				}
			}
		});
		netDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				conferm.onCancle();

			}
		});
		netDialog.getCenterView().removeAllViews();
		netDialog.addCenterView(deleteText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 登录提示对话框
	 */
	public void popLoginDialog(Context ctx, final DialogConfermListener conferm) {
		// Uses the default login prompt text resource.
		popLoginDialog(ctx, R.string.open_login, conferm);
	}

	/**
	 * textId is a string resource id read with ctx.getText, so it must exist; otherwise the dialog
	 * is wired as in popNetDialog.
	 */
	public void popLoginDialog(Context ctx, int textId, final DialogConfermListener conferm) {
		if (netDialog == null) {
			netDialog = new DialogPwdin(ctx);
		}
		if (!netDialog.isShowing())
			netDialog.show();
		netDialog.setDialogTitle(
				ctx.getResources().getString(R.string.alert), null);

		TextView deleteText = new TextView(ctx);
		deleteText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		deleteText.setText(ctx.getText(textId));
		deleteText.setVisibility(View.VISIBLE);
		deleteText.setTextSize(16);
		netDialog.leftButton.setBackgroundResource(R.drawable.btn_style_gray);
		/** 确定 */
		netDialog.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (netDialog != null && netDialog.isShowing()) {
					netDialog.dismiss();
				}
				conferm.onConferm("");
			}
		});

		netDialog.rightButton
				.setBackgroundResource(R.drawable.btn_superlarge_blue);
		netDialog.rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (netDialog != null && netDialog.isShowing()) {
					netDialog.dismiss();
				}
			}
		});
		netDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				conferm.onCancle();

			}
		});
		netDialog.getCenterView().removeAllViews();
		netDialog.addCenterView(deleteText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Same flow as popInvalidWifiDialog for a failed account fetch, using netGetAccountDialog,
	 * which is declared at the end of the class.
	 */
	public void popNetGetAccountDialog(Context ctx,
			final DialogConfermListener conferm) {
		if (netGetAccountDialog == null) {
			netGetAccountDialog = new DialogPwdin(ctx);
		}
		if (!netGetAccountDialog.isShowing())
			netGetAccountDialog.show();
		netGetAccountDialog.setDialogTitle(
				ctx.getResources().getString(R.string.alert), null);

		TextView deleteText = new TextView(ctx);
		deleteText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		deleteText.setText(ctx.getText(R.string.get_account_fail));
		deleteText.setVisibility(View.VISIBLE);
		deleteText.setTextSize(16);
		netGetAccountDialog.leftButton
				.setBackgroundResource(R.drawable.btn_style_gray);
		/** 确定 */
		netGetAccountDialog.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (netGetAccountDialog != null
						&& netGetAccountDialog.isShowing()) {
					netGetAccountDialog.dismiss();
				}
				conferm.onConferm("");
			}
		});

		netGetAccountDialog.rightButton
				.setBackgroundResource(R.drawable.btn_superlarge_blue);
		netGetAccountDialog.rightButton
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (netGetAccountDialog != null
								&& netGetAccountDialog.isShowing()) {
							netGetAccountDialog.dismiss();
						}
					}
				});
		netGetAccountDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				conferm.onCancle();

			}
		});
		netGetAccountDialog.getCenterView().removeAllViews();
		netGetAccountDialog.addCenterView(deleteText,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Portal authentication prompt; it follows the same flow as popInvalidWifiDialog.
	 */
	public DialogPwdin portalDialog; // 门户认证提示

	public void popPortalDialog(Context ctx, final DialogConfermListener conferm) {
		if (portalDialog == null) {
			portalDialog = new DialogPwdin(ctx);
		}
		if (!portalDialog.isShowing())
			portalDialog.show();
		portalDialog.setDialogTitle(
				ctx.getResources().getString(R.string.alert), null);

		TextView deleteText = new TextView(ctx);
		deleteText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		deleteText.setText(ctx.getText(R.string.portal_message));
		deleteText.setVisibility(View.VISIBLE);
		deleteText.setTextSize(16);
		portalDialog.leftButton.setBackgroundResource(R.drawable.btn_style_gray);
		/** 确定 */
		portalDialog.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (portalDialog != null && portalDialog.isShowing()) {
					portalDialog.dismiss();
				}
				conferm.onConferm("");
			}
		});

		portalDialog.rightButton
				.setBackgroundResource(R.drawable.btn_superlarge_blue);
		portalDialog.rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (portalDialog != null && portalDialog.isShowing()) {
					portalDialog.dismiss();
				}
			}
		});
		portalDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				conferm.onCancle();

			}
		});
		portalDialog.getCenterView().removeAllViews();
		portalDialog.addCenterView(deleteText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 隐藏门户认证对话框
	 */
	public void dismissPortalDialog() {
		if (portalDialog != null && portalDialog.isShowing())
			portalDialog.dismiss();
	}

	/**
	 * Single-button dialog that answers a WebView JsResult.
	 */
	public DialogPwdin toastDialog;

	/**
	 * res must be non-null, because the left button calls res.confirm().
	 */
	public void popToastDialog(Context ctx, String message, final JsResult res,
			final DialogConfermListener conferm) {
		if (toastDialog == null) {
			toastDialog = new DialogPwdin(ctx);
		}
		if (!toastDialog.isShowing())
			toastDialog.show();
		// Non-cancelable, so the back key cannot close it without the left button answering res;
		// the setting persists on the reused dialog.
		toastDialog.setCancelable(false);
		toastDialog.setDialogTitle(
				ctx.getResources().getString(R.string.alert), null);

		TextView tv = new TextView(ctx);
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setText(message);
		tv.setVisibility(View.VISIBLE);
		tv.setTextSize(16);
		toastDialog.leftButton.setBackgroundResource(R.drawable.btn_style_gray);
		/** 确定 */
		toastDialog.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback runs first, then res is confirmed, then the dialog closes.
				conferm.onConferm("");
				res.confirm();

				if (toastDialog != null && toastDialog.isShowing()) {
					toastDialog.dismiss();
				}

			}
		});

		// Hides the right button; showRightButton(false) only acts once DialogPwdin's buttons are
		// bound, which show() above ensured.
		toastDialog.showRightButton(false);

		toastDialog.getCenterView().removeAllViews();
		toastDialog.addCenterView(tv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void dismissToastDialog() {
		if (toastDialog != null && toastDialog.isShowing())
			toastDialog.dismiss();
	}

	public DialogPwdin cancelToastDialog;

	/**
	 * This is a WebView confirm: the left button cancels res (or, when given, runs leftListener
	 * instead) and the right confirms it. The dialog is non-cancelable, so one of the two buttons
	 * must answer.
	 */
	public void popCancelToastDialog(Context ctx, String message,
			final JsResult res, OnClickListener leftListener) {
		if (cancelToastDialog == null) {
			cancelToastDialog = new DialogPwdin(ctx);
		}
		if (!cancelToastDialog.isShowing())
			cancelToastDialog.show();
		cancelToastDialog.setCancelable(false);
		cancelToastDialog.setDialogTitle(
				ctx.getResources().getString(R.string.alert), null);

		TextView tv = new TextView(ctx);
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setText(message);
		tv.setVisibility(View.VISIBLE);
		tv.setTextSize(16);

		// An exact text match picks the btn_open background for this one message; any other text,
		// or null, gets the gray one.
		if ("盟豆不足，去做任务赚盟豆吧！".equals(message)) {
			cancelToastDialog.leftButton
					.setBackgroundResource(R.drawable.btn_open);
		} else {
			cancelToastDialog.leftButton
					.setBackgroundResource(R.drawable.btn_style_gray);
		}
		/** 取消 */
		cancelToastDialog.leftButton.setOnClickListener(leftListener != null ? leftListener : new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Default used when leftListener is null. A supplied leftListener replaces it, and
				// in that case this code neither cancels res nor dismisses the dialog.
				res.cancel();// 取消

				if (cancelToastDialog != null && cancelToastDialog.isShowing()) {
					cancelToastDialog.dismiss();
				}
			}
		});

		cancelToastDialog.rightButton
				.setBackgroundResource(R.drawable.btn_superlarge_blue);
		cancelToastDialog.rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The right button always confirms res and closes, whatever leftListener is.
				res.confirm(); // 确定

				if (cancelToastDialog != null && cancelToastDialog.isShowing()) {
					cancelToastDialog.dismiss();
				}

			}
		});

		cancelToastDialog.getCenterView().removeAllViews();
		cancelToastDialog.addCenterView(tv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Single-button WebView prompt like popToastDialog, but without a DialogConfermListener.
	 */
	public DialogPwdin jumpToastDialog;

	public void popJumpToastDialog(Context ctx, String message,
			final JsResult res) {
		if (jumpToastDialog == null) {
			jumpToastDialog = new DialogPwdin(ctx);
		}
		if (!jumpToastDialog.isShowing())
			jumpToastDialog.show();
		// Non-cancelable, so from the UI only the left button, which confirms res, closes it.
		jumpToastDialog.setCancelable(false);
		jumpToastDialog.setDialogTitle(
				ctx.getResources().getString(R.string.alert), null);

		TextView tv = new TextView(ctx);
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setText(message);
		tv.setVisibility(View.VISIBLE);
		tv.setTextSize(16);
		jumpToastDialog.leftButton
				.setBackgroundResource(R.drawable.btn_style_gray);
		/** 跳转 */
		jumpToastDialog.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				res.confirm(); // 确定

				if (jumpToastDialog != null && jumpToastDialog.isShowing()) {
					jumpToastDialog.dismiss();
				}
			}
		});

		jumpToastDialog.showRightButton(false);

		jumpToastDialog.getCenterView().removeAllViews();
		jumpToastDialog.addCenterView(tv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 中国网络对话框
	 *
	 */

	public DialogPwdin chinaNetDialog;

	/**
	 * Same flow as popInvalidWifiDialog; the message is placed between two resource texts.
	 */
	public void popChinaNetNetDialog(Context ctx, int data,
			final String message, final DialogConfermListener conferm) {
		if (chinaNetDialog == null) {
			chinaNetDialog = new DialogPwdin(ctx);
		}
		if (!chinaNetDialog.isShowing())
			chinaNetDialog.show();
		chinaNetDialog.setDialogTitle(
				ctx.getResources().getString(R.string.alert), null);

		TextView tv = new TextView(ctx);
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Builds the text as first resource + message + second resource; for example, message "X"
		// gives the first text, then X, then the second text.
		tv.setText(ctx.getText(R.string.china_net_message) + message
				+ ctx.getText(R.string.china_net_message2));
		tv.setVisibility(View.VISIBLE);
		tv.setTextSize(16);
		chinaNetDialog.leftButton.setBackgroundResource(R.drawable.btn_style_gray);
		/** 确定 */
		chinaNetDialog.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chinaNetDialog != null && chinaNetDialog.isShowing()) {
					chinaNetDialog.dismiss();
				}

				conferm.onConferm("");
			}
		});

		chinaNetDialog.rightButton
				.setBackgroundResource(R.drawable.btn_superlarge_blue);
		chinaNetDialog.rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chinaNetDialog != null && chinaNetDialog.isShowing()) {
					chinaNetDialog.dismiss();
				}
			}
		});
		chinaNetDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				conferm.onCancle();
			}
		});
		chinaNetDialog.getCenterView().removeAllViews();
		chinaNetDialog.addCenterView(tv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 隐藏中国网络对话框
	 */
	public void dismissChinaNetNetDialog() {
		if (chinaNetDialog != null && chinaNetDialog.isShowing())
			chinaNetDialog.dismiss();
	}

	/**
	 * 弹出卸载对话框
	 */
	public DialogPwdin uninstallDialog; // 卸载提示

	/**
	 * Unlike the other alerts, both buttons report: the left button calls onConferm("") and the
	 * red right button calls onCancle, each before dismissing.
	 */
	public void popUninstallDialog(Context ctx,
								   final DialogConfermListener conferm) {
		if (uninstallDialog == null) {
			uninstallDialog = new DialogPwdin(ctx);
		} else {
			// Rebuilt when called with a different Context reference.
			if (uninstallDialog.getContext() != ctx) {
				uninstallDialog = new DialogPwdin(ctx);
			}
		}
		if (!uninstallDialog.isShowing())
			uninstallDialog.show();

		uninstallDialog.setDialogTitle(ctx.getResources().getString(
				R.string.wifiUninstall), null);

		TextView deleteText = new TextView(ctx);
		deleteText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Html.fromHtml merges the two resource texts around an anchor into one styled text.
		deleteText
				.setText(Html.fromHtml(ctx.getResources().getString(
						R.string.uninstallMessage)
						+ "<a href=\"http://www.homepage.example\">http://www.homepage.example</a>"
						+ ctx.getResources().getString(R.string.uninstallText)));
		deleteText.setVisibility(View.VISIBLE);
		deleteText.setTextSize(16);
		uninstallDialog.leftButton
				.setBackgroundResource(R.drawable.btn_style_gray);
		/** 确定 */
		uninstallDialog.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				conferm.onConferm("");

				if (uninstallDialog != null && uninstallDialog.isShowing()) {
					uninstallDialog.dismiss();
				}
			}
		});

		uninstallDialog.rightButton
				.setBackgroundResource(R.drawable.btn_superlarge_red);
		uninstallDialog.rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Called explicitly because dismiss() would not trigger the cancel listener below.
				conferm.onCancle();

				if (uninstallDialog != null && uninstallDialog.isShowing()) {
					uninstallDialog.dismiss();
				}

			}
		});

		uninstallDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// Back-key cancellation also reports onCancle, so the caller hears about both ways
				// out.
				conferm.onCancle();

			}
		});
		uninstallDialog.getCenterView().removeAllViews();
		uninstallDialog.addCenterView(deleteText,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 隐藏卸载对话框
	 */
	public void dismissUninstallDialog() {
		if (uninstallDialog != null && uninstallDialog.isShowing())
			uninstallDialog.dismiss();
	}

	/**
	 * 弹出删除消息对话框 msg
	 */
	public DialogPwdin deleteMsgDialog;

	/**
	 * Same flow as popInvalidWifiDialog, rebuilding the dialog when ctx is a different Context.
	 */
	public void popDeleteMsgDialog(Context ctx,
			final DialogConfermListener conferm) {

		if (deleteMsgDialog == null) {
			deleteMsgDialog = new DialogPwdin(ctx);
		} else {
			if (deleteMsgDialog.getContext() != ctx) {
				deleteMsgDialog = new DialogPwdin(ctx);
			}
		}
		if (!deleteMsgDialog.isShowing())
			deleteMsgDialog.show();

		deleteMsgDialog.setDialogTitle(ctx.getResources().getString(
				R.string.alert), null);

		TextView deleteText = new TextView(ctx);
		deleteText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		deleteText.setText(ctx.getText(R.string.deletemsgmessage));
		deleteText.setVisibility(View.VISIBLE);
		deleteText.setTextSize(16);
		deleteMsgDialog.leftButton
				.setBackgroundResource(R.drawable.btn_style_gray);
		/** 确定 */
		deleteMsgDialog.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deleteMsgDialog != null && deleteMsgDialog.isShowing()) {
					deleteMsgDialog.dismiss();
				}
				conferm.onConferm("");
			}
		});

		deleteMsgDialog.rightButton
				.setBackgroundResource(R.drawable.btn_superlarge_blue);
		deleteMsgDialog.rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deleteMsgDialog != null && deleteMsgDialog.isShowing()) {
					deleteMsgDialog.dismiss();
				}

			}
		});
		deleteMsgDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				conferm.onCancle();

			}
		});
		deleteMsgDialog.getCenterView().removeAllViews();
		deleteMsgDialog.addCenterView(deleteText,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 隐藏删除消息对话框 msg dismissdeleteMsgDialog
	 */
	public void dismissdeleteMsgDialog() {
		if (deleteMsgDialog != null && deleteMsgDialog.isShowing())
			deleteMsgDialog.dismiss();
	}

	/**
	 * Only references are dropped: dialogs still on screen are not dismissed. The next pop call
	 * builds fresh dialogs with its own ctx. deleteWifiDialog and show are left as they are.
	 */
	public void release() {
		if (toastDialog != null) {
			toastDialog = null;
		}
		if (invalidWifiDialog != null) {
			invalidWifiDialog = null;
		}
		if (cancelToastDialog != null) {
			cancelToastDialog = null;
		}
		if (jumpToastDialog != null) {
			jumpToastDialog = null;
		}
		if (chinaNetDialog != null) {
			chinaNetDialog = null;
		}
		if (netGetAccountDialog != null) {
			netGetAccountDialog = null;
		}
		if (netDialog != null) {
			netDialog = null;
		}
		if (aialogPwdin != null) {
			aialogPwdin = null;
		}
		if (uninstallDialog != null) {
			uninstallDialog = null;
		}
		// Clearing proDialog makes the next showSynchroDialog create a new one and set it
		// non-cancelable again.
		if (proDialog != null) {
			proDialog = null;
		}
		if (deleteMsgDialog != null) {
			deleteMsgDialog = null;
		}
		if (portalDialog != null) {
			portalDialog = null;
		}
	}

	/**
	 * Dialog for popNetGetAccountDialog; it is package-private and cleared by release like the
	 * others.
	 */
	DialogPwdin netGetAccountDialog;

}
