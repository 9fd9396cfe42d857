/*
 * Groups the three contracts of the feed screen. The fragment implements View,
 * FeedFragmentPresenter implements Presenter, and FeedFragmentModel implements Model on top of a
 * repository and the network API. The presenter holds both of the other sides, while View and
 * Model never refer to each other.
 */
package alnenex.fashion.shopping.feed_fragments.feed;

import android.os.Parcelable;

import alnenex.fashion.shopping.responds.FeedRespondModel;

public interface FeedFragmentMVP {
    interface Model{
        void saveStateModel(Parcelable state);
        Parcelable restoreStateModel();

        int getUserId();

        FeedRespondModel getFeed();
        void saveFeed(FeedRespondModel feed);

        /**
         * Asynchronous: the result arrives later through exactly one of the listener's three
         * callbacks.
         */
        void getNewFeed(int userId, FeedFragmentPresenter.OnGetFeedFinishedListener listener);

        void deleteLook(int id);
    }

    interface View{
        void presentAdapter(FeedRespondModel feed, int userId);
        void setupAdapter();
        void notifyAdapter();
        void adapterToState(Parcelable state);

        void showProgress(boolean show);
        void showSwipeProgress(boolean show);

        void showError(String error);

        void showTapBar(boolean show);
    }

    interface Presenter{
        void setView(View view);

        void saveAdapterState(Parcelable state);
        void restoreAdapterState();

        void getCurrentFeed();
        void getNewFeed();
        void saveFeedList();

        void setupAdapter();
        void notifyAdapter();

        void showTapBar(boolean show);
        void deleteLook(int id);
    }
}
