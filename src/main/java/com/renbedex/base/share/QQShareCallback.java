/*
 * Receives the outcome of a QQ share; cancel, completion and error are all ignored.
 */
package com.renbedex.base.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQShareCallback implements IUiListener {
	@Override
	public final void onCancel() {
	}

	@Override
	public final void onComplete(Object response) {
	}

	@Override
	public final void onError(UiError uiError) {
	}
}
