/*
 * Declares three contracts for the look detail screen. The presenter is what the fragment calls,
 * the model supplies looks and user data and sends network requests, and the view is what gets
 * updated. Each model request reports back through a callback interface nested in
 * LookDetailFragmentPresenter, with separate success, rejected-reply and failure methods.
 */
package alnenex.fashion.shopping.feed_fragments.look_detail;

import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.responds.FeedRespondModel;

public interface LookDetailMVP {
    interface Presenter {

        void setView(LookDetailMVP.View view);

        void presentView();

        void startBookmark();

        void startLike();

        void startDelete();

        void showPopupMenu();

        void prepareView();

        int getUserId();

        void saveLookDetails(Look look);
    }

    interface Model {

        FeedRespondModel getFeed();

        /**
         * The presenter treats a value of 0 as a reason to refuse likes, bookmarks and the menu,
         * and compares it with the look's profile id to decide button visibility.
         */
        int getUserId();

        void deleteLookFromLists(int id);

        void bookmarkApi(Look look, LookDetailFragmentPresenter.OnBookmarkFinished listner);

        void deleteBookmarkApi(Look look, LookDetailFragmentPresenter.OnDeleteBookmarkFinished listner);

        void likeApi(Look look, LookDetailFragmentPresenter.OnLikeFinished listner);

        void deleteLikeApi(Look look, LookDetailFragmentPresenter.OnDisLikeFinished listner);

        void setFeedBookmark(Look currentLook, boolean bookmark);

        void setFeedLike(Look currentLook, boolean like);

        void saveLookDetails(Look look);

        Look getLookDetails();

        void deleteLook(int id, LookDetailFragmentPresenter.OnDeleteLookFinished onDeleteLookFinished);
    }

    interface View {

        void onBackPressed();

        void runLayoutAnimation();

        void setTransitionNameImage(String url);

        void setTransitionNameCv(String url);

        void loadMainImage(String url);

        void loadAvaImage(String url);

        void setName(String name);

        void setDate(String date);

        void presentAdapter(Look look);

        void showError(String message);

        void prepareView();

        void setDescription(String descr);

        void setMenuVisible(boolean b);

        void setLikeImage(boolean b);

        void setBookmarkImage(boolean b);

        void showPopupMenu(Look currentLook);

        /**
         * The presenter passes "bookmark", "like" or "menu" as the type. b is true only after a
         * successful like or bookmark and false in every other case.
         */
        void animate(String type, boolean b);

        void setButtonsVisible(boolean b);
    }
}
