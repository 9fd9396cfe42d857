/*
 * Supplies a SimilarListMVP.Model on each get() by taking a repo from the repository provider and
 * passing it to the module's provideSimilarListModel; create() is the static way to build this
 * factory.
 */
package alnenex.fashion.shopping.feed_fragments.similar_list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SimilarListModule_ProvideSimilarListModelFactory implements Factory<SimilarListMVP.Model> {
  private final SimilarListModule module;

  private final Provider<SimilarListRepo> repositoryProvider;

  public SimilarListModule_ProvideSimilarListModelFactory(
      SimilarListModule module, Provider<SimilarListRepo> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SimilarListMVP.Model get() {
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(
        module.provideSimilarListModel(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimilarListMVP.Model> create(
      SimilarListModule module, Provider<SimilarListRepo> repositoryProvider) {
    return new SimilarListModule_ProvideSimilarListModelFactory(module, repositoryProvider);
  }
}
