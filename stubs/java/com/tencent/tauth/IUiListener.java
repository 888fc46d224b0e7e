// Stand-in for the QQ SDK: answer of a login/share/user-info call.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
