/*
 * Presenter for the settings screen, holding a Model and an optional View. The view is set through
 * setView and may be null, so every view call is guarded. setupView first lets the view prepare
 * its widgets, then shows the stored profile if there is one; otherwise it fetches a profile,
 * saves it and presents what the model returns afterwards. Logout completes immediately and
 * navigates away. Deletion waits for the server, then logs out locally and navigates, while errors
 * only produce a message.
 */
package alnenex.fashion.shopping.profile_fragments.settings;

import android.os.Build;

import alnenex.fashion.shopping.register_models.Profile;

public class SettingsFragmentPresenter implements SettingsMVP.Presenter {

    SettingsMVP.Model model;
    SettingsMVP.View view;

    /**
     * Callback contract for the profile fetch: success carries the profile, while error and
     * failure carry text for display.
     */
    interface OnGetProfileFinishedListener {
        void onGetProfileSuccess(Profile profile);

        void onGetProfileError(String text);

        void onGetProfileFailure(String text);
    }

    /**
     * Callback contract for account deletion, split the same way into success, HTTP error and
     * transport failure.
     */
    interface OnDeleteProfileFinishedListener{
        void onDeleteProfileSuccess();

        void onDeleteProfileError(String text);

        void onDeleteProfileFailure(String text);
    }

    public SettingsFragmentPresenter(SettingsMVP.Model model) {
        this.model = model;
    }

    @Override
    public void setView(SettingsMVP.View view) {
        this.view = view;
    }

    @Override
    public void setupView() {
        // With no view attached nothing happens, not even the network fetch.
        if (view != null){
            view.setupView();
            // A stored profile is shown without any network call; the fetch happens only when the
            // model has none.
            if (model.getProfile() != null){
                presentView(model.getProfile());
            }else {
                getNewProfile();
            }
        }
    }

    @Override
    public void startLogout() {
        model.logout();
        // Local logout happens even if no view is attached; only the navigation is skipped.
        if (view != null){
            view.goToRegister(true);
        }
    }

    @Override
    public void startDelete() {
        model.delete(new OnDeleteProfileFinishedListener() {
            @Override
            public void onDeleteProfileSuccess() {
                // Local logout runs only after the server confirms the deletion; on an error or
                // failure nothing local changes and just a message is shown.
                model.logout();
                if (view != null){
                    view.goToRegister(false);
                }
            }

            @Override
            public void onDeleteProfileError(String text) {
                if (view != null){
                    view.showError(text);
                }
            }

            @Override
            public void onDeleteProfileFailure(String text) {
                if (view != null){
                    view.showError(text);
                }
            }
        });
    }

    /**
     * Sets each field only when its value is non-null, so missing values leave the layout's
     * default text. Location needs both parts: city "Paris" and country "France" give "Paris,
     * France", and if either is null nothing is set.
     */
    private void presentView(Profile profileDetails) {
        if (view != null){
            if (profileDetails.getName() != null){
                view.setProfileName(profileDetails.getName());
            }
            if (profileDetails.getAvatar() != null){
                view.setAvaImage(profileDetails.getAvatar());
            }
            if (profileDetails.getCity() != null && profileDetails.getCountry() != null){
                view.setLocation(profileDetails.getCity() + ", " + profileDetails.getCountry());
            }
            if (profileDetails.getGender() != null){
                view.setGender(profileDetails.getGender());
            }
            if (profileDetails.getBirthday() != null){
                view.setAge(profileDetails.getBirthday());
            }
            // The avatar URL doubles as the transition name on API 21 and above; a null avatar
            // passes a null name.
            if (Build.VERSION.SDK_INT >= 21){
                view.setAvaTransitionName(profileDetails.getAvatar());
            }
        }
    }

    private void getNewProfile() {
        model.getNewProfile(new OnGetProfileFinishedListener() {
            @Override
            public void onGetProfileSuccess(Profile profile) {
                // A null profile is dropped without any message.
                if (profile != null){
                    model.saveProfile(profile);
                    // Presents the repo's copy after saving, not the response object, so the
                    // screen shows what the model now returns.
                    presentView(model.getProfile());
                }
            }

            @Override
            public void onGetProfileError(String text) {
                if (view != null){
                    view.showError(text);
                }
            }

            @Override
            public void onGetProfileFailure(String text) {
                if (view != null){
                    view.showError(text);
                }
            }
        });
    }
}
