/*
 * Papers data plus a listener for loaded papers, a failed load with its status, a result or an
 * error.
 */
package app.view;

import java.util.List;

import app.state.ResultStatus;
import talmevik.news.model.Papers;

public interface PapersView extends DataView {

    interface PapersListener {
        void onPapersLoaded(List<Papers> papers);

        void onPapersFailed(ResultStatus status);

        void onResult(ResultStatus status);

        void onError(String message);
    }
}
