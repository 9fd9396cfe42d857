/*
 * Supplies SimilarRepo to Dagger with no dependencies of its own. Each `get()` calls
 * `SimilarModule.provideSimilarRepository`, which returns a new MemoryRepository, and a null
 * result is rejected.
 */
package alnenex.fashion.shopping.feed_fragments.similar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SimilarModule_ProvideSimilarRepositoryFactory
    implements Factory<SimilarRepo> {
  private final SimilarModule module;

  public SimilarModule_ProvideSimilarRepositoryFactory(SimilarModule module) {
    this.module = module;
  }

  @Override
  public SimilarRepo get() {
    return Preconditions.checkNotNull(
        module.provideSimilarRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimilarRepo> create(SimilarModule module) {
    return new SimilarModule_ProvideSimilarRepositoryFactory(module);
  }
}
