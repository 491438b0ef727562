package app.view;

import java.util.List;

import app.state.TabSelection;
import talmevik.news.model.Radios;

public interface RadiosView extends DataView {

    interface RadiosListener {
        void onRadiosLoaded(List<Radios> radios);

        void onRadiosFailed(TabSelection tabSelection);

        void showLoading();

        void onResult(TabSelection tabSelection);

        void onError(String message);
    }
}
