/*
 * Keeps only the down x and the two-finger start spread between events and reports every step to
 * one listener, which must turn these relative values into a range. Zoom is never reported before
 * a second finger has set startSpread.
 */
package com.velterix.mousing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar that turns touch into pan and zoom gestures: a touch down starts one (START), one finger
 * moving pans by its distance from the down point over the width (PAN), two fingers zoom by their
 * spread over the spread when the second finger went down (ZOOM).
 */
public class PanZoomBar extends View {
	public interface PanZoomListener {
		void onPanZoomChanged(float pan, float zoom, int gesture);
	}

	public static final int START = 0;
	public static final int PAN = 1;
	public static final int ZOOM = 2;

	public PanZoomListener panZoomListener;
	public float downX;
	public float startSpread;

	public PanZoomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPanZoomListener(PanZoomListener listener) {
		panZoomListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener, touches are not consumed and pass to the views below.
		if (panZoomListener == null) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				panZoomListener.onPanZoomChanged(0, 1, START);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// Only the second finger sets the reference spread; a third finger leaves it
				// unchanged.
				if (event.getPointerCount() == 2) {
					startSpread = spread(event);
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// The finger that stays pans from where it is now.
				downX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
				break;

			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 1) {
					// Example: on a 1000 px bar, a drag of 100 px to the right reports pan 0.1,
					// measured from the down point rather than the last move.
					panZoomListener.onPanZoomChanged((event.getX() - downX) / getWidth(), 1, PAN);
				} else if (startSpread > 0) {
					// Example: fingers 20 px apart at the second down and 40 px apart now report
					// zoom 2.
					panZoomListener.onPanZoomChanged(0, spread(event) / startSpread, ZOOM);
				}
				break;
		}
		return true;
	}

	public static float spread(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
