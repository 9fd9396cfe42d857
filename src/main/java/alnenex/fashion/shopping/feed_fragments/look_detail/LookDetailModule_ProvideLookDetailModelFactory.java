/*
 * Wraps LookDetailModule's model method as a factory. Each get call asks the module for a new
 * model and, if it returns null, throws a NullPointerException with the quoted message.
 */
package alnenex.fashion.shopping.feed_fragments.look_detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LookDetailModule_ProvideLookDetailModelFactory
    implements Factory<LookDetailMVP.Model> {
  private final LookDetailModule module;

  public LookDetailModule_ProvideLookDetailModelFactory(LookDetailModule module) {
    this.module = module;
  }

  @Override
  public LookDetailMVP.Model get() {
    return Preconditions.checkNotNull(
        module.provideLookDetailModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LookDetailMVP.Model> create(LookDetailModule module) {
    return new LookDetailModule_ProvideLookDetailModelFactory(module);
  }
}
