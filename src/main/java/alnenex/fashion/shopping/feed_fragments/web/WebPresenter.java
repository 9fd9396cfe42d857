/*
 * Passes calls between a view and a model. saveGood goes to the model whether or not a view
 * exists, while every other call reaches the view only after setView has attached one, so calls
 * made before then are dropped.
 */
package alnenex.fashion.shopping.feed_fragments.web;

import alnenex.fashion.shopping.feed_models.Good;

public class WebPresenter implements WebMVP.Presenter {

    WebMVP.View view;
    WebMVP.Model model;

    public WebPresenter(WebMVP.Model model) {
        this.model = model;
    }

    @Override
    public void setView(WebMVP.View view) {
        this.view = view;
    }

    @Override
    public void prepareView() {
        if (view != null) {
            view.prepareView();
        }
    }

    @Override
    public void presentView() {
        // Example: after saveGood with a Good whose url is set, presentView passes that url to
        // setWebClient; a missing good or a null url does nothing.
        if ((view != null) && (model.getGood() != null)
                && (model.getGood().getUrl() != null)) {
            view.setWebClient(model.getGood().getUrl());
        }
    }

    @Override
    public void saveGood(Good good) {
        model.saveGood(good);
    }

    @Override
    public void showProgress(boolean b) {
        if (view != null) {
            view.showProgress(b);
        }
    }
}
