/*
 * TV data plus three listeners: one for a plain result or error, one for a single channel's load
 * (the channel is passed back with its failure), and one for categories and their channels, with
 * its own list-loading signal.
 */
package app.view;

import java.util.List;

import app.state.ResultStatus;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;

public interface TvView extends DataView {

    interface TvListener {
        void onResult(ResultStatus status);

        void onError(String message);
    }

    interface TvChannelsListener {
        void onChannelLoaded(TvChannels channel);

        void onChannelFailed(TvChannels channel, ResultStatus status);

        void showLoading();

        void onResult(ResultStatus status);

        void onError(String message);
    }

    interface TvCategoriesListener {
        void onCategoriesLoaded(List<TvCategory> categories);

        void onCategoriesFailed(ResultStatus status);

        void onChannelsLoaded(List<TvChannels> channels);

        void showListLoading();

        void onResult(ResultStatus status);

        void onError(String message);
    }
}
