/*
 * Fills the presenter field of a WebFragment. injectMembers takes one value from the provider per
 * call and passes it to injectPresenter, which assigns the field directly. That field therefore
 * cannot be private, and injecting twice replaces the first presenter.
 */
package alnenex.fashion.shopping.feed_fragments.web;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFragment_MembersInjector implements MembersInjector<WebFragment> {
  private final Provider<WebMVP.Presenter> presenterProvider;

  public WebFragment_MembersInjector(Provider<WebMVP.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WebFragment> create(Provider<WebMVP.Presenter> presenterProvider) {
    return new WebFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WebFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(WebFragment instance, WebMVP.Presenter presenter) {
    instance.presenter = presenter;
  }
}
