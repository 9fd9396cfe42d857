/*
 * Dagger module wiring the page's chain: a MemoryRepository serves as the repo, the repo builds a
 * BookmarkPageModel, and that model builds a BookmarkPagePresenter. None of the methods is scoped.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_page;

import dagger.Provides;

import alnenex.fashion.shopping.MemoryRepository;

@dagger.Module
public class BookmarkPageModule {
    @Provides
    public BookmarkPageMVP.Presenter provideBookmarkPagePresenter(BookmarkPageMVP.Model model){
        return new BookmarkPagePresenter(model);
    }

    @Provides
    public BookmarkPageMVP.Model provideBookmarkPageModel(BookmarkPageRepo repository){
        return new BookmarkPageModel(repository);
    }

    @Provides
    public BookmarkPageRepo provideBookmarkPageRepository(){
        return new MemoryRepository();
    }
}
