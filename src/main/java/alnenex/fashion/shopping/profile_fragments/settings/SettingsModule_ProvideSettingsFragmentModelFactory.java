/*
 * Supplies a SettingsMVP.Model on demand. get takes a SettingsRepo from repositoryProvider and
 * passes it to SettingsModule.provideSettingsFragmentModel.
 */
package alnenex.fashion.shopping.profile_fragments.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideSettingsFragmentModelFactory implements Factory<SettingsMVP.Model> {
  private final SettingsModule module;

  private final Provider<SettingsRepo> repositoryProvider;

  public SettingsModule_ProvideSettingsFragmentModelFactory(SettingsModule module,
      Provider<SettingsRepo> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SettingsMVP.Model get() {
    // The repository is fetched on every get, and a null returned by the module method becomes an
    // exception with this message instead of being handed to callers.
    return Preconditions.checkNotNull(module.provideSettingsFragmentModel(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsMVP.Model> create(SettingsModule module,
      Provider<SettingsRepo> repositoryProvider) {
    return new SettingsModule_ProvideSettingsFragmentModelFactory(module, repositoryProvider);
  }
}
