/*
 * Supplies the MainActivityRepository by calling MainModule.provideMainActivityRepository on each
 * get, throwing with the given message instead of returning null.
 */
package alnenex.fashion.shopping.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideMainActivityRepositoryFactory implements Factory<MainActivityRepository> {
  private final MainModule module;

  public MainModule_ProvideMainActivityRepositoryFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public MainActivityRepository get() {
    return Preconditions.checkNotNull(
        module.provideMainActivityRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainActivityRepository> create(MainModule module) {
    return new MainModule_ProvideMainActivityRepositoryFactory(module);
  }
}
