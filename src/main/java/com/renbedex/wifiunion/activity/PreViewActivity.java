/*
 * Previews an image file passed in the intent inside a draggable image view, turned upright
 * according to its EXIF orientation. onCreate reads path and isqrcode, then resizeImage decodes
 * the file. It draws the image into a new bitmap through a rotate-and-translate matrix and
 * registers a layout listener on the view. compressImageByQuality writes a bitmap as JPEG,
 * lowering quality until it fits about 100 KB. onStop deletes the temporary small image and any
 * source file under the image cache directory, and onDestroy recycles both bitmaps unless isBitMap
 * is set.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.renbedex.wifiunion.util.AsyncImageLoader;
import com.renbedex.wifiunion.util.ToastUtil;
import com.renbedex.wifiunion.view.DragImageView;
import com.renbedex.wifiunion.view.MyProgressDialog;
import com.renbedex.wifiunion.view.TopBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 预览图 
 */
public class PreViewActivity extends Activity implements View.OnTouchListener {
	String path = "";
	boolean isqrcode = false;

	int state_height;
	int window_height;
	int window_width;

	private boolean canSaveImage = false;

	@Override
	public void finish() {
		super.finish();
		// 第一个参数是即将进入的页面的动画，第二个参数是当前页面的动画
		overridePendingTransition(2130968576, 2130968577);
	}

	private Bitmap preBitmap;
	DragImageView previewImage;
	Intent intent;
	private TopBar topBar;
	private ViewTreeObserver viewTreeObserver;
	/**
	 * EXIF rotation in degrees: 0, 90, 180 or 270. It is reset to 0 at the start of each
	 * resizeImage.
	 */
	private int degree;

	// 预览图执行布局图片handler
	Handler handler = new Handler();

	/**
	 * Decoded source image; preBitmap is the rotated copy shown in the view.
	 */
	Bitmap srcBitmap;

	/**
	 * Deleted in onStop when non-empty.
	 */
	String smallImagePath = "";

	// compress picture
	final void compressImageByQuality(Bitmap image, String filePath) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Integer division means the loop stops below 103,424 bytes, since 103,423/1024 is 100.
		// Quality steps 100, 95, 90, … until the output fits or quality reaches 0.
		while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 5;// 每次都减少
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		// The file gets whatever the last pass produced, even when quality reached 0 and the data
		// is still above the limit.
		File file = new File(filePath);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * previewImage must already be found, since the rotated bitmap is set on it.
	 */
	public void resizeImage(String filePath) {
		degree = 0;
		// An empty path skips decoding, so the activity finishes when srcBitmap is still null.
		if (filePath == null || filePath.equals("")) {

		} else {
			try {
				ExifInterface exifInterface = new ExifInterface(filePath);
				// The default of -1 marks a missing tag. That value, and any orientation other
				// than the three rotations (flips included), leaves degree at 0.
				int i = exifInterface.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, -1);
				if (i == ExifInterface.ORIENTATION_ROTATE_90) {
					degree = 90;
				} else if (i == ExifInterface.ORIENTATION_ROTATE_180) {
					degree = 180;
				} else if (i == ExifInterface.ORIENTATION_ROTATE_270) {
					degree = 270;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				srcBitmap = BitmapFactory.decodeFile(filePath);
				// decodeFile returns null for missing or unreadable files
				if (srcBitmap != null) {
					// A quarter turn swaps the output size. For example, a 4000x3000 photo with
					// degree 90 gets a 3000x4000 target.
					if (degree == 90 || degree == 270) {
						preBitmap = Bitmap.createBitmap(srcBitmap.getHeight(),
								srcBitmap.getWidth(), Bitmap.Config.ARGB_8888);
					} else {
						preBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
								srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					}
				}
			} catch (OutOfMemoryError oe) {
				// Retries at a quarter of the width and height, which is 1/16 of the pixels, after
				// running out of memory on a full decode.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				srcBitmap = BitmapFactory.decodeFile(filePath, options);

				if (srcBitmap != null) {
					if (degree == 90 || degree == 270) {
						preBitmap = Bitmap.createBitmap(srcBitmap.getHeight(),
								srcBitmap.getWidth(), Bitmap.Config.ARGB_8888);
					} else {
						preBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
								srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					}
				}
				
			}

		}
		if (srcBitmap == null) {
			finish();
		} else {
			int width = srcBitmap.getWidth();
			int height = srcBitmap.getHeight();

			Matrix matrix = new Matrix();

			// Rotating about the source centre leaves the rotated image centred on the original
			// box. For 90 and 270 it then overhangs the swapped target box by half the size
			// difference.
			matrix.setRotate(degree, width / 2f, height / 2f);

			float translateX = 0;
			float translateY = 0;
			if (degree == 90 || degree == 270) {
				// Example for 4000x3000 at degree 90: translateX = 1500 - 2000 = -500 and
				// translateY = 500. This moves the rotated box from x 500..3500, y -500..3500 to x
				// 0..3000, y 0..4000. Portrait 3000x4000 mirrors this with (+500, -500).
				if (width > height) {
					translateX = height / 2f - width / 2f;
					translateY = -translateX;
				} else {
					translateY = width / 2f - height / 2f;
					translateX = -translateY;
				}
			}

			matrix.postTranslate(translateX, translateY);

			Paint paint = new Paint();

			Canvas canvas = new Canvas(preBitmap);

			// Draws into preBitmap, which was sized with swapped dimensions for quarter turns.
			canvas.drawBitmap(srcBitmap, matrix, paint);

			previewImage.setImageBitmap(preBitmap);
			previewImage.setmActivity(this);
			
			this.viewTreeObserver = previewImage
					.getViewTreeObserver();
			// The listener fires after layout, when the view has its measured size.
			this.viewTreeObserver
					.addOnGlobalLayoutListener(new PreviewLayoutListener(this));
		}
	}
	
