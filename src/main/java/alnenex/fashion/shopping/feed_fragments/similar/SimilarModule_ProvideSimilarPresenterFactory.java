/*
 * Supplies `SimilarMVP.Presenter` to Dagger. Each `get()` first pulls a model from its provider,
 * then calls `SimilarModule.provideSimilarPresenter` with it, and nothing is cached.
 */
package alnenex.fashion.shopping.feed_fragments.similar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SimilarModule_ProvideSimilarPresenterFactory
    implements Factory<SimilarMVP.Presenter> {
  private final SimilarModule module;

  private final Provider<SimilarMVP.Model> modelProvider;

  public SimilarModule_ProvideSimilarPresenterFactory(
      SimilarModule module, Provider<SimilarMVP.Model> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public SimilarMVP.Presenter get() {
    // A null result fails here with a NullPointerException carrying the message, so no null
    // presenter reaches SimilarFragment.
    return Preconditions.checkNotNull(
        module.provideSimilarPresenter(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimilarMVP.Presenter> create(
      SimilarModule module, Provider<SimilarMVP.Model> modelProvider) {
    return new SimilarModule_ProvideSimilarPresenterFactory(module, modelProvider);
  }
}
