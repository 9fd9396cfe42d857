/*
 * Builds the feed presenter on request by taking a model from its provider and passing it to
 * FeedModule.provideFeedFragmentPresenter. If the module method returns null, it throws an
 * exception instead of handing null on.
 */
package alnenex.fashion.shopping.feed_fragments.feed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedModule_ProvideFeedFragmentPresenterFactory implements Factory<FeedFragmentMVP.Presenter> {
  private final FeedModule module;

  private final Provider<FeedFragmentMVP.Model> modelProvider;

  public FeedModule_ProvideFeedFragmentPresenterFactory(
      FeedModule module, Provider<FeedFragmentMVP.Model> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public FeedFragmentMVP.Presenter get() {
    // The model provider is asked again on every get, so each presenter receives whatever that
    // provider returns at that moment.
    return Preconditions.checkNotNull(
        module.provideFeedFragmentPresenter(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedFragmentMVP.Presenter> create(
      FeedModule module, Provider<FeedFragmentMVP.Model> modelProvider) {
    return new FeedModule_ProvideFeedFragmentPresenterFactory(module, modelProvider);
  }
}