	/**
	 * When true, onDestroy only drops the bitmap references and does not recycle them.
	 */
	boolean isBitMap=false;

	Runnable target = new PreviewTargetTask(this);
	Runnable okRunable = new PreviewOkTask(this);
	Runnable errorRunable = new PreviewErrorTask(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903143);
		topBar = (TopBar) this.findViewById(2131362167);
		topBar.leftButton.setImageResource(2130837528);
		topBar.titleText.setText(getString(2131165204));
		topBar.rightButton.setImageResource(2130837887);

		previewImage = (DragImageView) this.findViewById(2131362168);

		intent = getIntent();

		if (null != intent) {
			if (intent != null) {
				// A missing path extra gives null, which skips the loading block below.
				path = getIntent().getExtras().getString("path");
				isqrcode = getIntent().getExtras().getBoolean("isqrcode");

			}
		}

		if (path != null && !path.equals("")) {
			File f = new File(path);
			// finish only schedules the close, so resizeImage still runs for the missing file. Its
			// null decode then leads to finish as well.
			if (!f.exists()) {
				finish();
				ToastUtil.show("图片保存失败",1000);
			}
			this.resizeImage(path);
		}
		

		topBar.leftButton.setOnClickListener(new PreviewBackClickListener(this));
		topBar.rightButton
				.setOnClickListener(new PreviewSaveClickListener(this));
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Both references are cleared either way, so the activity no longer holds the bitmaps
		// after destruction.
		if (preBitmap != null) {
			if(!isBitMap){
				preBitmap.recycle();
			}
			
			preBitmap = null;
		}

		if (srcBitmap != null) {
			if(!isBitMap){
				srcBitmap.recycle();
			}
			
			srcBitmap = null;
		}
	}

	@Override
	protected void onStop() {

		super.onStop();
		// Temporary files are removed on every stop, not only on finish, so they are already gone
		// when the screen returns from the background.
		if (this.smallImagePath != null && !this.smallImagePath.equals("")) {
			final File file = new File(this.smallImagePath);
			file.delete();
		}
		
		if (path != null && !path.equals("")) {
			// Only paths under the cache directory are deleted; a path outside it is left in
			// place.
			if (path.startsWith(AsyncImageLoader.imageCacheDir)) {
                final File file = new File(path);
                file.delete();
            }

		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event to other handlers.
		return false;
	}

	private long clickTime = 0;


	
	private void closeProgressDialog() {
		if (this.proDialog != null) {
			if (this.proDialog.isShowing()) {
				this.proDialog.dismiss();
			}
		}
	}

	// 进度条
	MyProgressDialog proDialog = null;

	final void showProgressDialog() {

		// The dialog is created once and set non-cancelable, so the back key cannot dismiss it.
		if (this.proDialog == null) {
			this.proDialog = new MyProgressDialog(this);
			this.proDialog.setCancelable(false);
		}
		if (!this.proDialog.isShowing()) {
			this.proDialog.show();
		}
		this.proDialog.loadingDialogText.setText("正在上传，请稍候...");

	}






}
