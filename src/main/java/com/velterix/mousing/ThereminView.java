/*
 * Touch surface for the theremin. onTouchEvent stores the finger position, normalised to the view
 * size, on the shared Theremin and toggles its touching flag, then invalidates so onDraw runs.
 * While touching, onDraw paints a crosshair and a text readout over the background and gradient.
 * It then presses the keyboard key for the note being played, casting the listener to
 * MousingFragment to reach its keyboard, so the listener must be that fragment with its keyboard
 * set.
 */
package com.velterix.mousing;

import util.Strings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.KeyPressState;
import ui.Theremin;

import music.Pitch;

import compat.Colors;

import java.util.Locale;

/**
 * The MousingFragment ThereminView class.
 */
public class ThereminView extends View {

	public interface ThereminListener {
	}

	public ShapeDrawable background;
	public int width;
	public int height;
	public float touchX = 0;
	public float touchY = 0;
	public ThereminListener thereminListener;
	public Theremin theremin;
	public boolean displayFrequency = true;
	public boolean displayNote = false;
	public boolean displayVolume = true;
	public boolean displayMidiNote = false;
	/**
	 * The MIDI note last pushed to the keyboard, -1 for none. onDraw compares against it so keys
	 * change only when the note does.
	 */
	public int lastMidiNote = -1;

	public ThereminView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFocusable(true);
		setFocusableInTouchMode(true);

		background = new ShapeDrawable(new RectShape());
	}

	public void setDisplayFrequency(boolean newValue) {
		displayFrequency = newValue;
	}

	public void setDisplayMidiNote(boolean newValue) {
		displayMidiNote = newValue;
	}

	public void setDisplayNote(boolean newValue) {
		displayNote = newValue;
	}

	public void setDisplayVolume(boolean newValue) {
		displayVolume = newValue;
	}

	public void setTheremin(Theremin theremin) {
		this.theremin = theremin;
	}

	public void setThereminListener(ThereminListener listener) {
		thereminListener = listener;
	}

	@Override
	public void onDraw(Canvas canvas) {
		width = getWidth();
		height = getHeight();

		Paint paint = new Paint();
		try {
			paint.setColor(Colors.getColor(getContext(), R.color.main_background));
		} catch (Exception e) {
			e.getMessage();
		}
		canvas.drawRect(0, 0, width, height, paint);

		background.setBounds(0, 0, width, height);
		background.draw(canvas);

		if (theremin != null && theremin.touching) {
			Paint crosshair = new Paint();
			try {
				crosshair.setColor(Colors.getColor(getContext(), R.color.colorAccent));
			} catch (Exception e) {
				e.getMessage();
			}

			canvas.drawLine(0, touchY, width, touchY, crosshair);
			canvas.drawLine(touchX, 0, touchX, height, crosshair);
		}

		Paint textPaint = new Paint();
		try {
			textPaint.setColor(Colors.getColor(getContext(), R.color.main_text));
			textPaint.setTypeface(Typeface.MONOSPACE);
		} catch (Exception e) {
			e.getMessage();
		}
		textPaint.setStyle(Paint.Style.FILL);
		// Text is 10% of the height in landscape and 5% in portrait.
		if (width > height) {
			textPaint.setTextSize(height * 0.1f);
		} else {
			textPaint.setTextSize(height * 0.05f);
		}
		textPaint.setTextAlign(Paint.Align.CENTER);

		if (theremin != null) {
			String statusText = "";
			if (theremin != null && theremin.touching) {
				if (displayFrequency || displayMidiNote || displayNote || displayVolume) {
					// Example with frequency and volume shown, at 440 Hz and volume 50: "<  440Hz
					// 50  >". The MIDI note is the frequency rounded to the nearest note.
					StringBuilder text = Strings.newBuilder("< ");
					int freq = theremin.frequency;
					int vol = theremin.percentVolume;
					int midiNote = (int) Math.round(Pitch.toMidi(freq));
					if (displayFrequency) {
						text.append(String.format(Locale.getDefault(), " %4dHz ", freq));
					}
					if (displayVolume) {
						text.append(String.format(Locale.getDefault(), " %3d ", vol));
					}
					if (displayMidiNote) {
						text.append(String.format(Locale.getDefault(), " %2d ", midiNote));
					}
					if (displayNote) {
						text.append(String.format(Locale.getDefault(), " %3s ", Pitch.noteName(midiNote)));
					}
					text.append(" >");
					statusText = text.toString();
				}
			}
			// An empty string is drawn when not touching or when every field is off, so the
			// readout disappears on release.
			canvas.drawText(statusText, width / 2.0f, height * 0.1f, textPaint);
		}

		if (thereminListener != null) {
			// When interacting with the theremin view theremin will have its frequency set.
			// Consider activated keyboard keys from the fragment as they relate to theremin frequency.
			int midiNote = -1;
			if (theremin != null && theremin.touching) {
				// The note comes from the frequency at the current x position; -1 means no note
				// while not touching.
				midiNote = (int)Math.round(Pitch.toMidi(theremin.getFrequency(theremin.normalizedX)));
			}

			// If the theremin note has changed update the keyboard.
			if (midiNote != lastMidiNote) {
				MousingFragment mousingFragment = (MousingFragment) thereminListener;
				Keyboard keyboard = mousingFragment.keyboard;

				// The new key is pressed, and the previously highlighted key is released unless it
				// is the same note. A note for which keyState returns null is skipped.
				KeyPressState s = keyboard.keyState(midiNote);
				if (s != null) {
					s.press();
				}

				if(keyboard.highlightedKey != -1) {
					if (keyboard.highlightedKey != midiNote) {
						KeyPressState s2 = keyboard.keyState(keyboard.highlightedKey);
						if (s2 != null) {
							s2.release();
						}
					}
				}
				keyboard.highlightedKey = midiNote;

				lastMidiNote = midiNote;
			}
		}
	}

	@Override
	public void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		width = xNew;
		height = yNew;

		// The gradient runs left to right across the width, so it is rebuilt on each size change.
		int[] gradient = {Colors.getColor(getContext(), R.color.background_gradient_start),
				Colors.getColor(getContext(), R.color.background_gradient_end)};
		Shader shader = new LinearGradient(0, 0, width, 0, gradient, null, Shader.TileMode.CLAMP);
		background.getPaint().setShader(shader);
		background.setDither(true);

		super.onSizeChanged(xNew, yNew, xOld, yOld);

		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (theremin != null) {
			switch (event.getAction()) {
				// Down marks touching and falls through to take the position, as a move does.
				case MotionEvent.ACTION_DOWN:
					theremin.touching = true;

				case MotionEvent.ACTION_MOVE:
					touchX = event.getX();
					touchY = event.getY();

					// Dividing by the view size gives 0..1 inside the view; x 270 on a 1080-wide
					// view gives 0.25.
					float nx = touchX / width;
					float ny = touchY / height;

					theremin.normalizedX = nx;
					theremin.normalizedY = ny;
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					theremin.touching = false;
					break;
			}
		}

		// Every event redraws, which is also what updates the keyboard highlight. Returning true
		// keeps the rest of the gesture coming to this view.
		invalidate();
		return true;
	}
}
