/*
 * Fills the fragment's presenter field from a provider. create wraps the provider, injectMembers
 * asks it for a presenter on every call and passes that presenter to injectPresenter, which writes
 * the package-private field directly. The fragment's onAttach relies on this step before any
 * presenter call.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_list;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BookmarksListFragment_MembersInjector implements MembersInjector<BookmarksListFragment> {
  private final Provider<BookmarkListMVP.Presenter> presenterProvider;

  public BookmarksListFragment_MembersInjector(Provider<BookmarkListMVP.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BookmarksListFragment> create(Provider<BookmarkListMVP.Presenter> presenterProvider) {
    return new BookmarksListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BookmarksListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BookmarksListFragment instance,
      BookmarkListMVP.Presenter presenter) {
    instance.presenter = presenter;
  }
}
