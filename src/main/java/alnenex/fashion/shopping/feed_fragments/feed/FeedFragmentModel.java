/*
 * Supplies the feed presenter's data. The cached feed, the user id and deletions go through the
 * injected repository, while a fresh feed comes from the app's API through a Retrofit call. Grid
 * scroll state is written both to the injected repository and to the app component's repository,
 * and is read back only from the latter.
 */
package alnenex.fashion.shopping.feed_fragments.feed;

import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import alnenex.fashion.shopping.responds.FeedRespondModel;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedFragmentModel implements FeedFragmentMVP.Model {

    private FeedFragmentRepository repo;

    public FeedFragmentModel(FeedFragmentRepository repo) {
        this.repo = repo;
    }

    @Override
    public void saveStateModel(Parcelable state) {
        repo.saveFeedState(state);
        // restoreStateModel reads from this component repository, so without this write the saved
        // scroll position would not come back.
        App.getInstance().getComponent().repository().saveFeedState(state);
    }

    @Override
    public Parcelable restoreStateModel() {
        return App.getInstance().getComponent().repository().getFeedState();
    }

    @Override
    public int getUserId() {
        return repo.getUserId();
    }

    @Override
    public FeedRespondModel getFeed() {
        return repo.getFeed();
    }

    @Override
    public void getNewFeed(int userId, FeedFragmentPresenter.OnGetFeedFinishedListener listener) {
        Map<String, Integer> params = new HashMap<>();
        // A user id of 0 sends the request with no parameters; any other id, for example 42, adds
        // profile_id=42.
        if (userId != 0) {
            params.put("profile_id", userId);
        }
        App.getMyApi().getFeedLooks(params).enqueue(new Callback<FeedRespondModel>() {
            @Override
            public void onResponse(Call<FeedRespondModel> call, Response<FeedRespondModel> response) {
                // Retrofit leaves the body null when the response is not successful, and that case
                // reports the HTTP status message; transport errors reach onFailure instead.
                if(response.body() !=null){
                    listener.onFeedResponseSuccess(response.body());
                }
                else{
                    listener.onFeedResponseError(response.message());
                }
            }

            @Override
            public void onFailure(Call<FeedRespondModel> call, Throwable t) {
                listener.onFeedFailure(t.toString());
            }
        });
    }

    @Override
    public void saveFeed(FeedRespondModel feed) {
        repo.saveFeed(feed);
    }

    @Override
    public void deleteLook(int id) {
        repo.deleteLook(id);
    }
}
