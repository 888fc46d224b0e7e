/*
 * Implements a drag from the left edge that slides this layout's content to the right and either
 * animates it back or sends it off screen. onInterceptTouchEvent watches the down point and the
 * direction of movement, and takes over the gesture only when it starts at the edge and turns
 * horizontal. onTouchEvent then moves the content with negative scrollTo values. On release, both
 * paths call settleScroll, which chooses 0 or the full width and starts the Scroller.
 * computeScroll advances that animation each frame and calls slideToIndex(0) when it ends at full
 * width.
 */
package com.renbedex.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.renbedex.wifiunion.comm.AppConfig;

import ui.slideview.SlidePositionListener;

/**
 * @ClassName: SwipeBackLayout
 * @Description: 使用Android的触摸事件传递机制来实现
 * 继承FrameLayout，实现：手指触摸到屏幕，touch消息逐层传递到FrameLayout，
 * FrameLayout在这些消息中分析滑动的方向并做出反应（退出或返回）。
 * 在所要实现滑动退出的Activity中，只需要继承BaseSwipeBackActivity即可.
 */
public final class SwipeBackLayout extends FrameLayout {
    /**
     * 自动滚动结束监听器(滑动到整个宽度时回调，用于退出当前activity)
     */
    private SlidePositionListener positionListener;
    /**
     * 触发滑动的临界像素
     */
    private int edgeThreshold = (int) (10 * AppConfig.screenDensity);
    /**
     * 是否处于横向滑动状态（0表示否）
     */
    private int isScrolling = 0;
    /**
     * 第一次触摸屏幕的横坐标
     */
    private float touchDownX;
    /**
     * 第一次触摸屏幕的纵坐标
     */
    private float touchDownY = 0;
    /**
     * 该View的内容宽度
     */
    private int width;
    /**
     * 滚动控制器
     */
    private Scroller scroller;
    /**
     * 滑动速度监听器
     */
    private VelocityTracker velocityTracker;
    /**
     * 是否已判定为纵向拖动（1表示是），按下时重置为0
     */
    private int dragState;
    /**
     * 自定义偏移
     */
    private float scrollX;
    /**
     * 自定义偏移
     */
    private int scrollTarget;
    /**
     * 滚动动画时长（毫秒）
     */
    private int animDuration = 500;

