/*
 * Produces WebMVP.Presenter instances for Dagger. Each get first asks modelProvider for a model
 * and then passes it to WebModule.provideWebPresenter, so building a presenter also builds the
 * model chain beneath it.
 */
package alnenex.fashion.shopping.feed_fragments.web;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebModule_ProvideWebPresenterFactory implements Factory<WebMVP.Presenter> {
  private final WebModule module;

  /**
   * Holding a provider rather than a model lets each get receive the model current at that call,
   * instead of one fixed when the factory was constructed.
   */
  private final Provider<WebMVP.Model> modelProvider;

  public WebModule_ProvideWebPresenterFactory(
      WebModule module,
      Provider<WebMVP.Model> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public WebMVP.Presenter get() {
    // provideWebPresenter is not @Nullable. A null return throws here instead of leaving
    // the fragment with a null presenter.
    return Preconditions.checkNotNull(
        module.provideWebPresenter(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebMVP.Presenter> create(
      WebModule module,
      Provider<WebMVP.Model> modelProvider) {
    return new WebModule_ProvideWebPresenterFactory(module, modelProvider);
  }
}
