/*
 * A ListView that shows a merchant header view above a list of WiFi entries and, once built,
 * starts two background loads through ExecutorHelper, one for the header data and one for the WiFi
 * list. merchantWiFiList is the same list the adapter displays, and merchant holds the header's
 * image and QR code URLs. The refresh methods post task objects on handler, so that work runs on
 * the thread that created the view. On each ACTION_DOWN the touched row's SlideView is chosen, and
 * every touch event is then forwarded to it. A bottom popup menu, built lazily, sends its button
 * clicks back to the hosting MerchantActivity.
 */
package com.renbedex.base.ui;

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

import com.renbedex.base.util.ImageLoader2;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.model.Merchant;
import com.renbedex.wifiunion.model.MerchantWiFiModel;
import com.renbedex.wifiunion.settings.adapter.MerchantWifiAdapter;
import com.renbedex.wifiunion.settings.activity.MerchantActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MerchantWifiListView extends ListView {

    /** Tag name. */
    private static final String TAG = "ListViewCompat";
    /**
     * The adapter is given this list itself, so whatever is put into it is what the rows show once
     * the adapter is notified.
     */
    List<MerchantWiFiModel> merchantWiFiList = new ArrayList<MerchantWiFiModel>();
    MerchantWifiAdapter adapter;
	private PopupWindow pop;
    List<MerchantWiFiModel> serverList = null;

	private MerchantDialogLayout merchantDialog;

    Merchant merchant = null;
    MerchantWifiListHeadView headView;

    public List<MerchantWiFiModel> getMerchantWiFiList()
    {
       return merchantWiFiList;
    }

    public MerchantWifiListView(Context context)
    {
    super(context);
	init(context);
    }

    public MerchantWifiListView(Context context, AttributeSet attrs)
    {
	super(context, attrs);
	init(context);
    }

    public MerchantWifiListView(Context context, AttributeSet attrs, int defStyle)
    {
	super(context, attrs, defStyle);
	init(context);
    }

    private MerchantWifiListHeadView buildHeadView(Context context) {
	return new MerchantWifiListHeadView(context);
    }

    /**
     * Field initializers run after super() but before the constructor body, so handler already
     * exists when init() starts the background tasks.
     */
    Handler handler = new Handler();

    /**
     * Returns true if at least one download was started, whether or not it succeeded. For example,
     * if the image URL is already cached but the QR code URL is not, only the QR code is fetched
     * and the result is true. An exception is printed and swallowed, and the flag keeps whatever
     * value it had reached by then.
     */
    final boolean downLoadImage() {
	boolean needNotify = false;
	try {
	    ImageLoader2 imageLoader = new ImageLoader2();
	    if (this.merchant != null) {
		if (this.merchant.getImgurl() != null) {
		    // The cache file name is the decimal hashCode of the URL, the same name downLoadImg
		    // saves under, so a file that exists means the image was fetched before.
		    if (!new File(ImageLoader2.cacheDir + String.valueOf(this.merchant.getImgurl().hashCode())).exists()) {
			downLoadImg(imageLoader, this.merchant.getImgurl());
			needNotify = true;
		    }
		}
		if (this.merchant.getQrcodeurl() != null) {
		    if (!new File(ImageLoader2.cacheDir + String.valueOf(this.merchant.getQrcodeurl().hashCode())).exists()) {
			downLoadImg(imageLoader, this.merchant.getQrcodeurl());
			needNotify = true;
		    }
		}
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	}
	return needNotify;
    }


    /**
     * Stores the image under String.valueOf(url.hashCode()), matching the lookup in downLoadImage.
     */
    private boolean downLoadImg(ImageLoader2 imageLoader, String url) throws Exception {
	return ImageLoader2.downloadImage(url, String.valueOf(url.hashCode()));
    }

    private void init(Context context) {

	this.setVerticalScrollBarEnabled(false);
	this.setDivider(this.getContext().getResources().getDrawable(R.color.list_driver));
	// A 1 dp divider rounded to whole pixels: density 1.5 gives (int)(1.5 + 0.5) = 2 px, and
	// density 2.0 gives (int)2.5 = 2 px.
	this.setDividerHeight((int) (1.0f*AppConfig.screenDensity + 0.5f));
	headView = this.buildHeadView(context);
	// The header goes in before setAdapter, which older Android versions require for header views.
	addHeaderView(headView);
	adapter =  new MerchantWifiAdapter(this.getContext(),merchantWiFiList);
	setAdapter(adapter);
	// The two loads are started one after the other with no ordering between them, and each task
	// receives this view.
	getHeadData();
	getWifiList();
    }

    void refreshHeadImage()
    {
	 HeadImageTask headImageTask = new HeadImageTask(this);
	 this.handler.post(headImageTask);
    }
    
    /**
     * 刷新view
     */
    void refreshVisitCount()
    {
	VisitCountTask visitCountTask = new VisitCountTask(this);
	this.handler.post(visitCountTask);
    }
    /**
     * 刷新列表
     */
    void refreshWifiList()
    {
	WifiRefreshTask wifiRefreshTask = new WifiRefreshTask(this);
	 this.handler.post(wifiRefreshTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

	final int action = ev.getAction();
	switch (action) {

	case MotionEvent.ACTION_DOWN: {

	    final int x = (int) ev.getX();
	    final int y = (int) ev.getY();

	    // Header rows count as positions, so position 0 is the header while it is visible.
	    final int postion = this.pointToPosition(x, y);
	    Log.e(TAG, "postion=" + postion);
	    if (postion != INVALID_POSITION) {

		// The header was added with no data object, so its item is null and the null check skips
		// it. A touch on the header or on empty space leaves the previous slide view focused.
		MerchantWiFiModel data = (MerchantWiFiModel) this.getItemAtPosition(postion);
		if (data != null) {
		    mFocusedItemView = data.slideView;

		}
	    }
	    break;
	}
	default:
	    break;
	}

	// Every event after the down, including moves and ups, goes to the last focused slide view
	// before the list handles it itself.
	if (mFocusedItemView != null) {
	    mFocusedItemView.onRequireTouchEvent(ev);
	}

	return super.onTouchEvent(ev);
    }

    private SlideView mFocusedItemView;

    public void shrinkListItem(int position) {
	// getChildAt takes an index among the currently visible children, not an adapter position.
	// Children that are not SlideView instances make the cast fail, and that failure is only
	// printed.
	View item = this.getChildAt(position);

	if (item != null) {
	    try {
		((SlideView) item).shrink();
	    } catch (ClassCastException e) {
	    	e.printStackTrace();
	    }
	}
    }
    public void getHeadData()
    {
	ExecutorHelper.executeTask(new HeadDataTask(this));
    }
   
    public void getWifiList()
    {
	ExecutorHelper.executeTask(new WifiListTask(this));
    }
  
	public void addWifi() {
	// Each menu action closes the popup first. The context must be a MerchantActivity, or the cast
	// throws.
	closeMerchantDialog();
	((MerchantActivity)this.getContext()).gotoAddMerchantWifiAcitivty();
    }

    public void changeImage() {
	closeMerchantDialog();
	((MerchantActivity)this.getContext()).toUpLoadImage(1, false);
    }
    
    public void photoImage() {
	closeMerchantDialog();
	((MerchantActivity)this.getContext()).toUpLoadImage(2, false);
    }

    /**
     * Returns true only when a showing popup was dismissed, so the caller can tell whether
     * anything was closed.
     */
    public boolean closeMerchantDialog() {
	if (pop != null && pop.isShowing()) {
	    pop.dismiss();
	    return true;
	}
	return false;
    }


    public void changeQRCode()
    {
	closeMerchantDialog();
	((MerchantActivity)this.getContext()).toUpLoadImage(1, true);

    }


    /**
     * The popup and its buttons are built once on the first call and reused afterwards.
     * AppConfig.screenWidth and AppConfig.screenHeight are passed as its width and height. It is not
     * focusable, and touches outside it are allowed.
     */
    public void showPopUpWindow(LinearLayout rootView) {
	if (merchantDialog == null) {
	    merchantDialog = new MerchantDialogLayout(this.getContext());
	    pop = new PopupWindow(merchantDialog, AppConfig.screenWidth, AppConfig.screenHeight, false);
	    pop.setOutsideTouchable(true);
	    merchantDialog.cancelButton.setOnClickListener(new CancelClickListener(this));
	    merchantDialog.addwifiButton.setOnClickListener(new AddWifiClickListener(this));
	    merchantDialog.photoimageButton.setOnClickListener(new PhotoClickListener(this));
	    merchantDialog.changeimageButton.setOnClickListener(new ChangeImageClickListener(this));
	    merchantDialog.changeqrcodeButton.setOnClickListener(new ChangeQrCodeClickListener(this));
	
	}
	// Every call shows the same popup at bottom center with zero offset, and rootView only serves
	// as the anchor window.
	pop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    }
