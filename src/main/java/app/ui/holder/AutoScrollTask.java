package app.ui.holder;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

// Moves the category carousel on by one item, wrapping around at the end
public class AutoScrollTask extends TimerTask {
    public final CategoryHolder owner;

    public AutoScrollTask(CategoryHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This runs on the Timer's thread, so the step is handed to the main thread, where bind
        // and the scroll listener set the same counter and the list may be touched.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The counter only grows; the modulo wraps it, e.g. with 5 items, step 7 scrolls
                // to item 2.
                owner.currentPosition++;
                // Skipping when itemCount is zero avoids a division by zero.
                if (owner.itemCount > 0) {
                    owner.itemsRecycler.smoothScrollToPosition(owner.currentPosition % owner.itemCount);
                }
            }
        });
    }
}
