/*
 * Places a presenter in a LookDetailFragment's presenter field. injectMembers takes one from the
 * provider for each fragment it injects, while injectPresenter assigns a given presenter directly
 * without any provider.
 */
package alnenex.fashion.shopping.feed_fragments.look_detail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LookDetailFragment_MembersInjector implements MembersInjector<LookDetailFragment> {
  private final Provider<LookDetailMVP.Presenter> presenterProvider;

  public LookDetailFragment_MembersInjector(Provider<LookDetailMVP.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LookDetailFragment> create(
      Provider<LookDetailMVP.Presenter> presenterProvider) {
    return new LookDetailFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LookDetailFragment instance) {
    // The provider is asked once per injectMembers call.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LookDetailFragment instance, LookDetailMVP.Presenter presenter) {
    instance.presenter = presenter;
  }
}
