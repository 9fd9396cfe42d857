/*
 * Supplies a SettingsRepo by calling SettingsModule.provideSettingsFragmentRepository on every
 * get.
 */
package alnenex.fashion.shopping.profile_fragments.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideSettingsFragmentRepositoryFactory implements Factory<SettingsRepo> {
  private final SettingsModule module;

  public SettingsModule_ProvideSettingsFragmentRepositoryFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public SettingsRepo get() {
    // A null from the module method becomes an exception carrying this message, so callers never
    // receive null here.
    return Preconditions.checkNotNull(module.provideSettingsFragmentRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsRepo> create(SettingsModule module) {
    return new SettingsModule_ProvideSettingsFragmentRepositoryFactory(module);
  }
}
