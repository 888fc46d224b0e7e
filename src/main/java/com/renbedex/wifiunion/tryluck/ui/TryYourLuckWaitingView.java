/*
 * Draws a looping loading animation on a SurfaceView from its own thread. A ball bounces at the
 * screen centre, throwing fading particles as it rises and fading ovals on each landing, and
 * splits into two half-discs on every second landing. surfaceCreated starts InternalThread, which
 * about every 20 ms clears the canvas, draws the ovals and then the ball. setPause parks the
 * thread on pauseObj, and surfaceDestroyed sets exit, wakes the thread and joins it. ticks selects
 * each drawable's colour from the four-entry array and advances each time the ball stops.
 */
package com.renbedex.wifiunion.tryluck.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renbedex.wifiunion.comm.AppConfig;

import java.util.ArrayList;
import java.util.Random;

public class TryYourLuckWaitingView extends SurfaceView implements
		SurfaceHolder.Callback {

	private float SCREEN_WIDTH = AppConfig.screenWidth;
	private float SCREEN_HEIGHT = AppConfig.screenHeight;

	private int[] color = { 0xffffc002, // 橙
			0xffee1c1c, // 红
			0xff2ec8ee, // 蓝
			0xff976be9 }; // 紫

	interface BallListener {
		void onBallDown();

		void onBallStop();
	}

	class Particle {
		private float xSpeed;
		private float ySpeed;
		private float fade;
		private Point position;
		private int radius;
		private Paint paint;
		private ArrayList<Particle> list;

		public Particle(ArrayList<Particle> list, Point mPoint, int color) {
			this.list = list;
			fade = 100;
			paint = new Paint();
			// Horizontal speed is a random step below 4*height/450, halved and given a random
			// sign; the vertical speed makes the total speed height/150. On an 1800-px screen that
			// is 0 to 7.5 horizontally with a total of 12.
			xSpeed = new Random()
					.nextInt((int) (4.0f * SCREEN_HEIGHT / 450.0f));
			xSpeed = xSpeed / 2.0f;
			if (new Random().nextBoolean()) {
				xSpeed = -xSpeed;
			}
			ySpeed = (float) (Math.pow((SCREEN_HEIGHT / 150.0f), 2) - Math
					.pow(xSpeed, 2));
			ySpeed = -(float) Math.sqrt(ySpeed);
			paint.setColor(color);
			radius = new Random().nextInt(4) + 4;
			position = mPoint;
		}

		public void drawCanvas(Canvas canvas) {
			// A particle removes itself after 50 frames of fading, or once it drops below the
			// vertical centre.
			if (fade <= 0 || position.y > SCREEN_HEIGHT / 2) {
				list.remove(this);
				return;
			}
			fade -= 2;
			position.x -= xSpeed;
			position.y -= ySpeed;
			float f = fade / 100.0f * 255.0f;
			int v = (int) f;
			paint.setAlpha(v);
			canvas.drawCircle(position.x, position.y, radius, paint);
		}
	}

	class BallCircle {
		private float fade;
		private Paint paint;
		/**
		 * Half-width of the oval; it starts at a sixth of the screen width and grows 12 px per
		 * frame, and the oval's height is half its width.
		 */
		private float OVAL_SPEED = SCREEN_WIDTH / 6;
		private ArrayList<BallCircle> list;

		public BallCircle(ArrayList<BallCircle> list, int color) {
			this.list = list;
			fade = 100;
			paint = new Paint();
			paint.setColor(color);
		}

		public void drawCanvas(Canvas canvas) {
			OVAL_SPEED += 12;
			// Removed after 50 frames, when fade reaches zero.
			if (fade <= 0) {
				list.remove(this);
				return;
			}
			fade -= 2;
			float f = fade / 100.0f * 255.0f;
			int v = (int) f;
			paint.setAlpha(v);

			// The stroke starts near 1 px, because OVAL_SPEED*6 begins at about the screen width,
			// then widens with the oval up to 5.
			float stroke = (OVAL_SPEED * 6 - SCREEN_WIDTH)
					/ (SCREEN_WIDTH * 2) * 6 + 1;
			stroke = stroke > 5 ? 5 : stroke;
			paint.setStrokeWidth(stroke);
			
			RectF oval = new RectF();
			paint.setStyle(Paint.Style.STROKE);

			oval.set(SCREEN_WIDTH / 2 - OVAL_SPEED, SCREEN_HEIGHT / 2
					- OVAL_SPEED / 2, SCREEN_WIDTH / 2 + OVAL_SPEED,
					SCREEN_HEIGHT / 2 + OVAL_SPEED / 2);
			canvas.drawOval(oval, paint);
		}
	}

	/**
	 * Two half-discs that fly apart from the ball's centre. They rise under the same gravity as
	 * the ball, drift outward mirrored about the centre line and rotate 3 degrees per frame,
	 * stopping after 40 frames when the rotation reaches 120.
	 */
	class ExplodedBall {
		private float circleW;
		private float circleH;
		private float xSpeed;
		private float ySpeed;
		private float deltaAngle = 0;
		private float fade;
		/**
		 * With screenDensity 3 this is 3.2 px per frame².
		 */
		private float Acceleration = AppConfig.screenDensity * 0.9f + 0.5f;
		private Paint paint;
		private boolean enable = false;

		public ExplodedBall() {
			paint = new Paint();
		}

		private void init() {
			circleH = 0;
			circleW = 0;
			xSpeed = SCREEN_HEIGHT / 400.0f;
			ySpeed = -SCREEN_HEIGHT / 50.0f;
			fade = 100;
			deltaAngle = 0;
		}

		public void enable() {
			enable = true;
			init();
		}

		public void setColor(int color) {
			paint.setColor(color);
		}

		public void drawCanvas(Canvas canvas) {
			if (!enable) {
				return;
			}
			if(fade < 0 || deltaAngle >= 120){
				enable = false;
				init();
				return;
			}
			
			fade -= 1.5;
			float f = fade / 100.0f * 255.0f;
			int v = (int) f;
			paint.setAlpha(v);
			
			ySpeed = ySpeed + Acceleration;
			deltaAngle += 3;
			circleH = circleH + ySpeed;
			// circleH is an upward offset from the centre, so positive values are clamped to 0.
			if(circleH > 0){
				circleH = 0;
			}
			circleW = circleW + xSpeed;
			paint.setStyle(Paint.Style.FILL);
			
			//left
			RectF mRectF = new RectF();
			mRectF.left = SCREEN_WIDTH / 2 + circleW - SCREEN_WIDTH / 15;
			mRectF.right = mRectF.left + 2 * SCREEN_WIDTH / 15;
			mRectF.top = SCREEN_HEIGHT / 2 + circleH;
			mRectF.bottom = mRectF.top + 2 * SCREEN_WIDTH / 15;
			canvas.drawArc(mRectF, 270 + deltaAngle, 180, true, paint);
			
			//right
			float tempLeft, tempRight;
			// Mirrors the left rectangle about the vertical centre line, so the right half moves
			// and rotates the opposite way.
			tempRight = SCREEN_WIDTH - mRectF.left;
			tempLeft = SCREEN_WIDTH - mRectF.right;
			mRectF.left = tempLeft;
			mRectF.right = tempRight;
			canvas.drawArc(mRectF, 90 - deltaAngle, 180, true, paint);
		}

	}

	/**
	 * Ball that gains Acceleration each frame; circleH is its offset above the centre, and zero is
	 * the floor.
	 */
	class Ball {
		private float circleH;
		private float speed = -SCREEN_HEIGHT / 30.0f;
		private float Acceleration = AppConfig.screenDensity * 0.9f + 0.5f;
		private Paint paint;
		private int bounceNum = 0;
		private ArrayList<Particle> particleList = new ArrayList<Particle>();
		private BallListener listener;
		private Point[] points = new Point[50];
		private ExplodedBall exploedeBall = new ExplodedBall();

		public Ball() {
			paint = new Paint();
		}

		public void drawCanvas(Canvas canvas) {
			// The colour follows ticks, so it changes only after onBallStop increments it.
			paint.setColor(color[ticks % color.length]);
			speed = speed + Acceleration;
			circleH = circleH + speed;

			// Each landing calls onBallDown. Odd landings bounce back at three quarters of the
			// speed, while even ones relaunch at the full height/30 speed, trigger the split and
			// call onBallStop.
			if (circleH > 0) {
				circleH = 0;
				bounceNum += 1;
				if (listener != null) {
					listener.onBallDown();
				}
				if (bounceNum % 2 == 0) {
					speed = -SCREEN_HEIGHT / 30.0f;
					exploedeBall.enable();
					exploedeBall.setColor(color[ticks % color.length]);
					if (listener != null) {
						listener.onBallStop();
					}
				} else {
					speed = -speed * 3.0f / 4.0f;
				}
			}

			// 弹起过程中，每次加4个粒子
			if (bounceNum % 2 == 0 && speed < -SCREEN_HEIGHT / 60.0f) {
				particleList.add(new Particle(particleList, new Point(
						(int) (SCREEN_WIDTH / 2), (int) (SCREEN_HEIGHT / 2
								+ circleH)), color[ticks % color.length]));
				particleList.add(new Particle(particleList, new Point(
						(int) (SCREEN_WIDTH / 2), (int) (SCREEN_HEIGHT / 2
								+ circleH)), color[ticks % color.length]));
				particleList.add(new Particle(particleList, new Point(
						(int) (SCREEN_WIDTH / 2), (int) (SCREEN_HEIGHT / 2
								+ circleH)), color[ticks % color.length]));
				particleList.add(new Particle(particleList, new Point(
						(int) (SCREEN_WIDTH / 2), (int) (SCREEN_HEIGHT / 2
								+ circleH)), color[ticks % color.length]));
			}
			for (int i = 0; i < particleList.size(); i++) {
				particleList.get(i).drawCanvas(canvas);
			}

			// 画小球
			canvas.drawCircle(SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + circleH,
					SCREEN_WIDTH / 15, paint);

			exploedeBall.drawCanvas(canvas);
		}

		public void setIBallStopListener(BallListener iBallStopListener) {
			this.listener = iBallStopListener;
		}
	}

	class InternalThread extends Thread implements
			TryYourLuckWaitingView.BallListener {
		public boolean exit;
		private SurfaceHolder holder;
		private Ball ball = new Ball();
		private ArrayList<BallCircle> circleList = new ArrayList<BallCircle>();
		private long time;

		public InternalThread(SurfaceHolder holder) {
			this.holder = holder;
			exit = false;
			ball.setIBallStopListener(this);
		}

		/**
		 * Called from Ball.drawCanvas inside run, so circleList is touched only by the drawing
		 * thread.
		 */
		public void onBallDown() {
			circleList.add(new BallCircle(circleList, color[ticks
					% color.length]));
		}

		public void onBallStop() {
			ticks++;
		}

		public void run() {
			while (!exit) {
				// The thread waits until setPause(false) notifies it. No canvas is locked during
				// the wait.
				synchronized (pauseObj) {
					while (isPause && !exit) {
						try {
							pauseObj.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if (exit) {
					break;
				}
				// A null canvas ends the thread.
				Canvas canvas = holder.lockCanvas();
				if (canvas == null) {
					break;
				}
				canvas.drawColor(0xff252535);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				for (int i = 0; i < circleList.size(); i++) {
					circleList.get(i).drawCanvas(canvas);
				}
				ball.drawCanvas(canvas);
				holder.unlockCanvasAndPost(canvas);

				try {
					long time2 = System.currentTimeMillis();
					// Sleeps for the rest of a 20 ms slot measured from the end of the last sleep,
					// so 6 ms of drawing gives a 14 ms sleep; the first frame or an overrun sleeps
					// 1 ms.
					if (time != 0 && 20 - (time2 - time) > 0) {
						sleep(20 - (time2 - time));
						time = System.currentTimeMillis();
					} else {
						sleep(1);
						time = System.currentTimeMillis();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private SurfaceHolder holder;
	/**
	 * Read and written only while holding pauseObj.
	 */
	private boolean isPause;
	private Object pauseObj = new Object();
	private InternalThread myThread;

	/**
	 * Random starting colour index; it is incremented without bound and always used modulo the
	 * array length.
	 */
	private int ticks = new Random().nextInt(color.length);

	public TryYourLuckWaitingView(Context context) {
		super(context);
		// When AppConfig has no screen width yet, this reads the hosting Activity's display
		// metrics and stores them in AppConfig for the drawables; the context must be an Activity.
		if (SCREEN_WIDTH == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) getContext()).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			SCREEN_WIDTH = AppConfig.screenWidth = dm.widthPixels;
			SCREEN_HEIGHT = AppConfig.screenHeight = dm.heightPixels;
			AppConfig.screenDensity = dm.density;
		}

		holder = getHolder();
		holder.addCallback(this);
	}

	/**
	 * A pause takes effect at the start of the next frame; resuming wakes the waiting thread with
	 * notify.
	 */
	public void setPause(boolean isPause) {
		synchronized (pauseObj) {
			this.isPause = isPause;
			if (!this.isPause) {
				pauseObj.notify();
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is created only if none is alive, so repeated callbacks do not start a
		// second loop.
		if (myThread == null || !myThread.isAlive()) {
			myThread = new InternalThread(holder);
			myThread.exit = false;
			myThread.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// This sets the flag, wakes a paused thread, and waits for the loop to end.
		synchronized (pauseObj) {
			myThread.exit = true;
			pauseObj.notifyAll();
		}
		try {
			// The caller blocks until the loop exits, so the thread has stopped drawing once this
			// returns.
			myThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
