/*
 * Drives a TimerView through three message codes on its handler. Code 0 starts the stopwatch and
 * begins refreshing, code 1 stops it and hides the display, and code 2 redraws the text and
 * reschedules itself every 100 ms.
 */
package app.display;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handles the time updating operations.
 */
    public class TimerMessageCallback implements Handler.Callback {
        public final TimerView owner;

        public TimerMessageCallback(TimerView owner) {
            this.owner = owner;
        }

        @Override
        public boolean handleMessage(Message message) {
            switch(message.what) {
                case 0:
                    owner.timer.start();
                    owner.handler.sendEmptyMessage(2);
                    owner.display.setVisibility(View.VISIBLE);
                    owner.running = true;
                    break;
                case 1:
                    owner.running = false;
                    // Removing pending code-2 messages ends the refresh loop; otherwise the text
                    // keeps updating after a stop.
                    owner.handler.removeMessages(2);
                    owner.timer.running = false;
                    owner.display.setText(new StringBuilder().append(owner.timer.toString()));
                    owner.display.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    owner.running = true;
                    owner.display.setText(new StringBuilder().append(owner.timer.toString()));
                    owner.handler.sendEmptyMessageDelayed(2, 100);
                    break;
            }


            // Returning true marks every message as handled here.
            return true;
        }
}
