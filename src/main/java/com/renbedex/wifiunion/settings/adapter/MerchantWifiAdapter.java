/*
 * Lists a merchant's hotspots as sliding rows. Deleting one calls MerchantApi on a worker thread;
 * when the server answers with code 0, the row is removed from the shared list and the view
 * refreshes.
 */
package com.renbedex.wifiunion.settings.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbedex.base.ui.SlideView;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.MerchantApi;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.model.MerchantWiFiModel;

import java.util.List;

/**
 * Rows of the merchant's hotspots (name, MAC, review state) as SlideViews: sliding a row left shows its
 * delete button.
 */
public class MerchantWifiAdapter extends BaseAdapter {
	private final Context context;
	private final List<MerchantWiFiModel> list;
	/**
	 * Created with the adapter, so it posts to the Looper of the constructing thread; build the
	 * adapter on the UI thread.
	 */
	private final Handler handler = new Handler();

	public MerchantWifiAdapter(Context context, List<MerchantWiFiModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MerchantWiFiModel model = list.get(position);
		// A recycled row is always a SlideView, because this adapter returns nothing else.
		SlideView slideView = (SlideView) convertView;
		if (slideView == null) {
			slideView = new SlideView(context);
			slideView.setContentView(LayoutInflater.from(context).inflate(R.layout.member_merchant_wifi_item, null));
			TextView delete = new TextView(context);
			delete.setText("删除");
			delete.setGravity(Gravity.CENTER);
			delete.setTextColor(Color.WHITE);
			delete.setBackgroundColor(Color.RED);
			// The delete button is 80 dp wide, converted to pixels: at density 2.0 that is 160 px.
			slideView.setHolder(delete, (int) (80 * context.getResources().getDisplayMetrics().density));
		}
		// A recycled row may still be slid open from its last item, so it is closed before
		// rebinding.
		slideView.shrink();
		// The model keeps a reference to the row that now shows it.
		model.slideView = slideView;
		((TextView) slideView.findViewById(R.id.merchant_wifi_item_ssid)).setText(model.ssid);
		((TextView) slideView.findViewById(R.id.merchant_wifi_item_mac)).setText(model.routemac);
		((TextView) slideView.findViewById(R.id.merchant_wifi_item_state)).setText(model.statu == 0 ? "待审核" : "已通过");
		// Child 1 gets a fresh listener on each bind, so the button deletes this row's model.
		slideView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				delete(model);
			}
		});
		return slideView;
	}

	private void delete(final MerchantWiFiModel model) {
		ExecutorHelper.executeTask(new Runnable() {
			public void run() {
				// Runs off the UI thread; only the result code crosses back.
				final int code = MerchantApi.deleteMerchantWifi(model.wifiId);
				handler.post(new Runnable() {
					public void run() {
						if (code == 0) {
							// Removes the model from the list reference the adapter was given, so
							// the caller's list shrinks too.
							list.remove(model);
							notifyDataSetChanged();
							ToastUtil.show("删除成功", 1000);
						} else {
							ToastUtil.show("删除失败，请稍后重试", 1000);
						}
					}
				});
			}
		});
	}
}
