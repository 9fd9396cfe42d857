/*
 * Contracts for the bookmarks page: the presenter gets its View through setView, chooses between
 * the pager and the guest screen, and stores or reads two list positions through the Model.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_page;

import android.support.v4.view.ViewPager;

public interface BookmarkPageMVP {

    interface Model{
        int getUserId();
        /**
         * Both positions are written in one call but read back through separate getters.
         */
        void saveListState(int looksState, int goodsState);
        int getSavedLooksListState();
        int getSavedGoodsListState();
    }

    interface View{
        void setupViewPager(ViewPager viewPager);
        void showPager();
        void showForGuest();
    }

    interface Presenter{
        void setupView();
        void setupViewPager(ViewPager viewPager);
        void setView(View view);
        void saveListState();
        int getSavedLooksListState();
        int getSavedGoodsListState();
    }

}
