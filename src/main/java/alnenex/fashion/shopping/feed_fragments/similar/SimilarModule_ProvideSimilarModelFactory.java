/*
 * Supplies `SimilarMVP.Model` to Dagger. Each `get()` takes a SimilarRepo from its provider and
 * passes it to `SimilarModule.provideSimilarModel`, with no caching.
 */
package alnenex.fashion.shopping.feed_fragments.similar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SimilarModule_ProvideSimilarModelFactory
    implements Factory<SimilarMVP.Model> {
  private final SimilarModule module;

  private final Provider<SimilarRepo> repositoryProvider;

  public SimilarModule_ProvideSimilarModelFactory(
      SimilarModule module, Provider<SimilarRepo> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SimilarMVP.Model get() {
    // A null from the module becomes a NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.provideSimilarModel(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimilarMVP.Model> create(
      SimilarModule module, Provider<SimilarRepo> repositoryProvider) {
    return new SimilarModule_ProvideSimilarModelFactory(module, repositoryProvider);
  }
}
