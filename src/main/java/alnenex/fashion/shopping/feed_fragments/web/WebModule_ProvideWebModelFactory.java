/*
 * Produces WebMVP.Model instances for Dagger by asking repositoryProvider for a WebRepo and
 * passing it to WebModule.provideWebModel. The static create and the constructor build the same
 * factory.
 */
package alnenex.fashion.shopping.feed_fragments.web;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebModule_ProvideWebModelFactory implements Factory<WebMVP.Model> {
  private final WebModule module;

  /**
   * Queried once per get call, so each model receives whatever repository that provider returns at
   * that moment.
   */
  private final Provider<WebRepo> repositoryProvider;

  public WebModule_ProvideWebModelFactory(
      WebModule module,
      Provider<WebRepo> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WebMVP.Model get() {
    // provideWebModel is not @Nullable. A null return fails here with a
    // NullPointerException rather than being injected.
    return Preconditions.checkNotNull(
        module.provideWebModel(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebMVP.Model> create(
      WebModule module,
      Provider<WebRepo> repositoryProvider) {
    return new WebModule_ProvideWebModelFactory(module, repositoryProvider);
  }
}
