/*
 * Maps note values to x positions with a fixed inset, picks a thumb on touch down, and moves it on
 * every later event until release, keeping the low thumb at or below the high one. Values change
 * through the public setters or through touch. Only setSelectedValues, setting the listener, and
 * touch report to NoteRangeDialog; the other setters just redraw.
 */
package com.velterix.mousing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.NoteRangeDialog;

import compat.Colors;

/**
 * A bar over whole notes from minValue to maxValue, with one thumb for the lowest selected note
 * and one for the highest. The listener hears of each move: while dragging when notify is on,
 * else on release.
 */
public class NoteRangeSeekBar extends View {
	public int minValue;
	public int maxValue;
	public int selectedMinValue;
	public int selectedMaxValue;
	public boolean notifyWhileDragging;
	public boolean draggingMin;
	public NoteRangeDialog listener;

	public NoteRangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRangeValues(int min, int max) {
		minValue = min;
		maxValue = max;
		invalidate();
	}

	public void setSelectedMinValue(int value) {
		selectedMinValue = value;
		invalidate();
	}

	public void setSelectedMaxValue(int value) {
		selectedMaxValue = value;
		invalidate();
	}

	public void setSelectedValues(int min, int max) {
		selectedMinValue = min;
		selectedMaxValue = max;
		notifyListener();
	}

	public void setNotifyWhileDragging(boolean notify) {
		notifyWhileDragging = notify;
	}

	/**
	 * The listener hears the current range at once.
	 */
	public void setOnRangeSeekBarChangeListener(NoteRangeDialog listener) {
		this.listener = listener;
		notifyListener();
	}

	public void notifyListener() {
		if (listener != null) {
			listener.updateRangeText(selectedMinValue, selectedMaxValue);
		}
		invalidate();
	}

	/**
	 * The thumbs' centres stay half the height from either end.
	 */
	public float toX(int value) {
		final float inset = getHeight() / 2.0f;
		// maxValue must be above minValue. Example: width 1000, height 100, range 21 to 108 gives
		// an inset of 50 and a track of 900, so 60 lands at 50 + 39*900/87 ≈ 453.4.
		return inset + (value - minValue) * (getWidth() - 2 * inset) / (maxValue - minValue);
	}

	public int toValue(float x) {
		final float inset = getHeight() / 2.0f;
		// This is the inverse of toX, rounded to the nearest note and clamped, so touches in the
		// insets give the end values; x 453 gives 60.
		final int value = minValue + Math.round((x - inset) * (maxValue - minValue) / (getWidth() - 2 * inset));
		return Math.max(minValue, Math.min(maxValue, value));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// The nearer thumb is taken; between thumbs at one place, the side of the touch decides.
				draggingMin = x < (toX(selectedMinValue) + toX(selectedMaxValue)) / 2;
				moveThumb(x);
				break;

			case MotionEvent.ACTION_MOVE:
				moveThumb(x);
				break;

			case MotionEvent.ACTION_UP:
				moveThumb(x);
				// Without notices while dragging, the listener hears only this final value.
				if (!notifyWhileDragging) {
					notifyListener();
				}
				break;
		}
		return true;
	}

	public void moveThumb(float x) {
		final int value = toValue(x);
		if (draggingMin) {
			// Each thumb is clamped against the other: a low thumb dragged past the high one stops
			// on it, giving a one-note range.
			selectedMinValue = Math.min(value, selectedMaxValue);
		} else {
			selectedMaxValue = Math.max(value, selectedMinValue);
		}
		// With notify on, each move reports and redraws; otherwise it only redraws until release.
		if (notifyWhileDragging) {
			notifyListener();
		} else {
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		final float y = getHeight() / 2.0f;
		final Paint paint = new Paint();
		// Track thickness and thumb radius scale with the height: at 100 px the line is 12.5 px
		// thick and each thumb has a 40 px radius.
		paint.setStrokeWidth(y / 4);
		paint.setColor(Color.GRAY);
		canvas.drawLine(toX(minValue), y, toX(maxValue), y, paint);
		paint.setColor(Colors.getColor(getContext(), R.color.colorAccent));
		canvas.drawLine(toX(selectedMinValue), y, toX(selectedMaxValue), y, paint);
		canvas.drawCircle(toX(selectedMinValue), y, y * 0.8f, paint);
		canvas.drawCircle(toX(selectedMaxValue), y, y * 0.8f, paint);
	}
}
