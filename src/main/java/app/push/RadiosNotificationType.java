package app.push;

import com.google.gson.reflect.TypeToken;

import talmevik.news.model.LiveNotification;
import talmevik.news.model.Radios;
import talmevik.news.ui.fcm.InstantNewsFirebaseMessagingService;

/**
 * This class directly extends from {@link TypeToken} and uses Java Generics type system to provide
 * enough type information at compile time.
 */
public class RadiosNotificationType extends TypeToken<LiveNotification<Radios>> {
    /**
     * Gson reads LiveNotification<Radios> from this subclass's generic superclass, so the type
     * survives erasure.
     */
    public RadiosNotificationType(InstantNewsFirebaseMessagingService service) {
        super();
    }
}
