/*
 * Declares the settings screen's three roles. The View shows profile fields and errors and can
 * leave for registration. The Presenter is handed a View and starts setup, delete and logout. The
 * Model reads, saves, refreshes and deletes the Profile.
 */
package alnenex.fashion.shopping.profile_fragments.settings;

import alnenex.fashion.shopping.register_models.Profile;

public interface SettingsMVP {
    interface View {
        void setupView();
        void setAvaImage(String url);
        void setAvaTransitionName(String name);
        void setProfileName(String name);
        void setLocation(String location);
        void setGender(String gender);
        void setAge(String age);
        void showError(String error);
        void goToRegister(boolean isLogout);
    }

    interface Presenter {
        void setView(View view);
        void setupView();
        void startDelete();
        void startLogout();
    }

    interface Model {
        Profile getProfile();
        void saveProfile(Profile profile);
        /**
         * getNewProfile and delete report back through listener types nested in
         * SettingsFragmentPresenter instead of returning a result.
         */
        void getNewProfile(SettingsFragmentPresenter.OnGetProfileFinishedListener listener);
        void delete(SettingsFragmentPresenter.OnDeleteProfileFinishedListener listener);
        void logout();
    }
}
