/*
 * Callbacks of the news screens and of sending pushes. NewsListener hears of news and category
 * loads, their failures and the loading state. PushListener follows one push: ShareFavActivity
 * shows progress on onPushStarted and ends it on a failure, a result, an error or onNoTopics.
 */
package app.view;

import java.util.List;

import app.state.ResultStatus;
import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsRequest;
import talmevik.news.model.NewsResponse;
import talmevik.news.model.fcm.FcmPushData;
import talmevik.news.model.fcm.FcmPushResponse;

public interface NewsView {

    interface NewsListener {
        /**
         * The request comes back with the response, so a listener can match the answer to the load
         * it made.
         */
        void onNewsLoaded(NewsRequest request, NewsResponse response);

        void onNewsFailed(NewsRequest request, ResultStatus status);

        /**
         * The news the screen shows now.
         */
        List<News> getNews();

        void onCategoriesLoaded(List<NewsCategory> categories);

        void onCategoriesFailed(ResultStatus status);

        void showLoading();

        void onResult(ResultStatus status);

        void onError(String message);
    }

    interface PushListener {
        void onPushStarted();

        void onPushSent(FcmPushData pushData, FcmPushResponse response);

        void onPushFailed(FcmPushData pushData, ResultStatus status);

        /**
         * Every topic has been sent.
         */
        void onNoTopics(FcmPushData pushData);

        void onResult(ResultStatus status);

        void onError(String message);
    }
}
