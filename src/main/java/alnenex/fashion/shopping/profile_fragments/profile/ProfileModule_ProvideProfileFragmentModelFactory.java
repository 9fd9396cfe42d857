/*
 * Dagger factory that produces the profile Model by asking the repository provider for a
 * ProfileRepo and passing it to ProfileModule.provideProfileFragmentModel.
 */
package alnenex.fashion.shopping.profile_fragments.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileModule_ProvideProfileFragmentModelFactory implements Factory<ProfileMVP.Model> {
  private final ProfileModule module;
  private final Provider<ProfileRepo> repositoryProvider;

  /**
   * Stores both collaborators; nothing is created until get is called.
   */
  public ProfileModule_ProvideProfileFragmentModelFactory(ProfileModule module, Provider<ProfileRepo> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProfileMVP.Model get() {
    // The repo provider is queried on every get, and a null result from the module method is
    // rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideProfileFragmentModel(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wraps the module and repository provider into a new factory.
   */
  public static Factory<ProfileMVP.Model> create(ProfileModule module, Provider<ProfileRepo> repositoryProvider) {
    return new ProfileModule_ProvideProfileFragmentModelFactory(module, repositoryProvider);
  }
}
