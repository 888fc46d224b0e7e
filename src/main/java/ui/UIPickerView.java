/*
 * Hosts one or more WheelView scrollers inside a Dialog, along with a title, a cancel button and a
 * confirm button. The constructors inflate the layout and attach this view as the dialog's
 * content. Callers then fill the wheels through setWheelValue or setAdapter, can split the area
 * into several weighted wheels with creatMultiWheelView, and call show to display the dialog or
 * close to dismiss it. Wheel 0 is the inflated picker, and extra wheels are addressed by their
 * child position in the wheel row, so the index-based getters and setters rely on
 * creatMultiWheelView having built that row.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

import adapter.ArrayWheelAdapter;
import adapter.NumericWheelAdapter;
import listener.OnPickerSelectListener;
import drawable.SelectorDrawables;

import java.util.ArrayList;

public class UIPickerView extends LinearLayout {

	/* 传递的数组 */
	private String[] wheelValue;
	/* 单轮选择的时候用的控件 */
	private WheelView wheelView;
	/* 多轮选择的时候用的控件 */
	private WheelView multiWheelView;
	/**
	 * Holds the wheels built by creatMultiWheelView in order, with the inflated wheel at index 0.
	 */
	private WheelView wheelViews[];
	/* 默认的标题 */
	private TextView titleView;
	/* 标题下边的灰线View */
	private RelativeLayout titleLayout;
	/* 取消 */
	private Button leftButton;
	/* 确认 */
	private Button rightButton;
	/* 滚动的View */
	private LinearLayout wheelViewLinearLayout;
	/**
	 * Looked up again on every measure pass, because its height follows the wheel row.
	 */
	private RelativeLayout wheelRelativeLayout;
	Dialog dialog;
	/* 滚轮区域的params */
	private android.widget.LinearLayout.LayoutParams layoutParams;
	private Window mWindow;
	/* 顶层Window的参数 */
	private WindowManager.LayoutParams lp;
	OnPickerSelectListener onPickerSelectListener;
	private Context _context;
	int tag;
	/**
	 * Number of wheels the multi-value getters walk; it stays 1 until creatMultiWheelView is given
	 * a count above 1 that equals the weights length.
	 */
	private int numOfWheelView = 1;

	/**
	 * Both constructors store the context before init, because init builds the dialog and inflates
	 * the layout from it.
	 */
	public UIPickerView(Context context) {
		super(context);
		_context = context;
		init();
	}

	public UIPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		init();
	}

	/* 传递值进行初始化 */
	private void initWheel() {
		// Resolved lazily so this works before or after creatMultiWheelView; id 0 matches its
		// position as the first wheel.
		if (wheelView == null) {
			wheelView = (WheelView) findViewById(R.id.emptyPicker);
			wheelView.setId(0);
		}

		// A null array leaves the existing adapter in place.
		if(wheelValue!=null)wheelView.setAdapter(new ArrayWheelAdapter<String>(wheelValue));
	}

	/*关闭对话框*/
	public void close() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Clears the wheel row and rebuilds it, with the inflated wheel always first at weights[0].
	 * Example: count 3 with weights {1,2,1} gives wheels with ids 0, 1 and 2 taking a quarter, a
	 * half and a quarter of the width. With null weights a single full-width wheel is added and
	 * numOfWheelView is left as it was.
	 */
	public void creatMultiWheelView(int count, float[] weights) {
		if (wheelView == null)
			wheelView = (WheelView) findViewById(R.id.emptyPicker);
		wheelView.setId(0);
		wheelViewLinearLayout.removeAllViewsInLayout();
		if (weights != null) {
			wheelViewLinearLayout.addView(wheelView, new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, weights[0]));
			if (count > 1 && count == weights.length) {
				numOfWheelView = count;
				this.wheelViews = new WheelView[count];
				this.wheelViews[0] = wheelView;
				for (int k = 1; k < count; k++) {
					multiWheelView = new WheelView(_context);
					// Each id equals its child position, which is the same index that
					// getWheelViewById and the index-based setters pass to getChildAt.
					multiWheelView.setId(k);
					wheelViews[k] = multiWheelView;
					wheelViewLinearLayout.addView(multiWheelView, new LinearLayout.LayoutParams(
							0, LayoutParams.WRAP_CONTENT, weights[k]));
				}
			}
		} else
			wheelViewLinearLayout.addView(wheelView,new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
	}

	/* 获取当前选中的项 */
	public int getCurrentItem() {
		// -1 signals that no wheel has been resolved yet.
		return wheelView != null ? wheelView.getCurrentItem() : -1;
	}

	/* 获取当前选中的项 */
	public int[] getCurrentItems() {
		int items[] = null;
	// Returns null for a single-wheel picker, where getCurrentItem is used instead.
	if (numOfWheelView > 1){
		items = new int[numOfWheelView];
		items[0] = wheelView.getCurrentItem();
		for (int k = 1; k < numOfWheelView; k++)
			items[k] = ((WheelView) wheelViewLinearLayout.getChildAt(k)).getCurrentItem();
	}
	return items;
	}

	/* 获取当前选中的值 */
	public String getSelectWheelValue() {
		String text = null;
		// Any failure, such as a missing wheel or adapter, is swallowed and yields null.
		try {
			text = wheelView.getAdapter().getItem(wheelView.getCurrentItem());
		} catch (Exception e) {
		}
		return text;
	}

	/* 获取当前选中的值 */
	public ArrayList<Object> getSelectWheelValues() {
		ArrayList<Object> a = null;
		// Like getCurrentItems, this returns null unless several wheels were built; each entry is
		// the adapter string at that wheel's current position.
		if (numOfWheelView > 1) {
			a = new ArrayList<Object>();
			a.add(wheelView.getAdapter().getItem(wheelView.getCurrentItem()));
			for (int k = 1; k < numOfWheelView; k++) {
				a.add(((WheelView) wheelViewLinearLayout.getChildAt(k))
						.getAdapter().getItem(
								((WheelView) wheelViewLinearLayout
										.getChildAt(k)).getCurrentItem()));
			}
		}
		return a;
	}

	/* 获取新传进来的数组 */
	public String[] getWheelValue() {
		return wheelValue;
	}

	public WheelView getWheelViewById(int Id) {
		return ((WheelView) wheelViewLinearLayout.getChildAt(Id));
	}

	public void init() {

		// The dialog is created first so that setContentView at the end can attach this view once
		// it is inflated; touching outside the dialog cancels it.
		dialog = new Dialog(_context,
				R.style.FullHeightDialog);
		dialog.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this view makes the findViewById calls below search the picker layout.
		inflater.inflate(R.layout.uipickerview, this);
		leftButton = (Button) findViewById(R.id.emptyleftButton);
		rightButton = (Button) findViewById(R.id.emptyrightButton);
		wheelViewLinearLayout = (LinearLayout) findViewById(R.id.wheelViewLinearLayout);

		leftButton.setBackgroundDrawable(SelectorDrawables.createSelector(
				getContext(),
				R.drawable.top_button_normal, R.drawable.top_button_click));
		rightButton.setBackgroundDrawable(SelectorDrawables.createSelector(
				getContext(),
				R.drawable.top_button_normal, R.drawable.top_button_click));
		rightButton.setText("确认");
		rightButton.setTextColor(-1);

		leftButton.setText("取消");
		leftButton.setTextColor(-1);

		// Only the confirm button gets a default listener here; the cancel button does nothing
		// until setLeftButton supplies one, and setRightButton replaces this listener.
		rightButton.setOnClickListener(new PickerButtonClickListener(this));
		titleView = (TextView) findViewById(R.id.emptypickerTitleView);
		titleLayout = (RelativeLayout) findViewById(R.id.emptytitleViewLine);
		dialog.setContentView(this);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		wheelRelativeLayout = (RelativeLayout) findViewById(R.id.wheelRelativeLayout);

		// The frame is sized to the row's measured height plus 10, so a 200-pixel row gives a
		// 210-pixel frame; the params object is reused across passes.
		if (layoutParams == null)
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, wheelViewLinearLayout.getMeasuredHeight() + 10);
		layoutParams.height = wheelViewLinearLayout.getMeasuredHeight() + 10;
		wheelRelativeLayout.setLayoutParams(layoutParams);
		wheelRelativeLayout.setBackgroundResource(R.drawable.ui_pickerview);
	}

	/* 设置滚轮从那个值到那个值 */
	public void setAdapter(int start, int end) {
		if (wheelView == null) {
			wheelView = (WheelView) findViewById(R.id.emptyPicker);
		}
		// Replaces only the first wheel's adapter, using the numeric range from start to end.
		wheelView.setAdapter(new NumericWheelAdapter(start, end));
	}

	/* 设置当前选中的项 */
	public void setCurrentItem(int item) {
		if (wheelView != null) {
			wheelView.setCurrentItem(item);
		}
	}
	
	/* 设置当前选中的项 */
	public void setCurrentItems(int wheelViewIndex, int item) {
		// Index 0 addresses the inflated wheel, a positive index addresses the row child at that
		// position, and a negative index is ignored.
		if (wheelView != null) {
			if (wheelViewIndex == 0)
				wheelView.setCurrentItem(item);
			if (wheelViewIndex > 0) {
				((WheelView) wheelViewLinearLayout.getChildAt(wheelViewIndex))
						.setCurrentItem(item);
			}
		}
	}

	/* 设置取消,实现点击事件 */
	public void setLeftButton(String text, android.view.View.OnClickListener listener) {
		leftButton.setText(text);
		leftButton.setOnClickListener(listener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		if (dialog != null)
			dialog.setOnDismissListener(onDismissListener);
	}

	/* 设置回调函数 */
	public void setOnPickerSelectListener(OnPickerSelectListener onPickerSelectListener) {
		// Null is ignored, so an existing listener cannot be cleared through this setter.
		if (onPickerSelectListener != null)
			this.onPickerSelectListener = onPickerSelectListener;
	}

	/* 设置确定,实现点击事件 */
	public void setRightButton(String text, android.view.View.OnClickListener listener) {
		rightButton.setText(text);
		rightButton.setOnClickListener(listener);
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/* 设置标题 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	/* 设置滚轮从那个值到那个值 */
	public void setWheelValue(int start, int end, int wheelViewIndex) {
		// Unlike setAdapter, this does not look up the first wheel, so wheel 0 must already have
		// been resolved by initWheel, setAdapter or creatMultiWheelView.
		if (wheelViewIndex == 0)
			wheelView.setAdapter(new NumericWheelAdapter(start, end));
		if (wheelViewIndex > 0) {
			((WheelView) wheelViewLinearLayout.getChildAt(wheelViewIndex))
					.setAdapter(new NumericWheelAdapter(start, end));
		}
	}

	public void setWheelValue(String[] newValue) {
		this.wheelValue = newValue;
		initWheel();
	}

	public void setWheelValue(String[] newValue, int wheelViewIndex) {
		// A null array changes nothing.
		if (newValue != null) {
			if (wheelViewIndex == 0)
				wheelView.setAdapter(new ArrayWheelAdapter<String>(newValue));
			if (wheelViewIndex > 0) {
				((WheelView) wheelViewLinearLayout.getChildAt(wheelViewIndex))
						.setAdapter(new ArrayWheelAdapter<String>(newValue));
			}
		}
	}

	/* 显示 */
	public void show() {
		// Window attributes are set to gravity 80 and full width before showing, and the content
		// view is set again on each call.
		this.mWindow = this.dialog.getWindow();
		this.lp = mWindow.getAttributes();
		this.lp.gravity = 80;
		this.lp.width = LayoutParams.MATCH_PARENT;
		this.dialog.onWindowAttributesChanged(lp);
		dialog.setContentView(this);
		this.dialog.show();
	}
}
