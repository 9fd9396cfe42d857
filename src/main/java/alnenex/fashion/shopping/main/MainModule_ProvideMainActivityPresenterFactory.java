/*
 * Supplies MainActivityMVP.Presenter through a Dagger Factory: each get takes a model from the
 * provider and passes it to MainModule.provideMainActivityPresenter. A null result is rejected
 * with an exception, not injected.
 */
package alnenex.fashion.shopping.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideMainActivityPresenterFactory implements Factory<MainActivityMVP.Presenter> {
  private final MainModule module;

  private final Provider<MainActivityMVP.Model> modelProvider;

  public MainModule_ProvideMainActivityPresenterFactory(
      MainModule module, Provider<MainActivityMVP.Model> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public MainActivityMVP.Presenter get() {
    // Whether each call yields a new presenter depends on the module and on the model provider
    // passed in.
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainActivityMVP.Presenter> create(
      MainModule module, Provider<MainActivityMVP.Model> modelProvider) {
    return new MainModule_ProvideMainActivityPresenterFactory(module, modelProvider);
  }
}
