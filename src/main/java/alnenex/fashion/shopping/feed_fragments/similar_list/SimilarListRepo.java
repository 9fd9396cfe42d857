/*
 * Storage contract behind the similar-list model: cached similar lists keyed by segment id,
 * adapter state keyed by a gender string, the current segment id, the user id, the user and
 * current genders, and the cover image URL.
 */
package alnenex.fashion.shopping.feed_fragments.similar_list;

import android.os.Parcelable;

import alnenex.fashion.shopping.responds.SimilarRespond;

public interface SimilarListRepo {

    int getUserId();

    void saveSimilarList(int segmentId, SimilarRespond similarRespond);

    SimilarRespond getSimilarList(int segmentId);

    void saveAdapterState(Parcelable adapterState, String gender);

    Parcelable restoreAdapterState(String gender);


    void saveSegmentId(int segmentId);

    int getSegmentID();

    String getUserGender();

    String getCurrentGender();

    void setCurrentGender(String gender);

    void saveCoverImageUrl(String url);

    String getCoverImageUrl();

}
