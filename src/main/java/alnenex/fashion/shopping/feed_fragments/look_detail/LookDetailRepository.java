/*
 * Storage contract for the look-detail screen: save and read back one look, read the feed and user
 * id, set like and bookmark state, and delete a look by id.
 */
package alnenex.fashion.shopping.feed_fragments.look_detail;

import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.responds.FeedRespondModel;

public interface LookDetailRepository {

    void saveLookDetails(Look look);

    Look getLookDetails();

    FeedRespondModel getFeed();

    int getUserId();

    void setFeedLike(Look look, boolean status);

    void setFeedBookmark(Look look, boolean status);

    void deleteLook(int id);
}
