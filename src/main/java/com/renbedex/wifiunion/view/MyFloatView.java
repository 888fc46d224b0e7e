package com.renbedex.wifiunion.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.config.AppState;

/**
 * Floating window view that can be dragged vertically. It moves through the
 * WindowManager.LayoutParams shared by RenbedexApplication.
 */
public class MyFloatView extends LinearLayout {

	private ImageView closeImage;
	private Button copyButton;
	/**
	 * Field initializers run after super(context), so getContext() is already available here.
	 */
	private WindowManager windowManager = (WindowManager) getContext()
			.getApplicationContext().getSystemService("window");
	private WindowManager.LayoutParams windowManagerParams = ((RenbedexApplication) getContext()
			.getApplicationContext()).getMywmParams();

	public MyFloatView(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.my_float_view, this,
				true);
		closeImage = (ImageView) findViewById(R.id.close);
		closeImage.setOnClickListener(new CloseClickListener(this));
		copyButton = (Button) findViewById(R.id.mailaddress_copy);
		copyButton.setOnClickListener(new CopyClickListener(this));
	}

	/**
	 * Puts the view above the finger. For example, rawY 800, height 100 and offset 50 give y =
	 * 650.
	 */
	private void upPosition() {
		windowManagerParams.y = (int) y - getMeasuredHeight()
				- AppState.floatOffset;
		windowManager.updateViewLayout(this, windowManagerParams);
	}

	private void updateViewPosition(float f) {
		windowManagerParams.y += (int) f;
		windowManager.updateViewLayout(this, windowManagerParams);
	}

	private float startY = 0;
	private float moveY = 0;
	private float y;
	private float mStartY;
	private float mTouchY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getRawY();
			moveY = 0;
			break;
		case MotionEvent.ACTION_UP:
			startY = 0;
			moveY = 0;
			break;
		// Moves by the distance since the last event, then resets the start. Going 500 → 510 → 525
		// moves +10, then +15.
		case MotionEvent.ACTION_MOVE:
			moveY = event.getRawY() - startY;
			startY = event.getRawY();
			updateViewPosition(moveY);
			break;
		}
		// Consuming ACTION_DOWN is what keeps the later MOVE events coming to this view.
		return true;

	}
}
