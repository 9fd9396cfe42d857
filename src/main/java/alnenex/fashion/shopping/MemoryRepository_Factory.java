/*
 * Dagger factory whose get() builds a new MemoryRepository each time, handed out as one shared
 * factory instance by create().
 */
package alnenex.fashion.shopping;

import dagger.internal.Factory;

public final class MemoryRepository_Factory implements Factory<MemoryRepository> {
  private static final MemoryRepository_Factory INSTANCE = new MemoryRepository_Factory();

  @Override
  public MemoryRepository get() {
    return new MemoryRepository();
  }

  public static Factory<MemoryRepository> create() {
    return INSTANCE;
  }
}
