/*
 * Lets a button be dragged with one finger: touch-down records the touch point and the view's left
 * and top, each move shifts the view by the accumulated finger offset through a direct layout
 * call, and every other action, including the up event, goes to Button.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class DragButton extends Button {

    public DragButton(Context context) {
        super(context);
    }

    public DragButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private int left, top;
    private float touchDownX, touchDownY; // 手指触点按下时的位置
    private int currentXOffset, currentYOffset; // 控件的当前偏移量

    private int normalResId = -1;
    private int pressResId = -1;
    public boolean onTouchEvent(MotionEvent event)
    {
        //根据动作来执行代码
        int action = event.getAction();
        switch(action)
        {
        default:
            return super.onTouchEvent(event);

        case MotionEvent.ACTION_DOWN:

            touchDownX = event.getX();
            touchDownY = event.getY();
            left = getLeft();
            top = getTop();
            currentXOffset = 0;
            currentYOffset = 0;
            return super.onTouchEvent(event);

        case MotionEvent.ACTION_MOVE:
            // Touch coordinates are relative to the view, which has already moved, so each move
            // adds the finger's offset from the down point; the float sum is cast back to int, so
            // 0 + (105.7 - 100) leaves 5.
            currentXOffset += event.getX() - touchDownX; // 手指（触点）在水平方向的移动量
            currentYOffset += event.getY() - touchDownY; // 手指（触点）在竖直方向的移动量
            // layout() sets the bounds directly without a parent layout pass, keeping the measured
            // size.
            layout(left + currentXOffset,
                    top + currentYOffset,
                    left + currentXOffset + getMeasuredWidth(),
                    top + currentYOffset + getMeasuredHeight());
            break;
        }
        //表示该事件已经被处理
        return true;
    }

    /**
     * 设置控件normal态和press态的图片资源
     * @param normalResId
     * @param pressResId
     */
    public void setSelector(int normalResId, int pressResId){
        this.normalResId = normalResId;
        this.pressResId = pressResId;
    }
}
