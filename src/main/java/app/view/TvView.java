package app.view;

import java.util.List;

import app.state.TabSelection;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;

public interface TvView extends DataView {

    interface TvListener {
        void onResult(TabSelection tabSelection);

        void onError(String message);
    }

    interface TvChannelsListener {
        void onChannelLoaded(TvChannels channel);

        void onChannelFailed(TvChannels channel, TabSelection tabSelection);

        void showLoading();

        void onResult(TabSelection tabSelection);

        void onError(String message);
    }

    interface TvCategoriesListener {
        void onCategoriesLoaded(List<TvCategory> categories);

        void onCategoriesFailed(TabSelection tabSelection);

        void onChannelsLoaded(List<TvChannels> channels);

        void showListLoading();

        void onResult(TabSelection tabSelection);

        void onError(String message);
    }
}
