/*
 * Dagger factory that returns the module's repository on each get() and throws
 * NullPointerException on a null result. It needs no provider because
 * provideBookmarkPageRepository takes no arguments, so each call yields a new MemoryRepository.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_list;

import dagger.internal.Factory;

public final class BookmarkListModule_ProvideBookmarkPageRepositoryFactory
implements Factory<BookmarkListRepo> {
private final BookmarkListModule module;
public BookmarkListModule_ProvideBookmarkPageRepositoryFactory(BookmarkListModule module) {

    this.module = module;
    }
@Override public BookmarkListRepo get() {
    BookmarkListRepo provided = module.provideBookmarkPageRepository();
    if (provided == null) {
    throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");}
    return provided;}

public static Factory<BookmarkListRepo> create(BookmarkListModule module) {

    return new BookmarkListModule_ProvideBookmarkPageRepositoryFactory(module);}}
