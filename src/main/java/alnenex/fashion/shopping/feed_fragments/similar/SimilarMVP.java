/*
 * Contract for the similar-good screen in three parts. A passive View is driven by the presenter.
 * A Presenter is called by the fragment in the order `setView`, `saveGood`, `saveSegmentId`,
 * `prepareView`. A Model holds the good and segment id and makes bookmark network calls that
 * report through listener types declared on SimilarPresenter.
 */
package alnenex.fashion.shopping.feed_fragments.similar;

import java.util.ArrayList;

import alnenex.fashion.shopping.feed_models.Good;

public interface SimilarMVP {
    interface View {
        void animate(boolean add);

        void prepareView();

        void setDescription(String text);

        void setPrice(String price);

        void setTransitionNameImage(String name);

        void setTransitionNamePager(String name);

        void setTransitionNameCv(String name);

        void loadMainImage(String url);

        void setToolbarText(String text);

        void showError(String error);

        void setBookmarkImage(boolean liked);

        void goToWebView(Good good);

        void setupPager(ArrayList<String> images);

        void logEvent(boolean fromFeed);
    }

    interface Presenter {

        void setView(SimilarMVP.View view);

        void prepareView();

        void presentView();

        void saveGood(Good good);

        void saveSegmentId(int segmentID);

        void startBookmark();

        void goToWebView();
    }

    interface Model {

        int getUserId();

        void saveGood(Good good);

        Good getGood();

        void bookmarkApi(Good good, SimilarPresenter.OnBookmarkFinished listner);

        void deleteBookmarkApi(Good good, SimilarPresenter.OnDeleteBookmarkFinished listner);

        void saveSegmentId(int segmentID);

        int getSegmentID();

        /**
         * `status` is the saved flag to write into matching goods of the shared similar map; a
         * `segmentID` of -1 means all segments.
         */
        void updateSimilarMap(Good good,int segmentID,boolean status);
    }
}
