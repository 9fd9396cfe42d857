/*
 * Storage contract for the signed-in user's id, gender and cached feed; MainActivityModel forwards
 * every stored-value call to it.
 */
package alnenex.fashion.shopping.main;

import alnenex.fashion.shopping.responds.FeedRespondModel;

public interface MainActivityRepository {
    void saveUserId(int userId);

    int getUserId();

    FeedRespondModel getFeed();

    void saveFeed(FeedRespondModel feedRespondModel);

    void saveUserGender(String gender);

    String getUserGender();
}
