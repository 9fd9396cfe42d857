/*
 * Sets the presenter field of a SettingsFragment. injectMembers asks presenterProvider for a
 * presenter on every call and passes it to injectPresenter. injectPresenter writes the field
 * directly, so the field must be visible from this package.
 */
package alnenex.fashion.shopping.profile_fragments.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SettingsMVP.Presenter> presenterProvider;

  public SettingsFragment_MembersInjector(Provider<SettingsMVP.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<SettingsMVP.Presenter> presenterProvider) {
    return new SettingsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // The provider is asked again on each injectMembers call, so injecting twice may replace the
    // presenter with whatever the provider returns then.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SettingsFragment instance,
      SettingsMVP.Presenter presenter) {
    instance.presenter = presenter;
  }
}
