/*
 * Model that forwards every call unchanged to the BookmarkPageRepo given to its constructor; in
 * BookmarkPageModule that repo is a MemoryRepository.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_page;

public class BookmarkPageModel implements BookmarkPageMVP.Model {

    BookmarkPageRepo repo;

    public BookmarkPageModel(BookmarkPageRepo repo) {
        this.repo = repo;
    }

    @Override
    public int getUserId() {
        // The presenter treats a returned id of 0 as a guest user.
        return repo.getUserId();
    }

    @Override
    public void saveListState(int looksState, int goodsState) {
        repo.saveListState(looksState, goodsState);
    }

    @Override
    public int getSavedLooksListState() {
        return repo.getSavedLooksListState();
    }

    @Override
    public int getSavedGoodsListState() {
        return repo.getSavedGoodsListState();
    }
}
