/*
 * Produces WebRepo instances for Dagger by calling WebModule.provideWebRepository, which takes no
 * inputs. It sits at the bottom of the chain that the model and presenter factories draw from.
 */
package alnenex.fashion.shopping.feed_fragments.web;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebModule_ProvideWebRepositoryFactory implements Factory<WebRepo> {
  private final WebModule module;

  public WebModule_ProvideWebRepositoryFactory(WebModule module) {
    this.module = module;
  }

  @Override
  public WebRepo get() {
    // A null from provideWebRepository throws here instead of reaching WebModel.
    return Preconditions.checkNotNull(
        module.provideWebRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebRepo> create(WebModule module) {
    return new WebModule_ProvideWebRepositoryFactory(module);
  }
}
