/*
 * Click handler on the attention screen: it copies the account id through copyId and then shows a
 * short toast that names the id that was copied.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

import com.renbedex.base.util.ToastUtil;

final class CopyIdClickListener implements View.OnClickListener
{

	CopyIdClickListener(AttentionMengdouActivity attentionmengdouactivity)
	{
		activity = attentionmengdouactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.copyId();
		ToastUtil.show(activity.getId() + "已复制", 0);
	}

	final AttentionMengdouActivity activity;
}
