/*
 * Serves profile and looks data to the presenter. Cached values and the saved grid scroll state
 * pass straight through to ProfileRepo. getNewMyLooks and getNewProfile fetch from the API
 * asynchronously for the stored user id and report back through the presenter's listener
 * interfaces. The fetch methods do not cache their results; the presenter stores them through
 * saveMyLooks and saveProfile.
 */
package alnenex.fashion.shopping.profile_fragments.profile;

import android.os.Parcelable;

import alnenex.fashion.shopping.register_models.Profile;
import alnenex.fashion.shopping.responds.CreateProfileRespondModel;
import alnenex.fashion.shopping.responds.MyLooksRespondModel;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragmentModel implements ProfileMVP.Model {

    private ProfileRepo repo;

    public ProfileFragmentModel(ProfileRepo repo) {
        this.repo = repo;

    }

    @Override
    public void saveStateModel(Parcelable state) {
        repo.saveMyLooksStateModel(state);
    }

    @Override
    public Parcelable restoreStateModel() {
        return repo.restoreMyLooksStateModel();
    }

    @Override
    public int getUserId() {
        return repo.getUserId();
    }

    @Override
    public MyLooksRespondModel getMyLooks() {
        return repo.getMyLooks();
    }

    @Override
    public void getNewMyLooks(ProfileFragmentPresenter.OnMyLooksFinishedListener listener) {
        // The request is enqueued, so this returns at once and the callback runs later. A non-2xx
        // response goes to onMyLooksResponseError with the HTTP message, and a network or
        // conversion failure goes to onMyLooksFailure.
        App.getMyApi().getMyLooks(repo.getUserId()).enqueue(new Callback<MyLooksRespondModel>() {
            @Override
            public void onResponse(Call<MyLooksRespondModel> call, Response<MyLooksRespondModel> response) {

                if (response.isSuccessful()) {
                    listener.onMyLooksResponseSuccess(response.body());
                } else {
                    listener.onMyLooksResponseError(response.message());
                }
            }

            @Override
            public void onFailure(Call<MyLooksRespondModel> call, Throwable t) {
                listener.onMyLooksFailure(t.toString());
            }
        });
    }

    @Override
    public void saveMyLooks(MyLooksRespondModel looksRespondModel) {
        repo.saveMyLooks(looksRespondModel);
    }

    @Override
    public Profile getProfile() {
        return repo.getProfile();
    }

    @Override
    public void getNewProfile(ProfileFragmentPresenter.OnGetProfileFinishedListener listener) {
        App.getMyApi().getProfile(repo.getUserId()).enqueue(new Callback<CreateProfileRespondModel>() {
            @Override
            public void onResponse(Call<CreateProfileRespondModel> call, Response<CreateProfileRespondModel> response) {
                // Success here is decided by a non-null body, not by the status code; a missing
                // body reports response.message() as the error.
                if (response.body() != null) {
                    listener.onProfileResponseSuccess(response.body().getProfile());
                } else {
                    listener.onProfileResponseError(response.message());
                }
            }

            @Override
            public void onFailure(Call<CreateProfileRespondModel> call, Throwable t) {
                // t.toString() gives the exception class name followed by its message.
                listener.onProfileFailure(t.toString());
            }
        });
    }

    @Override
    public void saveProfile(Profile profile) {
        repo.saveProfile(profile);
    }

    @Override
    public void deleteLook(int id) {
        repo.deleteLook(id);
    }
}
