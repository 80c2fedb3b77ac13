// Stand-in for the Baidu map SDK's MapView: a frame holding a BaiduMap. It draws no map of its own;
// it shows the info window's view over its point, and taps and drags reach the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private float lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Ignored in this stub; the SDK's view shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Ignored in this stub; the SDK's view shows or hides its scale bar.
     */
    public void showScaleControl(boolean show) {
    }

    /**
     * Empty in this stub; in the SDK this pauses the map's rendering.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.attached();
    }

    void show(InfoWindow window, Point p) {
        if (window.view.getParent() != null) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        window.view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = p.x - window.view.getMeasuredWidth() / 2;
        lp.topMargin = p.y + window.yOffset - window.view.getMeasuredHeight();
        addView(window.view, lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        float dx = e.getX() - lastX, dy = e.getY() - lastY;
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            boolean up = action == MotionEvent.ACTION_UP;
            if (!map.getUiSettings().scrollGestures || !dragging && Math.abs(dx) + Math.abs(dy) <= 20) {
                if (up) {
                    map.tap(e.getX(), e.getY());
                }
                return true;
            }
            map.drag(dx, dy, !dragging, up);
            dragging = !up;
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }
}
