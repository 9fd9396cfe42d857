/*
 * Storage contract used by FeedFragmentModel for the cached feed, the grid's scroll state, the
 * user id and the deletion of a look by id.
 */
package alnenex.fashion.shopping.feed_fragments.feed;

import android.os.Parcelable;

import alnenex.fashion.shopping.responds.FeedRespondModel;

public interface FeedFragmentRepository {
    void saveFeedState(Parcelable state);
    Parcelable getFeedState();

    int getUserId();

    FeedRespondModel getFeed();
    void saveFeed(FeedRespondModel feed);

    void deleteLook(int id);
}
