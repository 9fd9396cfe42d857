/*
 * Dagger injector for SimilarFragment. `injectMembers` takes a presenter from the provider on each
 * call and assigns it straight to the fragment's presenter field.
 */
package alnenex.fashion.shopping.feed_fragments.similar;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimilarFragment_MembersInjector implements MembersInjector<SimilarFragment> {
  private final Provider<SimilarMVP.Presenter> presenterProvider;

  public SimilarFragment_MembersInjector(Provider<SimilarMVP.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SimilarFragment> create(
      Provider<SimilarMVP.Presenter> presenterProvider) {
    return new SimilarFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SimilarFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static form for when a presenter is already in hand.
   */
  public static void injectPresenter(
      SimilarFragment instance, SimilarMVP.Presenter presenter) {
    instance.presenter = presenter;
  }
}
