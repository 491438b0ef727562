package app.view;

import app.state.TabSelection;

public interface EventsView {

    interface EventsListener {
        void onResult(TabSelection tabSelection);

        void onError(String message);
    }
}
