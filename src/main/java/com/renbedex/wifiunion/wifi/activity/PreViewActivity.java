/*
 * Shows an image file, given as the "path" extra, in a DragImageView, turned upright according to
 * its EXIF orientation. onCreate calls finish when the file does not exist. Otherwise resizeImage
 * decodes the file into srcBitmap, draws it rotated into preBitmap and shows that bitmap. onStop
 * deletes the temporary small image and any source file under ImageLoader2.cacheDir. onDestroy
 * recycles both bitmaps unless isBitMap is set. compressImageByQuality writes a JPEG whose quality
 * is stepped down until it is near 100 KB, and the progress-dialog helpers share the single
 * proDialog field.
 */
package com.renbedex.wifiunion.wifi.activity;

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

import com.renbedex.base.ui.DragImageView;
import com.renbedex.base.ui.MyProgressDialog;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.ImageLoader2;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PreViewActivity extends Activity implements View.OnTouchListener {
	private TopBar topBar;
	DragImageView previewImage;

	Intent intent;
	String path = "";
	boolean isqrcode = false;
	boolean canSaveImage = false;
	/**
	 * When true, onDestroy drops the bitmap references without recycling them.
	 */
	private boolean isBitMap = false;

	int window_width, window_height;// 控件宽度
	int state_height;// 状态栏的高度
	Handler handler = new Handler();
	/**
	 * Path of a temporary image. onStop deletes it whenever it is non-empty.
	 */
	String smallImagePath = "";
	MyProgressDialog proDialog = null;

	Bitmap srcBitmap;
	Bitmap preBitmap;
	private int degree;
	private ViewTreeObserver viewTreeObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_view);

		topBar = (TopBar) findViewById(R.id.preview_main_top);
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.titleText.setText(getString(R.string.preview));
		topBar.rightButton.setImageResource(R.drawable.save_selector);

		previewImage = (DragImageView) findViewById(R.id.preview_img_view);

		intent = getIntent();
		if (intent != null) {
			if (intent != null) {
				path = getIntent().getExtras().getString("path");
				// getBoolean returns false when the "isqrcode" extra is absent.
				isqrcode = getIntent().getExtras().getBoolean("isqrcode");
			}
			if (path != null && !path.equals("")) {
				File tempfile = new File(path);
				if (!tempfile.exists()) {
					PreViewActivity.this.finish();
					ToastUtil.show("图片保存失败", 1000);
				}
				resizeImage(path);

			}
		}

		topBar.leftButton.setOnClickListener(new PreviewBackClickListener(this));
		topBar.rightButton.setOnClickListener(new SaveClickListener(this));
	}

	/**
	 * Compresses at quality 100 first, then retries at 95, 90 and so on down to 0, so there are at
	 * most 20 retries. The last attempt is written to PATH, replacing any file already there. A
	 * write error is only printed, and the method returns normally.
	 */
	final void compressImageByQuality(Bitmap image, String PATH) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Integer division truncates, so the loop stops below 101 * 1024 = 103424 bytes; for
		// example, 103000 bytes gives 100 and stops. It also stops at quality 0.
		while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 5;// 每次都减少5
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}

		File myCaptureFile = new File(PATH);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(myCaptureFile);
			fos.write(baos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeProgressDialog() {
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both bitmaps are recycled and nulled here, so nothing may draw them after onDestroy.
		if (preBitmap != null) { // 回收bitmap,释放内存

			if (!isBitMap) {
				preBitmap.recycle();
			}
			preBitmap = null;
		}

		if (srcBitmap != null) { // 回收bitmap,释放内存

			if (!isBitMap) {
				srcBitmap.recycle();
			}
			srcBitmap = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// This runs on every stop, not only when the activity closes. A cached source file is
		// therefore gone if the activity comes back, while the bitmap already in memory stays on
		// screen.
		if (smallImagePath != null && !smallImagePath.equals("")) {// 删除临时生成的图片
			File filee = new File(smallImagePath);
			filee.delete();
		}

		if (path != null && !path.equals("")) {
			// Only files inside the image loader's cache directory are deleted. Paths outside it
			// are left alone.
			if (path.startsWith(ImageLoader2.cacheDir)) {
				File tempfile = new File(path);
				tempfile.delete();
			}
		}
	}

	long clickTime = 0;
	Runnable target = new TargetRunnable(this);

	Runnable okRunable = new OkRunnable(this);

	Runnable errorRunable = new ErrorRunnable(this);

	/**
	 * The dialog is built once and reused. It is not cancelable, so only code can close it, for
	 * example closeProgressDialog. Its text is reset on every call.
	 */
	final void showProgressDialog() {
		if (proDialog == null) {
			proDialog = new MyProgressDialog(this);
			proDialog.setCancelable(false);
		}
		if (!proDialog.isShowing()) {
			proDialog.show();
		}
		proDialog.loadingDialogText.setText("正在上传，请稍候...");
	}

	/**
	 * Reads the rotation from the EXIF data, decodes the file and draws it into a new ARGB_8888
	 * bitmap sized for the rotated image. If decoding fails, srcBitmap stays null and the activity
	 * finishes.
	 */
	public void resizeImage(String path) {

		degree = 0;
		if (path != null && !path.equals("")) {
			try {
				// 从指定路径下读取图片，并获取其EXIF信息
				ExifInterface exifInterface = new ExifInterface(path);
				// 获取图片的旋转信息
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					degree = 90;

				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					degree = 180;

				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					degree = 270;

				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				srcBitmap = BitmapFactory.decodeFile(path);
				if (srcBitmap != null) {
					if (degree == 90 || degree == 270) {
						// For a quarter turn the width and height are swapped. A 400x300 source
						// gets a 300x400 target.
						preBitmap = Bitmap.createBitmap(srcBitmap.getHeight(), srcBitmap.getWidth(), Bitmap.Config.ARGB_8888);
					} else {
						preBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					}
				}
			} catch (java.lang.OutOfMemoryError e) {
				// After an out-of-memory error, decoding is retried at inSampleSize 4, about a
				// quarter of each side. A 4000x3000 image decodes near 1000x750, and the target
				// bitmap is sized from that result.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				srcBitmap = BitmapFactory.decodeFile(path, options);
				if (srcBitmap != null) {
					if (degree == 90 || degree == 270) {
						preBitmap = Bitmap.createBitmap(srcBitmap.getHeight(), srcBitmap.getWidth(), Bitmap.Config.ARGB_8888);
					} else {
						preBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					}
				}
			}
		}

		if (srcBitmap == null) {
			PreViewActivity.this.finish();
			return;
		}

		int width = srcBitmap.getWidth();
		int height = srcBitmap.getHeight();

		Matrix m = new Matrix();

		// Rotating about the centre leaves a quarter-turned image off-centre in the swapped
		// canvas, and the translation below moves it back. For a 400x300 image at 90 degrees, the
		// rotated box spans x 50..350 and y -50..350. Shifting by (-50, +50) places it exactly in
		// 0..300 by 0..400.
		m.setRotate(degree, (float) width / 2, (float) height / 2);// 按图片方向旋转
		float targetX = 0, targetY = 0;

		if (degree == 90 || degree == 270) {
			if (width > height) {
				targetX = 0 - ((float) width / 2 - (float) height / 2);
				targetY = 0 + ((float) width / 2 - (float) height / 2);
			} else {
				targetX = 0 + ((float) height / 2 - (float) width / 2);
				targetY = 0 - ((float) height / 2 - (float) width / 2);
			}
		}

		// At 0 or 180 degrees both offsets stay 0, because a half turn about the centre keeps the
		// image inside its own bounds.
		m.postTranslate(targetX, targetY);

		Paint paint = new Paint();

		Canvas canvas = new Canvas(preBitmap);

		canvas.drawBitmap(srcBitmap, m, paint);

		previewImage.setImageBitmap(preBitmap);
		previewImage.setmActivity(this);
		viewTreeObserver = previewImage.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(this));

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;

	}

}
