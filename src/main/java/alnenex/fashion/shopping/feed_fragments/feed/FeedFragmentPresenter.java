/*
 * Coordinates the feed screen. It decides whether to show the cached feed, fetch a new one, or do
 * both, turns the two progress indicators on and off around each request, and relays scroll-state
 * saves and restores between the fragment and the model. Every call that touches the view first
 * checks that it is not null, so calls made before setView leave the screen unchanged. A
 * successful fetch sets the global App.alreadyGotFeedToday flag and stores the feed in the model,
 * so later getCurrentFeed calls show the cached feed without fetching again.
 */
package alnenex.fashion.shopping.feed_fragments.feed;

import android.os.Parcelable;
import android.util.Log;

import alnenex.fashion.shopping.responds.FeedRespondModel;
import alnenex.fashion.shopping.root.App;

public class FeedFragmentPresenter implements FeedFragmentMVP.Presenter{

    /**
     * Assigned by setView; it is null until then and is never cleared in this class.
     */
    FeedFragmentMVP.View view;
    FeedFragmentMVP.Model model;

    FeedFragmentPresenter(FeedFragmentMVP.Model model){
        this.model = model;
    }

    @Override
    public void setView(FeedFragmentMVP.View view) {
        this.view = view;
    }

    @Override
    public void getCurrentFeed() {
        FeedRespondModel feed = model.getFeed();

        // A cached feed with looks is shown at once and refreshed from the network only while
        // App.alreadyGotFeedToday is false. A cached feed whose looks are null counts as none.
        if(feed!=null && feed.getLooks()!=null){
            if(view!=null){
                view.presentAdapter(feed, model.getUserId());
                if (App.getInstance().getComponent().repository().getFeed().getLooks().size() > 1) {
                    Log.e("REPO!!!", " FeedFragmentPresenter " + App.getInstance().getComponent().repository().getFeed().getLooks().get(1).toString());
                }

                if( !App.alreadyGotFeedToday ) {
                    view.showProgress(true);
                    view.showSwipeProgress(true);
                    getNewFeed();
                }
            }
        }
        else{
            // Nothing usable is cached, so both spinners are shown and the feed is loaded from the
            // network.
            if(view!=null) {
                view.showProgress(true);
                view.showSwipeProgress(true);
                getNewFeed();
            }
        }
    }

    @Override
    public void getNewFeed() {
        if(view!=null){
            view.showProgress(true);
            model.getNewFeed(model.getUserId(), new OnGetFeedFinishedListener() {
                @Override
                public void onFeedResponseSuccess(FeedRespondModel feed) {
                    // Set before the view check, so a result that arrives while no view is
                    // attached still stops getCurrentFeed from fetching again automatically.
                    App.alreadyGotFeedToday = true;

                    // Saved even when looks is null; getCurrentFeed then treats that cached feed
                    // as missing and fetches again.
                    model.saveFeed(feed);

                    if(view!=null) {
                        view.showProgress(false);
                        view.showSwipeProgress(false);
                        // A body without a looks list is not handed to the adapter, which counts it.
                        if (feed.getLooks() != null) {
                            view.presentAdapter(feed, model.getUserId());
                            if (App.getInstance().getComponent().repository().getFeed().getLooks().size() > 1) {
                                Log.e("REPO!!!", " FeedFragmentPresenter " + App.getInstance().getComponent().repository().getFeed().getLooks().get(1).toString());
                            }
                        }
                    }
                    else{
                        Log.e("onFeedResponseSuccess", "view = null");
                    }
                }

                @Override
                public void onFeedResponseError(String error) {
                    // Error and failure reset both spinners in the same way and differ only in the
                    // message source: the HTTP status message here, the throwable's text below.
                    if(view!=null){
                        view.showProgress(false);
                        view.showSwipeProgress(false);
                        view.showError(error);
                    }
                }

                @Override
                public void onFeedFailure(String error) {
                    if(view!=null){
                        view.showProgress(false);
                        view.showSwipeProgress(false);
                        view.showError(error);
                    }
                }
            });
        }
    }

    @Override
    public void saveFeedList() {
        // Writes the model's current feed back through the model's saveFeed.
        model.saveFeed(model.getFeed());
    }

    @Override
    public void restoreAdapterState() {
        // Null means no state has been saved yet, and the grid then keeps its current position.
        Parcelable adapterState = model.restoreStateModel();
        if(adapterState!=null){
            if(view!=null){
                view.adapterToState(adapterState);
            }
        }
    }

    @Override
    public void setupAdapter() {
        if(view!=null){
            // Both spinners are reset before the view builds its layout manager; getCurrentFeed,
            // which the fragment calls next, turns them on again if it starts a fetch.
            view.showProgress(false);
            view.showSwipeProgress(false);
            view.setupAdapter();
        }
        else{
            Log.e("FeedFragmentPresenter", "setupAdapter() view = null");
        }
    }

    @Override
    public void saveAdapterState(Parcelable state) {
        model.saveStateModel(state);
    }

    @Override
    public void showTapBar(boolean show){
        if(view!=null){
            view.showTapBar(show);
        }
    }

    @Override
    public void notifyAdapter() {
        if(view!=null){
            view.notifyAdapter();
        }
    }

    @Override
    public void deleteLook(int id) {
        // Removes the look through the model, then has the view rebind all items of its current
        // adapter.
        model.deleteLook(id);
        if(view!=null){
            view.notifyAdapter();
        }
    }


    /**
     * FeedFragmentModel calls exactly one of these per request: success for a non-null body,
     * response error for a null body, and failure when the call itself fails.
     */
    interface OnGetFeedFinishedListener {
        void onFeedResponseSuccess(FeedRespondModel respondModel);
        void onFeedFailure(String error);
        void onFeedResponseError(String error);
    }
}
