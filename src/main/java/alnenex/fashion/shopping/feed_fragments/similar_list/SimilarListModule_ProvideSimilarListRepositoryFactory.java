/*
 * Supplies a SimilarListRepo by calling the module's provideSimilarListRepository on every get();
 * create() builds the factory.
 */
package alnenex.fashion.shopping.feed_fragments.similar_list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SimilarListModule_ProvideSimilarListRepositoryFactory implements Factory<SimilarListRepo> {
  private final SimilarListModule module;

  public SimilarListModule_ProvideSimilarListRepositoryFactory(
      SimilarListModule module) {
    this.module = module;
  }

  @Override
  public SimilarListRepo get() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideSimilarListRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimilarListRepo> create(SimilarListModule module) {
    return new SimilarListModule_ProvideSimilarListRepositoryFactory(module);
  }
}
