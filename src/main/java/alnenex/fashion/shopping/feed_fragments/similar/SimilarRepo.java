/*
 * Storage contract for the product screen: it reads the current Good, segment id and user id, and
 * stores the Good and the segment id.
 */
package alnenex.fashion.shopping.feed_fragments.similar;

import alnenex.fashion.shopping.feed_models.Good;

public interface SimilarRepo {
    Good getGood();

    int getSegmentID();

    int getUserId();

    void saveGood(Good good);

    void saveSegmentId(int segmentId);
}
