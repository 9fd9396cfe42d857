/*
 * Supplies Dagger with the web feature's objects: a MemoryRepository as the WebRepo, wrapped by a
 * WebModel, wrapped by a WebPresenter. None is scoped, so each injection builds a fresh chain.
 */
package alnenex.fashion.shopping.feed_fragments.web;

import dagger.Provides;

import alnenex.fashion.shopping.MemoryRepository;

@dagger.Module
public class WebModule {

    @Provides
    public WebMVP.Presenter provideWebPresenter(WebMVP.Model model) {
        return new WebPresenter(model);
    }

    @Provides
    public WebMVP.Model provideWebModel(WebRepo repository) {
        return new WebModel(repository);
    }

    @Provides
    public WebRepo provideWebRepository() {
        return new MemoryRepository();
    }
}
