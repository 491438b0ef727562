/*
 * Sets the holder's public paused flag from the gesture's first down until its final up or cancel.
 */
package app.ui.holder;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the sticky news carousel still while a finger is on its indicator.
 */
public class IndicatorTouchListener implements View.OnTouchListener {
    public final StickyNewsHolder holder;

    public IndicatorTouchListener(StickyNewsHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masked actions make any extra fingers arrive as pointer events, which fall to default
        // and leave the flag as it is.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                holder.paused = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                holder.paused = false;
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the indicator's own onTouchEvent never sees
        // them.
        return true;
    }
}
