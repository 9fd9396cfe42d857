/*
 * Dagger factory for the repo binding: each get() calls the module's
 * provideBookmarkPageRepository, which builds a new MemoryRepository, and throws a
 * NullPointerException if that returns null.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_page;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BookmarkPageModule_ProvideBookmarkPageRepositoryFactory implements Factory<BookmarkPageRepo> {
  private final BookmarkPageModule module;

  public BookmarkPageModule_ProvideBookmarkPageRepositoryFactory(BookmarkPageModule module) {
    this.module = module;
  }

  @Override
  public BookmarkPageRepo get() {
    return Preconditions.checkNotNull(module.provideBookmarkPageRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BookmarkPageRepo> create(BookmarkPageModule module) {
    return new BookmarkPageModule_ProvideBookmarkPageRepositoryFactory(module);
  }
}
