/*
 * Dagger module that builds the bookmark list chain: a MemoryRepository as the repo, a
 * BookmarkListModel over it and a BookmarkListPresenter over that model. No method is scoped, so
 * each injection gets new instances.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_list;

import dagger.Module;
import dagger.Provides;

import alnenex.fashion.shopping.MemoryRepository;

@Module
public class BookmarkListModule {

    @Provides
    public BookmarkListRepo provideBookmarkPageRepository() {
        return new MemoryRepository();
    }

    @Provides
    public BookmarkListMVP.Model provideBookmarkPageModel(BookmarkListRepo repository) {
        return new BookmarkListModel(repository);
    }

    @Provides
    public BookmarkListMVP.Presenter provideBookmarkPagePresenter(BookmarkListMVP.Model model) {
        return new BookmarkListPresenter(model);
    }

}
