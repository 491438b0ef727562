package app.push;

import com.google.gson.reflect.TypeToken;

import talmevik.news.model.LiveNotification;
import talmevik.news.model.TvChannels;
import talmevik.news.ui.fcm.InstantNewsFirebaseMessagingService;

/**
 * This class directly extends from {@link TypeToken} and uses Java Generics type system to provide
 * enough type information at compile time.
 */
public class TvChannelsNotificationType extends TypeToken<LiveNotification<TvChannels>> {
    /**
     * Gson reads LiveNotification<TvChannels> from this subclass's generic superclass, so the type
     * survives erasure.
     */
    public TvChannelsNotificationType(InstantNewsFirebaseMessagingService service) {
        super();
    }
}
