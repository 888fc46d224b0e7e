/*
 * Closes the confirm dialog, then saves the edited profile in the background. The avatar path, sex
 * and age go out as one JSON string. On code 0, the same values are copied into the cached member
 * and the editor finishes.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.api.MemberApi;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;

import org.json.JSONObject;

/**
 * "Upload" of the leave-with-changes dialog: sends avatar URL, sex and age as the member's unionInfo
 * JSON; once saved the member holds the new values and the editor closes.
 */
final class UploadClickListener implements View.OnClickListener {
	final UserInfoEditActivity activity;
	final String sex;
	final String age;

	UploadClickListener(UserInfoEditActivity activity, String sex, String age) {
		this.activity = activity;
		this.sex = sex;
		this.age = age;
	}

	@Override
	public final void onClick(View v) {
		activity.aialogPwdin.dismiss();
		activity.showProgressDialog("正在上传...");
		// Read once here so the upload and the cached member get the same path, even if
		// protraitPath changes during the request.
		final String iconUrl = activity.protraitPath;
		final String unionInfo = unionInfo(iconUrl);
		ExecutorHelper.executeTask(new Runnable() {
			public void run() {
				final int code = MemberApi.updateUnionInfo(unionInfo);
				// The result comes back to the UI thread through the activity's handler, where the
				// dialog and views may be touched.
				activity.handler.post(new Runnable() {
					public void run() {
						activity.closeProgressDialog();
						if (code == 0) {
							AppConfig.currentMember.setUnionInfo(unionInfo);
							AppConfig.currentMember.setIconUrl(iconUrl);
							AppConfig.currentMember.setSex(sex);
							AppConfig.currentMember.setAge(age);
							ToastUtil.show("修改成功", 0);
							activity.finish();
						} else {
							ToastUtil.show("修改失败，请稍后重试", 0);
						}
					}
				});
			}
		});
	}

	/**
	 * Builds, for example, {"iconUrl":"a.jpg","sex":"1","age":"20"}. Any exception yields an empty
	 * string, which is still sent.
	 */
	private String unionInfo(String iconUrl) {
		try {
			JSONObject json = new JSONObject();
			json.put("iconUrl", iconUrl);
			json.put("sex", sex);
			json.put("age", age);
			return json.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
