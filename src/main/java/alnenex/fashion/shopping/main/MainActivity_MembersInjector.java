/*
 * Performs Dagger members injection for MainActivity. injectMembers takes a presenter from the
 * provider and passes it to the static injectPresenter, which writes it straight into the
 * activity's field.
 */
package alnenex.fashion.shopping.main;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns MainActivity.presenter directly, so that field must stay non-private.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainActivityMVP.Presenter> presenterProvider;

  public MainActivity_MembersInjector(Provider<MainActivityMVP.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainActivityMVP.Presenter> presenterProvider) {
    return new MainActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Asks the provider on each injection; whether the presenter is shared depends on how that
    // provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so generated components can inject a presenter they already hold without building this
   * injector.
   */
  public static void injectPresenter(MainActivity instance, MainActivityMVP.Presenter presenter) {
    instance.presenter = presenter;
  }
}
