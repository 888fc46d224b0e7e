/*
 * Copies the text currently in the float view's account field to the system clipboard as plain
 * text, then toasts it with "已复制" appended.
 */
package com.renbedex.wifiunion.settings.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.renbedex.base.util.ToastUtil;

/**
 * Copies the WeChat account name to the clipboard, to paste into WeChat's search.
 */
final class CopyClickListener implements View.OnClickListener {
	final MyFloatView view;

	CopyClickListener(MyFloatView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// Read at tap time, so the copy matches whatever the field shows at that moment.
		String account = view.accountText.getText().toString();
		ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("simple text", account));
		ToastUtil.show(account + "已复制", 1000);
	}
}
