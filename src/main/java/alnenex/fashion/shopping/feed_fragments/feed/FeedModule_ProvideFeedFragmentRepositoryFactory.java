/*
 * Supplies the feed repository by calling FeedModule.provideFeedFragmentRepository on every get,
 * which returns a new MemoryRepository each time; a null result would be rejected with an
 * exception.
 */
package alnenex.fashion.shopping.feed_fragments.feed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedModule_ProvideFeedFragmentRepositoryFactory implements Factory<FeedFragmentRepository> {
  private final FeedModule module;

  public FeedModule_ProvideFeedFragmentRepositoryFactory(FeedModule module) {
    this.module = module;
  }

  @Override
  public FeedFragmentRepository get() {
    return Preconditions.checkNotNull(
        module.provideFeedFragmentRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedFragmentRepository> create(FeedModule module) {
    return new FeedModule_ProvideFeedFragmentRepositoryFactory(module);
  }
}
