/*
 * Declares the three contracts of the profile screen: View for display, Presenter for screen
 * logic, Model for data. The Model's two fetch methods report back through listener types nested
 * in ProfileFragmentPresenter, while getProfile and getMyLooks return values directly. Saved
 * adapter state travels as a Parcelable through Presenter.saveAdapterState, Model.saveStateModel
 * and back through restoreStateModel to View.adapterToState.
 */
package alnenex.fashion.shopping.profile_fragments.profile;

import android.os.Parcelable;
import android.text.SpannableString;

import alnenex.fashion.shopping.register_models.Profile;
import alnenex.fashion.shopping.responds.MyLooksRespondModel;

public interface ProfileMVP {

    interface View {
        void setTransitionName(String name);

        void setName(String name);

        void showAvatar(String url);

        void setLooksCount(int looksCount);

        void setLikesCount(int likesCount);

        void showError(String text);

        void showProgress(boolean show);

        void showSwipeProgress(boolean show);

        void showTapBar(boolean show);

        void showPage();

        void showForGuest();

        void setupAdapter();

        /**
         * Receives the looks together with the user id those looks belong to.
         */
        void presentAdapter(MyLooksRespondModel looks, int userId);

        void notifyAdapter();

        /**
         * Takes a Parcelable adapter state previously handed to the presenter, so the list can
         * return to where it was.
         */
        void adapterToState(Parcelable parcelable);

        /**
         * Receives the styled subtitle text shown when there is nothing to list.
         */
        void presentVoid(SpannableString subtitle);
    }

    interface Presenter {
        void setView(View view);

        void setupView();

        int getUserId();

        void getNewProfile();

        void getCurrentProfile();

        void getCurrentMyLooks();

        void getNewMyLooks();

        void saveAdapterState(Parcelable parcelable);

        void restoreAdapterState();

        /**
         * Takes a look id, as ProfileRepo.deleteLook does.
         */
        void deleteLook(int id);

        void notifyAdapter();

        void showTapBar(boolean show);
    }

    interface Model {
        int getUserId();

        /**
         * The listener parameter types live in ProfileFragmentPresenter, so this contract compiles
         * only together with that class.
         */
        void getNewProfile(ProfileFragmentPresenter.OnGetProfileFinishedListener listener);

        Profile getProfile();

        void saveProfile(Profile profile);

        void getNewMyLooks(ProfileFragmentPresenter.OnMyLooksFinishedListener listener);

        MyLooksRespondModel getMyLooks();

        void saveMyLooks(MyLooksRespondModel looks);

        void saveStateModel(Parcelable parcelable);

        Parcelable restoreStateModel();

        void deleteLook(int id);
    }
}
