/*
 * Dagger members injector that fills the presenter field of BookmarkPageFragment: injectMembers
 * asks the stored provider for a presenter and hands it to the static injectPresenter, which
 * assigns the field directly.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_page;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookmarkPageFragment_MembersInjector implements MembersInjector<BookmarkPageFragment> {
  private final Provider<BookmarkPageMVP.Presenter> presenterProvider;

  public BookmarkPageFragment_MembersInjector(Provider<BookmarkPageMVP.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BookmarkPageFragment> create(Provider<BookmarkPageMVP.Presenter> presenterProvider) {
    return new BookmarkPageFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BookmarkPageFragment instance) {
    // A new get() runs on each injection, so whether fragments share one presenter depends on the
    // provider passed in.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BookmarkPageFragment instance, BookmarkPageMVP.Presenter presenter) {
    instance.presenter = presenter;
  }
}
