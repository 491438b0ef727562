package app.repository;

import java.util.List;

import talmevik.news.model.Recordings;

public interface RecordingsRepository {

    /**
     * Callback for the saving and loading results
     */
    interface RecordingsCallback {
        void onLoaded(List<Recordings> recordings);

        /**
         * The shown implementation calls this even when the item passed in was null.
         */
        void onSaved(Recordings recording);
    }

}
