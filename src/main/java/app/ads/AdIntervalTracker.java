package app.ads;

/**
 * Tracks the last interstitial/rewarded ad display time and
 * exposes a guard that checks the configured ads interval.
 */
public class AdIntervalTracker {
    /**
     * Created lazily on the first getInstance call.
     */
    public static AdIntervalTracker instance;
    /**
     * Zero until an ad is shown, so the first interval check passes.
     */
    public long lastAdShownTime = 0;

    public static AdIntervalTracker getInstance() {
        if (instance == null) {
            instance = new AdIntervalTracker();
        }
        return instance;
    }

    public void setLastAdShownTime(long lastAdShownTime) {
        this.lastAdShownTime = lastAdShownTime;
    }

    /**
     * Returns true if at least `intervalSeconds` have elapsed since the last ad was shown.
     */
    public boolean isIntervalElapsed(int intervalSeconds) {
        long now = System.currentTimeMillis();
        long minIntervalMs = intervalSeconds * 1000;
        // Values below 60 are raised to 60. For example, 30 becomes 60000 ms and 90 gives 90000
        // ms.
        if (intervalSeconds < 60) {
            minIntervalMs = 60 * 1000; // enforce minimum 60 seconds
        }
        return (now - lastAdShownTime) >= minIntervalMs;
    }
}
