/*
 * Supplies a SettingsMVP.Presenter on demand. get takes a Model from modelProvider and passes it
 * to SettingsModule.provideSettingsFragmentPresenter.
 */
package alnenex.fashion.shopping.profile_fragments.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideSettingsFragmentPresenterFactory implements Factory<SettingsMVP.Presenter> {
  private final SettingsModule module;

  private final Provider<SettingsMVP.Model> modelProvider;

  public SettingsModule_ProvideSettingsFragmentPresenterFactory(SettingsModule module,
      Provider<SettingsMVP.Model> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public SettingsMVP.Presenter get() {
    // modelProvider is asked first, so each presenter request also triggers a full model request,
    // including its repository. A null from the module method becomes an exception with this
    // message.
    return Preconditions.checkNotNull(module.provideSettingsFragmentPresenter(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsMVP.Presenter> create(SettingsModule module,
      Provider<SettingsMVP.Model> modelProvider) {
    return new SettingsModule_ProvideSettingsFragmentPresenterFactory(module, modelProvider);
  }
}
