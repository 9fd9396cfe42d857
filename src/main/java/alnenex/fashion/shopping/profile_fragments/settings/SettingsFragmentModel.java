/*
 * Model for the settings screen. Profile reads and writes and logout go to a SettingsRepo, while
 * deleting the account and fetching a fresh profile are Retrofit calls made through App.getMyApi()
 * with the repo's user id. Both calls are enqueued asynchronously and report through listener
 * interfaces declared in SettingsFragmentPresenter, each with a success, an HTTP error and a
 * transport failure case. Retrofit on Android delivers these callbacks on the main thread, so
 * listeners may touch the UI directly.
 */
package alnenex.fashion.shopping.profile_fragments.settings;

import alnenex.fashion.shopping.register_models.Profile;
import alnenex.fashion.shopping.responds.CreateProfileRespondModel;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragmentModel implements SettingsMVP.Model {

    /**
     * The only local state source; every call either reads it or uses its user id.
     */
    private SettingsRepo repo;

    /**
     * Package-private, so it is built from inside this package.
     */
    SettingsFragmentModel(SettingsRepo repo) {
        this.repo = repo;

    }

    @Override
    public void logout() {
        repo.logout();
    }

    @Override
    public void delete(final SettingsFragmentPresenter.OnDeleteProfileFinishedListener listener) {
        App.getMyApi().deleteProfile(repo.getUserId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // isSuccessful covers 2xx codes; any other status is reported with the HTTP status
                // message instead.
                if (response.isSuccessful()) {
                    listener.onDeleteProfileSuccess();
                } else {
                    listener.onDeleteProfileError(response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Transport problems such as no network or an unparseable reply end here;
                // t.toString() gives the exception class and message as the error text.
                listener.onDeleteProfileFailure(t.toString());
            }
        });
    }

    @Override
    public Profile getProfile() {
        return repo.getProfile();
    }

    @Override
    public void getNewProfile(final SettingsFragmentPresenter.OnGetProfileFinishedListener listener) {
        App.getMyApi().getProfile(repo.getUserId()).enqueue(new Callback<CreateProfileRespondModel>() {
            @Override
            public void onResponse(Call<CreateProfileRespondModel> call, Response<CreateProfileRespondModel> response) {
                // Success is judged by a non-null body rather than by status code. Retrofit leaves
                // the body null for non-2xx replies, so those go to the error branch. A body whose
                // profile is null still counts as success, and the presenter then ignores the
                // null.
                if (response.body() != null) {
                    listener.onGetProfileSuccess(response.body().getProfile());
                } else {
                    listener.onGetProfileError(response.message());
                }
            }

            @Override
            public void onFailure(Call<CreateProfileRespondModel> call, Throwable t) {
                listener.onGetProfileFailure(t.toString());
            }
        });
    }


    /**
     * Stores the profile through the repo; getProfile later returns whatever the repo holds.
     */
    @Override
    public void saveProfile(Profile profile) {
        repo.saveProfile(profile);
    }
}
