/*
 * Assigns the fragment's presenter field. injectMembers takes a new value from the provider on
 * every call and hands it to the static injectPresenter.
 */
package alnenex.fashion.shopping.feed_fragments.similar_list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimilarListFragment_MembersInjector implements MembersInjector<SimilarListFragment> {
  private final Provider<SimilarListMVP.Presenter> presenterProvider;

  public SimilarListFragment_MembersInjector(Provider<SimilarListMVP.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SimilarListFragment> create(
      Provider<SimilarListMVP.Presenter> presenterProvider) {
    return new SimilarListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SimilarListFragment instance) {
    // Whether this presenter is shared or new each time depends only on the provider it was built
    // with.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      SimilarListFragment instance, SimilarListMVP.Presenter presenter) {
    // Writes the package-private field directly, which is why the field in SimilarListFragment
    // cannot be private.
    instance.presenter = presenter;
  }
}
