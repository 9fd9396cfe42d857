/*
 * Dagger factory that produces the profile Presenter by pulling a Model from its provider and
 * passing it to ProfileModule.provideProfileFragmentPresenter.
 */
package alnenex.fashion.shopping.profile_fragments.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileModule_ProvideProfileFragmentPresenterFactory implements Factory<ProfileMVP.Presenter> {
  private final ProfileModule module;
  private final Provider<ProfileMVP.Model> modelProvider;

  /**
   * Keeps the module and model provider; the presenter chain is built lazily in get.
   */
  public ProfileModule_ProvideProfileFragmentPresenterFactory(ProfileModule module, Provider<ProfileMVP.Model> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public ProfileMVP.Presenter get() {
    // Each call pulls a Model from the provider and builds a presenter around it; a null from the
    // module fails with this message.
    return Preconditions.checkNotNull(module.provideProfileFragmentPresenter(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wraps the module and model provider into a new factory.
   */
  public static Factory<ProfileMVP.Presenter> create(ProfileModule module, Provider<ProfileMVP.Model> modelProvider) {
    return new ProfileModule_ProvideProfileFragmentPresenterFactory(module, modelProvider);
  }
}
