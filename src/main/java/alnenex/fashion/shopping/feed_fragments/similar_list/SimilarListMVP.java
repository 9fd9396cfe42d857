/*
 * Contract between the similar list screen, its presenter and the model. The model caches one
 * result per segment id and stores the segment id, image URL, selected gender and grid scroll
 * state. The view only changes what is shown, and the presenter moves data between the two.
 */
package alnenex.fashion.shopping.feed_fragments.similar_list;

import android.os.Parcelable;

import alnenex.fashion.shopping.responds.SimilarRespond;

public interface SimilarListMVP {

    interface Model{

        SimilarRespond getSimilarList(int segmentId);
        void saveSimilarList(int segmentId, SimilarRespond similarRespond);
        int getSegmentId();
        int getUserId();
        String getImageUrl();
        void saveSegmentId(int segmentId);
        void saveImageUrl(String url);
        /**
         * Two overloads fetch from the network, one with a user id and one without, and both
         * report through the same listener.
         */
        void getSimilarFromNet( int segmentId, SimilarListPresenter.OnGetSimilarFinishedListener listener);
        void getSimilarFromNet(int segmentId, int userId, SimilarListPresenter.OnGetSimilarFinishedListener listener);
        void setCurrentGender(String gender);
        String getCurrentGender();
        String getUserGender();
        /**
         * The grid layout state is stored as an opaque Parcelable so that it outlives the view
         * across pause and resume and gender changes.
         */
        void saveAdapterState(Parcelable parcelable);
        Parcelable restoreAdapterState();
    }

    interface View {
        void prepareView();
        void showProgress(boolean isShow);
        void showVoid(boolean isShow);
        void showList(boolean isShow);
        void presentAdapter(SimilarRespond similarRespond, int profileId, int segmentId);
        void notifyAdapter();

        void restoreState(Parcelable parcelable);
        void showError(String message);
        /**
         * Takes "man", "woman" or "unisex", the same strings the fragment passes to
         * setCurrentGender.
         */
        void showWhichButton(String gender);
        void scrollToStart();
        void showImage(String url);
        void hideImage();
    }

    interface Presenter{
        void setView(View view);
        void getNewSimilar();
        void setupView();
        void showProgress(boolean isShow);
        void setCurrentGender(String gender);
        void restoreAdapterState();
        void notifyAdapter();
        void saveSegmentId(int segmentId);
        void saveImageUrl(String url);
        void saveAdapterState(Parcelable parcelable);
    }
}
