/*
 * Shows a merchant's Wi-Fi list under a MerchantWifiListHeadView header. Head data and the list
 * are loaded on MainActivity's shared executor, and UI updaters are posted through a Handler made
 * on the constructing thread. Each touch gesture is forwarded to the SlideView of the row pressed
 * at ACTION_DOWN, which lets rows slide. A popup built once offers add-Wi-Fi and logo or QR-code
 * actions. Each action dismisses the popup and then calls the hosting MerchantActivity, so the
 * Context must be that activity.
 */
package com.renbedex.wifiunion.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.activity.MerchantActivity;
import com.renbedex.wifiunion.adapter.MerchantWifiAdapter;
import com.renbedex.wifiunion.config.AppState;
import com.renbedex.wifiunion.model.Merchant;
import com.renbedex.wifiunion.model.MerchantWiFiModel;
import com.renbedex.wifiunion.util.AsyncImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MerchantWifiListView extends ListView {

	private static final String TAG = "ListViewCompat";

	/**
	 * The same list instance is handed to the adapter in init and returned by getMerchantWiFiList.
	 */
	List merchantWiFiList = new ArrayList();

	/**
	 * Holds the row chosen at the latest ACTION_DOWN and keeps receiving the rest of that
	 * gesture's events.
	 */
	private SlideView mFocusedItemView;

	MerchantWifiAdapter adapter;
	MerchantWifiListHeadView headView;

	List serverList = null;

	Merchant merchant = null;

	/**
	 * new Handler() binds to the Looper of the thread that builds the view, normally the UI
	 * thread, so posted updaters run there.
	 */
	Handler handler = new Handler();

	public MerchantWifiListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MerchantWifiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MerchantWifiListView(Context context) {
		super(context);
		init(context);
	}

	private MerchantWifiListHeadView buildHeadView(Context context) {
		return new MerchantWifiListHeadView(context);
	}

	/**
	 * Each URL is checked against a cache file named after its hashCode and downloaded only when
	 * that file is missing. The method returns true if any download was started, whatever
	 * saveImage returns. For example, a cached logo and an uncached QR code fetch only the QR code
	 * and return true. An exception is printed and the flag set so far is returned.
	 */
	final boolean downLoadImage() {
		boolean downLoad = false;
		try {
			AsyncImageLoader imageLoader = new AsyncImageLoader();
			if (merchant != null) {
				if (merchant.getImgurl() != null) {
					// Concatenating cacheDir with the hash gives a name such as cacheDir +
					// "-12345". downLoadImg passes the same hash string to saveImage.
					File cacheImg = new File(AsyncImageLoader.cacheDir
							+ merchant.getImgurl().hashCode());
					if (!cacheImg.exists()) {
						downLoadImg(imageLoader, merchant.getImgurl());
						downLoad = true;
					}
				}
				if (merchant.getQrcodeurl() != null) {
					File cacheQrCode = new File(AsyncImageLoader.cacheDir
							+ merchant.getQrcodeurl().hashCode());
					if (!cacheQrCode.exists()) {
						downLoadImg(imageLoader, merchant.getQrcodeurl());
						downLoad = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downLoad;
	}

	private boolean downLoadImg(AsyncImageLoader imageLoader, String imgUrl) {
		return AsyncImageLoader
				.saveImage(imgUrl, String.valueOf(imgUrl.hashCode()));
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		setDivider(this.getContext().getResources()
				.getDrawable(R.drawable.gray));
		// The divider is 1 dp rounded to whole pixels. At density 1.5, (int)(1.5 + 0.5) gives 2
		// px.
		setDividerHeight((int) (1 * AppState.density + 0.5f));
		headView = buildHeadView(context);
		// The header takes position 0 and is added before setAdapter, which older ListView
		// versions require.
		addHeaderView(headView);
		adapter = new MerchantWifiAdapter(this.getContext(), merchantWiFiList);
		setAdapter(adapter);
		// Both loads start from the constructor, so MainActivity._instance and its executor must
		// exist before this view is built.
		getHeadData();
		getWifiList();
	}

	private void refreshHeadImage() {
		HeadImageUpdater updateThread = new HeadImageUpdater(this);
		handler.post(updateThread);
	}

	private void refreshVisitCount() {
		VisitCountUpdater updateThread = new VisitCountUpdater(this);
		handler.post(updateThread);
	}

	private void refreshWifiList() {
		WifiListUpdater updateThread = new WifiListUpdater(this);
		handler.post(updateThread);
	}

	
	/**
	 * 增加wifi
	 */
	public void addWifi() {
		closeMerchantDialog();
		((MerchantActivity) this.getContext())
				.gotoAddMerchantWifiAcitivty();
	}

	/**
	 * 更换logo
	 */
	public void changeImage() {
		// changeImage, changeQRCode and photoImage differ only in the arguments passed to
		// toUpLoadImage.
		closeMerchantDialog();
		((MerchantActivity) this.getContext()).toUpLoadImage(1, false);
	}

	/**
	 * 更换二维码
	 */
	public void changeQRCode() {
		closeMerchantDialog();
		((MerchantActivity) this.getContext()).toUpLoadImage(1, true);
	}

	/**
	 * Returns whether a showing popup was dismissed. It returns false if the popup was never built
	 * or is already hidden.
	 */
	public boolean closeMerchantDialog() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			return true;
		}
		return false;
	}

	public void getHeadData() {
		HeadDataLoader updateThread = new HeadDataLoader(this);
		MainActivity._instance.executorService.execute(updateThread);
	}

	public List getMerchantWiFiList() {
		return merchantWiFiList;
	}

	public void getWifiList() {
		WifiListLoader updateThread = new WifiListLoader(this);
		MainActivity._instance.executorService.execute(updateThread);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN changes the focused row. Other actions go to the row chosen earlier.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int postion = pointToPosition(x, y);
			Log.e(TAG, "postion=" + postion);
			// A touch between rows gives INVALID_POSITION and leaves the previous focused row in
			// place.
			if (postion != INVALID_POSITION) {
				// The header added without data yields null here, which the check skips. Every
				// other item is assumed to be a MerchantWiFiModel.
				MerchantWiFiModel data = (MerchantWiFiModel) getItemAtPosition(postion);
				if (data != null) {
					mFocusedItemView = data.slideView;
				}
			}
		}
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(ev);
		}
		// super still runs, so normal scrolling and item clicks keep working alongside the slide
		// handling.
		return super.onTouchEvent(ev);
	}

	/**
	 * 拍照换logo
	 */
	public void photoImage() {
		closeMerchantDialog();
		((MerchantActivity) this.getContext()).toUpLoadImage(2, false);
	}

	private PopupWindow pop;

	private MerchantDialogLayout merchantDialog;

	public void showPopUpWindow(LinearLayout mainLayout) {
		// The dialog, popup and listeners are built on the first call only. Later calls reuse
		// them, so the listeners always refer to this list.
		if (merchantDialog == null) {
			merchantDialog = new MerchantDialogLayout(this.getContext());
			pop = new PopupWindow(merchantDialog, AppState.popupWidth,
					AppState.popupHeight, false);
			pop.setOutsideTouchable(true);
			merchantDialog.cancelButton
					.setOnClickListener(new CancelClickListener(this));
			merchantDialog.addwifiButton
					.setOnClickListener(new AddWifiClickListener(this));
			merchantDialog.photoimageButton
					.setOnClickListener(new PhotoClickListener(this));
			merchantDialog.changeimageButton
					.setOnClickListener(new ChangeImageClickListener(this));
			merchantDialog.changeqrcodeButton
					.setOnClickListener(new ChangeQrCodeClickListener(this));
		}
		// The popup is shown at the bottom centre of mainLayout's window on every call, including
		// repeat calls.
		pop.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * getChildAt takes an index among the visible children, not an adapter position. Index 0 is
	 * the first visible row, which may be the header. A child that is not a SlideView throws
	 * ClassCastException, which is printed and ignored.
	 */
	public void shrinkListItem(int position) {
		View item = getChildAt(position);
		if (item != null) {
			try {

				((SlideView) item).shrink();

			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
	}
}
