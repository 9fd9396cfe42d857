/*
 * Storage contract for a single Good: saveGood stores it and getGood returns it.
 */
package alnenex.fashion.shopping.feed_fragments.web;

import alnenex.fashion.shopping.feed_models.Good;

public interface WebRepo {

    void saveGood(Good good);

    Good getGood();
}
