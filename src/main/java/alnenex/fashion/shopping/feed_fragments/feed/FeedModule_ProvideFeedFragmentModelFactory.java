/*
 * Builds the feed model on request by taking a repository from its provider and passing it to
 * FeedModule.provideFeedFragmentModel. If the module method returns null, it throws an exception
 * instead of handing null on.
 */
package alnenex.fashion.shopping.feed_fragments.feed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedModule_ProvideFeedFragmentModelFactory implements Factory<FeedFragmentMVP.Model> {
  private final FeedModule module;

  private final Provider<FeedFragmentRepository> repositoryProvider;

  public FeedModule_ProvideFeedFragmentModelFactory(
      FeedModule module, Provider<FeedFragmentRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FeedFragmentMVP.Model get() {
    // The repository provider is asked again on every get, so each model receives whatever that
    // provider returns at that moment.
    return Preconditions.checkNotNull(
        module.provideFeedFragmentModel(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedFragmentMVP.Model> create(
      FeedModule module, Provider<FeedFragmentRepository> repositoryProvider) {
    return new FeedModule_ProvideFeedFragmentModelFactory(module, repositoryProvider);
  }
}
