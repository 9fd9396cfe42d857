/*
 * Presenter for the bookmarks page that chooses between the bookmark pager and the guest screen,
 * and saves or reads back two list scroll positions through the model. setupView and
 * setupViewPager do nothing until setView has attached a view. A user id of 0 counts as a guest,
 * for whom no positions are saved.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_page;

import android.support.v4.view.ViewPager;

import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarksListFragment;

public class BookmarkPagePresenter implements BookmarkPageMVP.Presenter {

    BookmarkPageMVP.View view;
    BookmarkPageMVP.Model model;

    public BookmarkPagePresenter(BookmarkPageMVP.Model model) {
        this.model = model;
    }

    @Override
    public void setView(BookmarkPageMVP.View view) {
        this.view = view;
    }

    @Override
    public void setupView() {
        if (view!=null){
            if (model.getUserId() != 0){
                view.showPager();
            } else {
                view.showForGuest();
            }
        }
    }

    @Override
    public void setupViewPager(ViewPager viewPager) {
        if (view!=null){
            view.setupViewPager(viewPager);
        }
    }

    @Override
    public void saveListState() {
        if (model.getUserId() != 0){
            // Reads from static layout managers on BookmarksListFragment, so those lists must
            // already be set up; passing null makes the grid allocate one slot per span, and only
            // the first span's position is kept.
            int looksListState[] = BookmarksListFragment.staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            int goodsListState =  BookmarksListFragment.mManager.findFirstVisibleItemPosition();
            model.saveListState(looksListState[0], goodsListState);
        }
    }

    @Override
    public int getSavedLooksListState() {
        return  model.getSavedLooksListState();
    }

    @Override
    public int getSavedGoodsListState() {
        return  model.getSavedGoodsListState();
    }

}
