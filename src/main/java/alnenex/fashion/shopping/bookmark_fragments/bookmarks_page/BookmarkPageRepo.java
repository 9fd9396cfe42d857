/*
 * Storage contract for the user id and the two saved list positions.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_page;

public interface BookmarkPageRepo {
    int getUserId();
    void saveListState(int looksState, int goodsState);
    int getSavedLooksListState();
    int getSavedGoodsListState();
}
