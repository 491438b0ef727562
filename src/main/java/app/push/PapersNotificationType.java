package app.push;

import com.google.gson.reflect.TypeToken;

import talmevik.news.model.LiveNotification;
import talmevik.news.model.Papers;
import talmevik.news.ui.fcm.InstantNewsFirebaseMessagingService;

/**
 * This class directly extends from {@link TypeToken} and uses Java Generics type system to provide
 * enough type information at compile time.
 */
public class PapersNotificationType extends TypeToken<LiveNotification<Papers>> {
    /**
     * Gson reads LiveNotification<Papers> from this subclass's generic superclass, so the type
     * survives erasure.
     */
    public PapersNotificationType(InstantNewsFirebaseMessagingService service) {
        super();
    }
}
