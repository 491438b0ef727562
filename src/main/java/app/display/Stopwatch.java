package app.display;

/**
 * Timer to show elapsed time or render countdown.
 */
public class Stopwatch {
    public long startTime = 0;
    /**
     * At or below zero means elapsed mode; a positive value makes toString show time remaining to
     * this moment.
     */
    public long targetTime = -1; //elapsed or countdown.
    public boolean running = false;

    @Override //elapsed time, or remaining time when a countdown target is set, as HH:MM:SS
    public String toString() {
        // Example: 3725 s prints 01:02:05. Hours never wrap, and past the target each field goes
        // negative. Stopped prints 00:00:00.
        return new StringBuilder()
                .append(String.format("%02d", running ? (targetTime > 0 ? ((targetTime - System.currentTimeMillis())/1000)/60/60: ((System.currentTimeMillis() - startTime)/1000)/60/60) : 0)).append(":")
                .append(String.format("%02d", running ? (targetTime > 0 ? ((targetTime - System.currentTimeMillis())/1000)/60%60: ((System.currentTimeMillis() - startTime)/1000)/60%60) : 0)).append(":")
                .append(String.format("%02d", running ? (targetTime > 0 ? ((targetTime - System.currentTimeMillis())/1000)%60: ((System.currentTimeMillis() - startTime)/1000)%60) : 0))
                .toString();
    }

    public void start() {
        startTime = System.currentTimeMillis();
        running = true;
    }

    public void setCountdown(long millis) {
        // Measured from now, not from start(), and left set until replaced.
        targetTime = System.currentTimeMillis() + millis;
    }
}
