/*
 * Implements the model by handing both calls to the WebRepo given to the constructor, so what
 * getGood returns depends entirely on that repository.
 */
package alnenex.fashion.shopping.feed_fragments.web;

import alnenex.fashion.shopping.feed_models.Good;

public class WebModel implements WebMVP.Model {

    WebRepo repo;

    public WebModel(WebRepo repo) {
        this.repo = repo;
    }

    @Override
    public void saveGood(Good good) {
        repo.saveGood(good);
    }

    @Override
    public Good getGood() {
        return repo.getGood();
    }
}
