/*
 * Tracks how many presses one pointer currently holds on a keyboard, and calls the keyboard's
 * invalidate after every change so its drawing can follow.
 */
package app.ui;

import com.velterix.mousing.Keyboard;

public final class KeyPressState {

    public final int pointerId;
    public int pressCount;
    public final Keyboard keyboard;

    @SuppressWarnings("unused")
    public int spare1;
    @SuppressWarnings("unused")
    public int spare2;
    @SuppressWarnings("unused")
    public int spare3;
    @SuppressWarnings("unused")
    public int spare4;

    public KeyPressState(int pointerId, final Keyboard keyboard) {
        this.pointerId=pointerId;
        this.keyboard = keyboard;
        this.pressCount=0;
    }
    public void press() {
        pressCount++;
        this.keyboard.invalidate();
    }
    public void release() {
        --pressCount;
        // A release without a matching press, which takes 0 to -1, is clamped back to 0.
        if(pressCount < 0) {
            pressCount=0;
        }
        this.keyboard.invalidate();
    }
}