    public SwipeBackLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    /**
     * 设置滑动监听器
     *
     * @param positionListener 滑动监听器
     */
    public final void setPositionListener(SlidePositionListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * 流畅滑动
     */
    @Override
    public final void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns true only while an animation runs and updates the current x;
        // once it returns false, no further redraw is posted from here.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
            // The exit check runs only on the frame that reaches the final x. For example, with
            // width 1080 and target 1080, the last frame has scrollX 1080 and triggers
            // slideToIndex(0).
            if (scrollX == scroller.getFinalX())
                //刚好移动到整个宽度，证明需要退出当前展示的activity回到上一个activity
                if (scrollX == width && positionListener != null)
                    positionListener.slideToIndex(0);
            // Negative scroll moves the content right: scrollX 300 becomes scrollTo(-300, 0),
            // which shows the content shifted 300 px right.
            scrollTo((int) -scrollX, 0);
            postInvalidate();
        }
    }

    /**
     * 拦截触摸事件
     *
     * @param event 事件
     * @return 是否拦截该事件
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean flag = true;
        // Once a horizontal drag has started from the edge, every later move is intercepted at
        // once without velocity tracking.
        if (action == MotionEvent.ACTION_MOVE && isScrolling != 0 && touchDownX < edgeThreshold) {
            return true;
        }
        // The tracker is created lazily and recycled on up or cancel, so a new one starts with
        // each gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float currentX = event.getX();
        //上下移动的坐标
        float currentY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:  // 首次按下事件
                touchDownX = currentX;
                touchDownY = currentY;
                // A down that arrives while a settle animation is still running sets isScrolling,
                // so the next move from the edge is intercepted immediately.
                isScrolling = scroller.isFinished() ? 0 : 1;
                // 首次按下，重置为0
                dragState = 0;
                break;
            case MotionEvent.ACTION_MOVE: // 滑动事件
                // Distances are measured from the down point, not the previous move, so the total
                // displacement decides the direction.
                final int absDiffX = (int) Math.abs(touchDownX - currentX);
                final int absDiffY = (int) Math.abs(touchDownY - currentY);
                if (absDiffX != 0 || absDiffY != 0) {
                    //如果滑动的距离特别小就交给默认处理
                    if (absDiffX < (int) (AppConfig.screenDensity *3.0f + 0.5f) && absDiffY < (int) (AppConfig.screenDensity *3.0f + 0.5f)) {
                        // Dead zone of (int)(screenDensity*3+0.5) px on both axes. For example,
                        // 2.0 gives 6.
                        return super.onInterceptTouchEvent(event);
                    }
                    // Ties count as horizontal. Once a move is judged vertical, dragState keeps it
                    // vertical until the next down. For example, dx 20 and dy 5 is horizontal; dx
                    // 5 and dy 20 is vertical.
                    if (absDiffX >= absDiffY && dragState != 1) {
                        // 横向滑动：进入滑动状态
                        if (isScrolling == 0) {
                            isScrolling = 1;
                        }
                    } else {
                        // 纵向滑动：标记为纵向拖动
                        if (dragState == 0) {
                            dragState = 1;
                        }
                    }
                } else {
                    // 没有移动时交给默认处理
                    return super.onInterceptTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:  // 滑动结束事件
            case MotionEvent.ACTION_CANCEL: // 取消事件
                isScrolling = 0;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                //结算滑动
                settleScroll(event);
                break;
        }
        // 首次触摸点大于临界像素，交给默认处理；只有从左边缘才可以启动该功能
        if (touchDownX > edgeThreshold) {
            flag = super.onInterceptTouchEvent(event);
        } else if (isScrolling == 0)
            // 从左边缘按下但未处于横向滑动状态时不拦截
            flag = false;
        return flag;
    }

    /**
     * 滑动结算，当手指抬起的时候，判断手指当前移动的位置，
     * 选择要不要退出activity
     *
     * @param event 事件
     */
    private void settleScroll(MotionEvent event) {
        // 只有从左边缘才可以启动该功能
        if (! (touchDownX > edgeThreshold)) {
            // 对scrollX进行累加计算
            scrollX += (event.getX() - touchDownX);
            int scrollEnd;
            float velocityX = 0;
            if (velocityTracker != null) {
                // 1000表示以每秒像素为单位计算速度
                velocityTracker.computeCurrentVelocity(1000);
                // 获取x轴上面的速度
                velocityX = (int) velocityTracker.getXVelocity();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
            }
            scroller.abortAnimation();
            // x轴上面的速度大于600则滚动到整个宽度（退出），小于-600则回到原位
            // 否则根据滑动位置判断
            if (velocityX > 600) {
                scrollEnd = width;
            } else if (velocityX < -600) {
                scrollEnd = 0;
            } else {
                // 如果滑动位置还不到屏幕一半，则不执行退出动作，否则就退出
                float offset = Math.abs(scrollX % width);
                // With width 1080, scrollX 595 gives offset 595, which is at least 540, so the
                // content exits; scrollX 400 returns it to 0.
                scrollEnd = offset < width / 2 ? 0 : width;
            }
            // 开始滚动
            scroller.startScroll((int) scrollX, 0, scrollEnd, 0,
                    animDuration);
            // 滚动停止在目标位置
            scroller.setFinalX(scrollEnd);
            // The redraw causes computeScroll to be called, which runs the animation frame by
            // frame.
            postInvalidate();
        }
    }

    /**
     * 将自身控件进行布局，布局后得到getWidth()
     *
     * @param changed 改变
     * @param l       左边
     * @param t       顶部
     * @param r       右边
     * @param b       底部
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // width is cached here for settling and for the exit check. edgeThreshold is
        // (int)(10*screenDensity), which is 0 when that product is below 1. In that case it falls
        // back to 50 px.
        super.onLayout(changed, l, t, r, b);
        width = getWidth();
        if (edgeThreshold == 0) {
            edgeThreshold = 50;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean touchConsumed = true;
        // While an animation runs, events are not processed but are still reported as consumed.
        // This call also advances the Scroller's current position.
        if (!scroller.computeScrollOffset()) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down point is recorded again here because onTouchEvent can receive the
                    // stream without it passing through interception.
                    touchDownX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 只有从左边缘才可以启动该功能
                    if (touchDownX < edgeThreshold) {
                        // The target is -(scrollX + dx), clamped to at most 0 so the content never
                        // moves left of its origin. For example, a down at 5 and a move to 205
                        // gives scrollTo(-200, 0); a move back to 0 gives 5, which is clamped to
                        // 0.
                        scrollTarget = (int) (scrollX
                                + event.getX() - touchDownX);
                        scrollTarget = -scrollTarget;
                        if (scrollTarget > 0) {
                            scrollTarget = 0;
                        }
                        scrollTo(scrollTarget, 0);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Only ACTION_UP settles here; cancel is settled only on the intercept path.
                    settleScroll(event);
                    break;
            }
            // Edge gestures are never passed to FrameLayout and are always reported as consumed.
            if (touchDownX > edgeThreshold) {
                touchConsumed = super.onTouchEvent(event);
            }
        }
        return touchConsumed;
    }
}
