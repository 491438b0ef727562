/*
 * Binds a context to RadioService and forwards playback and notification calls to the bound
 * service. bindService starts the binding, and onServiceConnected stores the service in the static
 * radioService and announces it on the default EventBus. Callers should wait for that event before
 * using the forwarding methods. Because radioService is static, every connector shares it.
 */
package app.radio.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

import talmevik.news.ui.media.exo.RadioService;

/**
 * Binds to {@link RadioService} and forwards calls to it.
 */
public class RadioServiceConnector {
    public Context context;

    /**
     * True between onServiceConnected and onServiceDisconnected; it belongs to this connector,
     * while radioService is shared.
     */
    public boolean isBound;
    /**
     * Set only in onServiceConnected. forceStop, stop, getDuration, playOrPause and playUrl use it
     * without a null check, so they need a bound service first.
     */
    public static RadioService radioService;

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            radioService = ((RadioService.LocalBinder) iBinder).getService();
            isBound = true;
            // Posts the status string through EventBus once radioService is available.
            EventBus.getDefault().post(
                "PlaybackStatus_SERVICE_BOUNDED"
            );
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the flag changes here; radioService keeps its last value.
            isBound = false;

            EventBus.getDefault().post(
                "PlaybackStatus_SERVICE_UNBOUNDED"
            );
        }
    };

    public void forceStop() {
        radioService.stopPlayback(true);
    }

    public void stop() {
        radioService.stopPlayback(false);
    }

    public long getDuration() {
        return radioService.getDuration();
    }

    public void startNotifications() {
        // Unlike the other forwarding methods, the two notification calls do nothing when no
        // service has been bound yet.
        if (radioService != null) {
            radioService.startNotifications();
        }
    }

    public void playOrPause(String url) {
        radioService.playOrPause(url);
    }

    public void stopNotifications() {
        if (radioService != null) {
            radioService.stopNotifications();
        }
    }

    public void playUrl(String url) {
        radioService.playUrl(url);
    }

    public RadioServiceConnector(Context context) {
        this.context = context;
    }

    public void bindService() {
        final Intent intent = new Intent(context, RadioService.class);

        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later
        // through connection, not during this call.
        context.bindService(
            intent,
            connection,
            Context.BIND_AUTO_CREATE
        );
    }

    public static RadioServiceConnector instance;
}
