/*
 * Defines the contract for the bookmark list screen, which shows the goods and looks a profile has
 * saved. The presenter receives its view through setView and asks the model for data. The model
 * holds lists, the selected type and update flags, and fetches from the network with callbacks
 * declared on BookmarkListPresenter. The view only receives calls: adapters to set up, fill or
 * restore, plus progress, errors, an empty state and the list.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_list;

import android.text.SpannableString;

import java.util.List;

import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.feed_models.Look;

public interface BookmarkListMVP {

    interface View {
        //adapter
        void setupGoodsAdapter();

        void setupLooksAdapter();

        void presentGoodsAdapter(List<Good> profileSavedGoods);

        void presentLooksAdapter(List<Look> profileSavedLooks);

        void restoreGoodAdapter(int restored);

        void restoreLookAdapter(int restored);

        //progress bar
        void showProgress(boolean visible);

        //error
        void showError(String error);

        //no data
        void showVoid(SpannableString subtitle);

        void showList();
    }

    interface Presenter {

        void setView(BookmarkListMVP.View view);

        void restoreAdapterState();

        void setupView();

        void saveType(int type);

    }

    interface Model {

        int getUserId();

        void saveType(int type);

        int getType();

        void saveLooksList(List<Look> profileSavedLooks);

        void saveGoodsList(List<Good> profileSavedGoods);

        List<Look> getLooksList();

        List<Good> getGoodsList();

        /**
         * These fetches are asynchronous: they return at once and report only through the given
         * listener.
         */
        void getLooksListNet(int userId, BookmarkListPresenter.OnGetLookFinishedListener onGetLookFinishedListener);

        void getGoodsListNet(int userId, BookmarkListPresenter.OnGetGoodFinishedListener onGetGoodFinishedListener);

        int restoreLookState();

        int restoreGoodState();

        boolean isLookBookUpdate();

        boolean isGoodBookUpdate();

        void setIsLookBookUpdate(boolean b);

        void setIsGoodBookUpdate(boolean b);
    }

}
