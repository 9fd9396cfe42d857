/*
 * Dagger factory for the bookmark list model. Each get() asks the repository provider for a repo,
 * passes it to the module's provideBookmarkPageModel and returns the result. A null result throws
 * NullPointerException. The static create builds the factory from a module and a provider.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_list;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarkListModule_ProvideBookmarkPageModelFactory
implements Factory<BookmarkListMVP.Model> {
private final BookmarkListModule module;
private final Provider<BookmarkListRepo> repositoryProvider;
public BookmarkListModule_ProvideBookmarkPageModelFactory(BookmarkListModule module,
      Provider<BookmarkListRepo> repositoryProvider) {

    this.module = module;
    this.repositoryProvider = repositoryProvider;
    }
@Override public BookmarkListMVP.Model get() {
    // The provider is asked on every call, so successive models may get different repos unless
    // that provider is scoped.
    BookmarkListMVP.Model provided = module.provideBookmarkPageModel(repositoryProvider.get());
    if (provided == null) {
    throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");}
    return provided;}

public static Factory<BookmarkListMVP.Model> create(BookmarkListModule module,
       Provider<BookmarkListRepo> repositoryProvider) {

    return new BookmarkListModule_ProvideBookmarkPageModelFactory(module, repositoryProvider);}}
