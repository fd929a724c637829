/*
 * A round, labelled floating button that can be tapped or dragged. Touch handling moves it by
 * translation offsets kept inside the parent, and on release snaps it horizontally to the nearer
 * side. A drag is turned into a cancel so it does not fire the click listener. addFloatDragView
 * builds the button at the parent's bottom-right, and setBoomShow raises or lowers its bottom
 * margin.
 */
package com.evnetix.cailgou.weight;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evnetix.cailgou.R;

/**
 * 可拖动的悬浮按钮（购物车页的扫码入口）：点击回调监听，拖动后松手贴到较近的一侧。
 */
public class FloatDragView extends AppCompatTextView {
    /**
     * Raw screen position of the down event and the translation at that moment. Each move sets the
     * translation from these values, so offsets do not build up.
     */
    private float downX, downY, startTx, startTy;
    private boolean dragging;
    /**
     * Distance in pixels the finger must move before a press becomes a drag.
     */
    private int touchSlop;

    public FloatDragView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setGravity(Gravity.CENTER);
        setText(R.string.float_drag_scan);
        setTextColor(ContextCompat.getColor(context, R.color.white));
        setBackgroundResource(R.drawable.shape_oval_ff7328_all);
    }

    /**
     * 创建悬浮按钮并放到 parent 的右下角。
     */
    public static FloatDragView addFloatDragView(Activity activity, RelativeLayout parent, View.OnClickListener listener) {
        FloatDragView view = new FloatDragView(activity);
        int size = view.dp(56);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.rightMargin = view.dp(16);
        lp.bottomMargin = view.dp(16);
        view.setOnClickListener(listener);
        parent.addView(view, lp);
        return view;
    }

    /**
     * 底部结算栏显示时把按钮抬到结算栏上方。
     */
    public void setBoomShow(boolean boomShow) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        // The bottom margin is 66 dp while the bar is shown and 16 dp otherwise; setLayoutParams
        // triggers a new layout.
        lp.bottomMargin = dp(boomShow ? 66 : 16);
        setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves, so coordinates relative
                // to the view would shift under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    // Once a drag starts, the pressed state is cleared so the button no longer
                    // looks pressed.
                    setPressed(false);
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // 不拖出父布局
                    setTranslationX(clamp(startTx + dx, -getLeft(), parent.getWidth() - getRight()));
                    setTranslationY(clamp(startTy + dy, -getTop(), parent.getHeight() - getBottom()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    View parent = (View) getParent();
                    float centerX = getLeft() + getTranslationX() + getWidth() / 2f;
                    // For example, at density 1 with a parent 400 wide, left 328, width 56 and
                    // translationX -300, the center is 56, which is under 200. toX is then 16 -
                    // 328 = -312, so the button's left edge lands at 16; otherwise toX is 0, back
                    // to the right-hand layout position.
                    float toX = centerX < parent.getWidth() / 2f ? dp(16) - getLeft() : 0;
                    animate().translationX(toX).setDuration(200).start();
                    // 拖动结束不算点击
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        // After a drag, super gets ACTION_CANCEL and resets the pressed state without a click; a
        // tap reaches it unchanged and clicks as usual.
        return super.onTouchEvent(event);
    }

    private static float clamp(float value, float min, float max) {
        // If min is greater than max, for a view wider than its parent, the result is min.
        return Math.max(min, Math.min(max, value));
    }

    private int dp(int dp) {
        // Converts dp to px with this view's display density, rounded to the nearest pixel.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
