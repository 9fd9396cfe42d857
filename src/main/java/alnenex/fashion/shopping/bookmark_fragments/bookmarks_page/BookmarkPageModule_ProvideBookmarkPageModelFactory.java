/*
 * Dagger factory for the Model binding: each get() first asks the repository provider for a repo,
 * passes it to the module's provideBookmarkPageModel and rejects a null result. The static create
 * method only wraps the constructor.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_page;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookmarkPageModule_ProvideBookmarkPageModelFactory implements Factory<BookmarkPageMVP.Model> {
  private final BookmarkPageModule module;

  private final Provider<BookmarkPageRepo> repositoryProvider;

  public BookmarkPageModule_ProvideBookmarkPageModelFactory(BookmarkPageModule module, Provider<BookmarkPageRepo> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BookmarkPageMVP.Model get() {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // because the provider method is not marked @Nullable.
    return Preconditions.checkNotNull(module.provideBookmarkPageModel(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BookmarkPageMVP.Model> create(BookmarkPageModule module, Provider<BookmarkPageRepo> repositoryProvider) {
    return new BookmarkPageModule_ProvideBookmarkPageModelFactory(module, repositoryProvider);
  }
}
