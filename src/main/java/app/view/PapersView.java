package app.view;

import java.util.List;

import app.state.TabSelection;
import talmevik.news.model.Papers;

public interface PapersView extends DataView {

    interface PapersListener {
        void onPapersLoaded(List<Papers> papers);

        void onPapersFailed(TabSelection tabSelection);

        void onResult(TabSelection tabSelection);

        void onError(String message);
    }
}
