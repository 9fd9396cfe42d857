/*
 * Storage contract for the bookmark list: the chosen type, the user id, the cached look and goods
 * lists, an update flag for each list, and a saved scroll position for each.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_list;

import java.util.List;

import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.feed_models.Look;

public interface BookmarkListRepo {

    int getType();

    void saveType(int type);

    int getUserId();

    void saveLooksList(List<Look> list);

    List<Look> getLooksList();

    void saveGoodsList(List<Good> list);

    List<Good> getGoodsList();

    boolean isLookBookUpdate();

    boolean isGoodBookUpdate();

    void setIsLookBookUpdate(boolean b);

    void setIsGoodBookUpdate(boolean b);

    int restoreLookState();

    int restoreGoodState();
}
