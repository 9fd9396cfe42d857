/*
 * Declares the contracts that WebPresenter sits between: the View takes a URL through setWebClient
 * plus a progress flag, the Presenter forwards calls to it, and the Model saves and returns one
 * Good.
 */
package alnenex.fashion.shopping.feed_fragments.web;

import alnenex.fashion.shopping.feed_models.Good;

public interface WebMVP {

    interface Presenter {

        void setView(WebMVP.View view);

        void prepareView();

        void presentView();

        void saveGood(Good good);

        void showProgress(boolean b);
    }

    interface View {

        void prepareView();

        void setWebClient(String url);

        void showProgress(boolean b);
    }

    interface Model {

        void saveGood(Good good);

        Good getGood();
    }
}
