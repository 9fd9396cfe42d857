/*
 * Dagger factory that returns the ProfileRepo built by
 * ProfileModule.provideProfileFragmentRepository, rejecting a null result.
 */
package alnenex.fashion.shopping.profile_fragments.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileModule_ProvideProfileFragmentRepositoryFactory implements Factory<ProfileRepo> {
  private final ProfileModule module;

  public ProfileModule_ProvideProfileFragmentRepositoryFactory(ProfileModule module) {
    this.module = module;
  }

  @Override
  public ProfileRepo get() {
    // Delegates to the module on each call; checkNotNull throws with this message if the module
    // returns null.
    return Preconditions.checkNotNull(module.provideProfileFragmentRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfileRepo> create(ProfileModule module) {
    return new ProfileModule_ProvideProfileFragmentRepositoryFactory(module);
  }
}
