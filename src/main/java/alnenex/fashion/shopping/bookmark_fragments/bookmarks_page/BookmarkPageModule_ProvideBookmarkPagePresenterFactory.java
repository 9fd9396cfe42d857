/*
 * Dagger factory for the Presenter binding: each get() first asks the model provider for a model,
 * passes it to the module's provideBookmarkPagePresenter and rejects a null result. The static
 * create method only wraps the constructor.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_page;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookmarkPageModule_ProvideBookmarkPagePresenterFactory implements Factory<BookmarkPageMVP.Presenter> {
  private final BookmarkPageModule module;

  private final Provider<BookmarkPageMVP.Model> modelProvider;

  public BookmarkPageModule_ProvideBookmarkPagePresenterFactory(BookmarkPageModule module, Provider<BookmarkPageMVP.Model> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public BookmarkPageMVP.Presenter get() {
    // The model is fetched on every call, so each presenter built here gets whatever model its
    // provider yields at that moment.
    return Preconditions.checkNotNull(module.provideBookmarkPagePresenter(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BookmarkPageMVP.Presenter> create(BookmarkPageModule module, Provider<BookmarkPageMVP.Model> modelProvider) {
    return new BookmarkPageModule_ProvideBookmarkPagePresenterFactory(module, modelProvider);
  }
}
