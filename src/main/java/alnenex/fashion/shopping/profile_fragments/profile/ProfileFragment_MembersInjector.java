/*
 * Sets ProfileFragment's presenter field from a Provider when the component injects the fragment,
 * which ProfileFragment does in onAttach. Each injectMembers call asks the provider for a
 * presenter, so whether fragments share one instance depends on how the provider is scoped.
 */
package alnenex.fashion.shopping.profile_fragments.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ProfileMVP.Presenter> presenterProvider;

  public ProfileFragment_MembersInjector(Provider<ProfileMVP.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ProfileMVP.Presenter> presenterProvider) {
    return new ProfileFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ProfileFragment instance, ProfileMVP.Presenter presenter) {
    // Assigns the field directly, so presenter must not be private in ProfileFragment.
    instance.presenter = presenter;
  }
}
