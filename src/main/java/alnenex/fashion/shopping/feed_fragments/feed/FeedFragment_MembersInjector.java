/*
 * Fills the fragment's injected presenter field. injectMembers takes a presenter from the provider
 * and assigns it straight to the fragment's field, which therefore must be visible to this class.
 */
package alnenex.fashion.shopping.feed_fragments.feed;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedFragment_MembersInjector implements MembersInjector<FeedFragment> {
  private final Provider<FeedFragmentMVP.Presenter> presenterProvider;

  public FeedFragment_MembersInjector(Provider<FeedFragmentMVP.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FeedFragment> create(
      Provider<FeedFragmentMVP.Presenter> presenterProvider) {
    return new FeedFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FeedFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(FeedFragment instance, FeedFragmentMVP.Presenter presenter) {
    instance.presenter = presenter;
  }
}
