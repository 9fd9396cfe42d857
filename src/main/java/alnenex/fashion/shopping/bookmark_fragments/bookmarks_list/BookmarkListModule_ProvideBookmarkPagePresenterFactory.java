/*
 * Dagger factory for the bookmark list presenter. Each get() asks the model provider for a model,
 * passes it to provideBookmarkPagePresenter and returns the result. A null result throws
 * NullPointerException. The static create builds the factory from a module and a provider.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_list;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarkListModule_ProvideBookmarkPagePresenterFactory
implements Factory<BookmarkListMVP.Presenter> {
private final BookmarkListModule module;
private final Provider<BookmarkListMVP.Model> modelProvider;
public BookmarkListModule_ProvideBookmarkPagePresenterFactory(BookmarkListModule module,
      Provider<BookmarkListMVP.Model> modelProvider) {

    this.module = module;
    this.modelProvider = modelProvider;
    }
@Override public BookmarkListMVP.Presenter get() {
    // A fresh model is requested on each call, so presenters share a model only if its provider is
    // scoped.
    BookmarkListMVP.Presenter provided = module.provideBookmarkPagePresenter(modelProvider.get());
    if (provided == null) {
    throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");}
    return provided;}

public static Factory<BookmarkListMVP.Presenter> create(BookmarkListModule module,
       Provider<BookmarkListMVP.Model> modelProvider) {

    return new BookmarkListModule_ProvideBookmarkPagePresenterFactory(module, modelProvider);}}
