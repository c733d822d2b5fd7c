/*
 * Stand-in for the support library's SwipeRefreshLayout: a FrameLayout around one scrolling child.
 * Pulling down by more than 64dp while the child is at its top and no refresh is running starts a
 * refresh: the refreshing flag is set, a ring in the scheme colours is drawn at the top and the
 * listener's onRefresh() is called. setRefreshing(false) ends it.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float distance;
    private final int touchSlop;
    private int[] colors = {Color.BLACK};
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        distance = 64 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(distance / 16);
    }

    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getContext().getColor(colorResIds[i]);
        }
        invalidate();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    private boolean canPull() {
        return !refreshing && (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && canPull();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > distance && canPull()) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        // This is always true, so the layout keeps every touch that reaches it; the library
        // returns false when no pull can start.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) {
            float radius = distance / 4;
            float x = getWidth() / 2f;
            RectF ring = new RectF(x - radius, distance / 2 - radius, x + radius, distance / 2 + radius);
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                // Fixed arcs, one per colour: three colours give 120° arcs starting at 0°, 120°
                // and 240°, where the library's spinner turns.
                canvas.drawArc(ring, 360f * i / colors.length, 360f / colors.length, false, paint);
            }
        }
    }
}
