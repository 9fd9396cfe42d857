/*
 * Supplies `LookDetailMVP.Presenter` instances to Dagger. Each `get()` pulls a model from the held
 * provider and passes it to `LookDetailModule.provideLookDetailPresenter`. A null result is
 * rejected with a NullPointerException that carries the given message.
 */
package alnenex.fashion.shopping.feed_fragments.look_detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LookDetailModule_ProvideLookDetailPresenterFactory
    implements Factory<LookDetailMVP.Presenter> {
  private final LookDetailModule module;

  private final Provider<LookDetailMVP.Model> modelProvider;

  public LookDetailModule_ProvideLookDetailPresenterFactory(
      LookDetailModule module, Provider<LookDetailMVP.Model> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public LookDetailMVP.Presenter get() {
    return Preconditions.checkNotNull(
        module.provideLookDetailPresenter(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point for the component. The factory it returns calls the module again on every
   * `get()` and never caches a presenter.
   */
  public static Factory<LookDetailMVP.Presenter> create(
      LookDetailModule module, Provider<LookDetailMVP.Model> modelProvider) {
    return new LookDetailModule_ProvideLookDetailPresenterFactory(module, modelProvider);
  }
}
