/*
 * Fills App's component field. injectMembers asks the provider for an ApplicationComponent and
 * passes it to injectComponent, which assigns the field directly, so that field cannot be private.
 */
package alnenex.fashion.shopping.root;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<ApplicationComponent> componentProvider;

  public App_MembersInjector(Provider<ApplicationComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  public static MembersInjector<App> create(
      Provider<ApplicationComponent> componentProvider) {
    return new App_MembersInjector(componentProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Calls get on every injection; whether that yields a new component depends on the provider
    // passed in.
    injectComponent(instance, componentProvider.get());
  }

  public static void injectComponent(App instance, ApplicationComponent component) {
    instance.component = component;
  }
}
