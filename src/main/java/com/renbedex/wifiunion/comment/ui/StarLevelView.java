/*
 * View that draws a 0–5 star rating by stretching a yellow and a gray star image over its full
 * size and clipping them at level / 5 of the width, yellow on the left and gray on the right. The
 * two drawables are static, loaded on first draw and shared by every instance.
 * setLevelWithAnimation grows the split from the left using a Scroller as a 0–100 percentage;
 * setLevel redraws at once and notifies the listener; in editable mode touches set whole-star
 * levels.
 */
package com.renbedex.wifiunion.comment.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.renbedex.wifiunion.R;

/**
 * 星级评价组件
 */
public class StarLevelView extends View {

    public static BitmapDrawable  yellowStar;
    public static BitmapDrawable grayStar;

    private Scroller              mScroller;
    /**
     * 是否可编辑，即可选择星级，默认不可编辑
     */
    private boolean               isEditable = false;
    /**星级 范围：0——5星*/
    private float                 level;
    /**监听器*/
    private IScoreChangeListener listener;

    /**
     * 带动画的设置星数
     * @param level
     */
    public void setLevelWithAnimation(final float level) {
        // Clamped to 0..5 but not rounded, so half stars are possible here; unlike setLevel, the
        // listener is not told.
        this.level = level < 0 ? 0 : (level > 5 ? 5 : level);

        // Scroller x runs from 0 to 100 over 2000 ms, and onDraw treats it as a percentage: with
        // width 200 and level 3.5 the split moves from 0 to 140 px, passing 70 at 50.
        mScroller.startScroll(0, 0, 100, 0, 2000);
        this.postInvalidate();
    }

    public interface IScoreChangeListener {
        void onScoreChanged(int score);
    }

    public void setScoreChangeListener(IScoreChangeListener listener) {
        this.listener = listener;
    }

    public float getLevel() {
        return this.level;
    }

    public StarLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller=new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keeps requesting frames until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            this.postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //初始化使用的星星背景图片
        if(yellowStar == null) {
            yellowStar = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.star_yellow);
        }
        if(grayStar == null) {
            grayStar = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.star_gray);
        }
        yellowStar.setBounds(0, 0, getWidth(), getHeight());
        grayStar.setBounds(0, 0, getWidth(), getHeight());

        canvas.save();
        if(mScroller.computeScrollOffset()){
            canvas.clipRect(0, 0, getWidth() * (level / 5) * mScroller.getCurrX() / 100, getHeight());
        }
        else{
            canvas.clipRect(0, 0, (int)(getWidth() * (level / 5)), getHeight());
        }
        yellowStar.draw(canvas);
        canvas.restore();
        canvas.save();
        if(mScroller.computeScrollOffset()){
            canvas.clipRect(getWidth() * (level / 5) * mScroller.getCurrX() / 100, 0, getWidth(), getHeight());
        }
        else{
            canvas.clipRect((int)(getWidth() * (level / 5)), 0, getWidth(), getHeight());
        }
        grayStar.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEditable) {
            return super.onTouchEvent(event);
        }

        super.onTouchEvent(event);
        int ActionMasked = event.getAction();
        switch (ActionMasked)
        {
            case MotionEvent.ACTION_DOWN://手指按下
            case MotionEvent.ACTION_MOVE:
                // Rounds to the nearest whole star: x 130 on a 200 px view gives 3.25 + 0.5, so 3,
                // and x 150 gives 4; setLevel clamps values past either edge.
                int level = (int) (0.5f + event.getX() * 5.0f / getWidth());
                this.setLevel(level);
                break;
            case MotionEvent.ACTION_UP://手指离开屏幕
                break;
        }
        // Returning true keeps MOVE events coming while the view is editable.
        return true;
    }

    /**
     * @param isEditable the isEditable to set
     */
    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    /**
     * 设置星数
     * @param level
     */
    public void setLevel(int level) {
        level = level < 0 ? 0 : (level > 5 ? 5 : level);
        this.level = level;
        // Called on every setLevel, so each MOVE reports its score again even when it is
        // unchanged.
        if(this.listener!=null) {
            this.listener.onScoreChanged(level);
        }
        this.postInvalidate();
    }
}
