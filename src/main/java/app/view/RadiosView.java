/*
 * Radios data plus a listener for loaded radios, a failed load, a loading state, a result status
 * or an error.
 */
package app.view;

import java.util.List;

import app.state.ResultStatus;
import talmevik.news.model.Radios;

public interface RadiosView extends DataView {

    interface RadiosListener {
        void onRadiosLoaded(List<Radios> radios);

        void onRadiosFailed(ResultStatus status);

        void showLoading();

        void onResult(ResultStatus status);

        void onError(String message);
    }
}
