/*
 * Supplies a SimilarListMVP.Presenter on each get() by taking a model from the model provider and
 * passing it to the module's provideSimilarListPresenter; create() is the static way to build this
 * factory.
 */
package alnenex.fashion.shopping.feed_fragments.similar_list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SimilarListModule_ProvideSimilarListPresenterFactory implements Factory<SimilarListMVP.Presenter> {
  private final SimilarListModule module;

  private final Provider<SimilarListMVP.Model> modelProvider;

  public SimilarListModule_ProvideSimilarListPresenterFactory(
      SimilarListModule module, Provider<SimilarListMVP.Model> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public SimilarListMVP.Presenter get() {
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(
        module.provideSimilarListPresenter(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimilarListMVP.Presenter> create(
      SimilarListModule module, Provider<SimilarListMVP.Model> modelProvider) {
    return new SimilarListModule_ProvideSimilarListPresenterFactory(module, modelProvider);
  }
}
