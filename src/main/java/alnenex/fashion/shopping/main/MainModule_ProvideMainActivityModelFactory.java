/*
 * Supplies MainActivityMVP.Model through a Dagger Factory: each get takes a repository from the
 * provider and passes it to MainModule.provideMainActivityModel. A null result is rejected with an
 * exception, not injected.
 */
package alnenex.fashion.shopping.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideMainActivityModelFactory implements Factory<MainActivityMVP.Model> {
  private final MainModule module;

  private final Provider<MainActivityRepository> repositoryProvider;

  public MainModule_ProvideMainActivityModelFactory(
      MainModule module, Provider<MainActivityRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MainActivityMVP.Model get() {
    // checkNotNull throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        module.provideMainActivityModel(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainActivityMVP.Model> create(
      MainModule module, Provider<MainActivityRepository> repositoryProvider) {
    return new MainModule_ProvideMainActivityModelFactory(module, repositoryProvider);
  }
}
