/*
 * Holds only a listener told of a result's status or an error message.
 */
package app.view;

import app.state.ResultStatus;

public interface EventsView {

    interface EventsListener {
        void onResult(ResultStatus status);

        void onError(String message);
    }
}
